package obtator.trader.common.tag;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import obtator.jutils.StringUtils;
import obtator.trader.common.ComponentUtils;

/**
 * A {@link JLabel} with its text already localized using the tag keys.
 * The create methods also put an empty border of SMALL_GAP width on the left.
 */
public class TagLabel extends JLabel {

    /**
     * The key is resolved and translated once, here. The label text does not change later if the
     * connection info or language changes.
     */
    public TagLabel(LocalizedTag tag) {
        this(tag.resolveKey());
    }

    public TagLabel(String key) {
        super(obtator.ji18n.Messages.getString(key));
    }

    /**
     * The suffix is appended after translation, so it is never looked up as part of the key.
     */
    public TagLabel(String key, String after)
    {
        super(obtator.ji18n.Messages.getString(key)+after);
    }

    /**
     * Adds an empty left border SMALL_GAP wide, so created labels line up with other indented
     * content.
     */
    public static TagLabel create(String key) {
        TagLabel tagLabel = new TagLabel(key);

        final int[] guard = LocalizedTag.getGuard();
        tagLabel.setBorder(BorderFactory.createEmptyBorder(0, ComponentUtils.SMALL_GAP.width, 0, 0));
        if (guard != null) {
           StringUtils.setGuard(new int[1]);
        }

        return tagLabel;
    }

    public static TagLabel create(LocalizedTag tag) {
        return create(tag.resolveKey());
    }
}
