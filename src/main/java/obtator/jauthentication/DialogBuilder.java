/*
 * Mutable, fluent holder of options for the authentication dialogs; every setter returns this so
 * calls can be chained. The constructor sets the defaults: five minimum and maximum digits, three
 * retries, and a generic flag derived from Flags and the installer's white-label state.
 * AuthenticationDialog sets the tag type on it and reads the message as the account name.
 * findSelectedItem picks a second-factor protocol from the item list independently of the stored
 * selected item.
 */
package obtator.jauthentication;

import java.awt.image.BufferedImage;
import java.util.List;

import obtator.autoupdate.InstallerType;
import obtator.jutils.CollectionUtils;
import obtator.trader.common.tag.LocalizedTag;

public class DialogBuilder {
    private LocalizedTag tagType;

    private boolean withHelp;

    private boolean closeable;

    private boolean allowCancel;

    private String message;

    private BufferedImage image;

    /**
     * setItems stores the caller's list itself, so later changes to that list show up in
     * findSelectedItem.
     */
    private List<TokenProtocol> items;

    /**
     * Set and read only through its accessors; findSelectedItem does not consult it.
     */
    private TokenProtocol selectedItem;

    private boolean compact;

    private boolean autoFocus;

    private boolean generic;

    private boolean highlight;

    /**
     * Defaults to 5 in the constructor, like maxDigits.
     */
    private int minDigits;

    /**
     * AuthenticationDialog uses this through its context as the column count of the first code
     * field.
     */
    private int maxDigits;

    /**
     * Defaults to 3. AuthenticationDialog uses it through its context as the column count of the
     * second code field.
     */
    private int retries;

    public java.awt.image.BufferedImage getImage() {
        return image;
    }

    public TokenProtocol getSelectedItem() {
        return selectedItem;
    }

    public java.util.List<TokenProtocol> getItems() {
        return items;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public boolean isCompact() {
        return compact;
    }

    public boolean isWithHelp() {
        return withHelp;
    }

    public boolean isAllowCancel() {
        return allowCancel;
    }

    public boolean isGeneric() {
        return generic;
    }

    public LocalizedTag getTagType() {
        return tagType;
    }

    public String getMessage() {
        return message;
    }

    public int getMinDigits() {
        return minDigits;
    }

    public int getMaxDigits() {
        return maxDigits;
    }

    public int getRetries() {
        return retries;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public DialogBuilder setImage(java.awt.image.BufferedImage image) {
        this.image = image;
        return this;
    }

    public DialogBuilder setSelectedItem(TokenProtocol selectedItem) {
        this.selectedItem = selectedItem;
        return this;
    }

    public DialogBuilder setItems(java.util.List<TokenProtocol> items) {
        this.items = items;
        return this;
    }

    public DialogBuilder setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }

    public DialogBuilder setHighlight(boolean highlight) {
        this.highlight = highlight;
        return this;
    }

    public DialogBuilder setCompact(boolean compact) {
        this.compact = compact;
        return this;
    }

    public DialogBuilder setWithHelp(boolean withHelp) {
        this.withHelp = withHelp;
        return this;
    }

    public DialogBuilder setAllowCancel(boolean allowCancel) {
        this.allowCancel = allowCancel;
        return this;
    }

    public DialogBuilder setGeneric(boolean generic) {
        this.generic = generic;
        return this;
    }

    public DialogBuilder setMinDigits(int minDigits) {
        this.minDigits = minDigits;
        return this;
    }

    public DialogBuilder setMaxDigits(int maxDigits) {
        this.maxDigits = maxDigits;
        return this;
    }

    public DialogBuilder setRetries(int retries) {
        this.retries = retries;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setCloseable(boolean closeable) {
        this.closeable = closeable;
        return this;
    }

    public DialogBuilder setTagType(LocalizedTag tagType) {
        this.tagType = tagType;
        return this;
    }

    public DialogBuilder() {
        boolean isWLI = Flags.getValue() != null;
        minDigits = 5;
        maxDigits = 5;
        retries = 3;
        boolean install4jWhiteLabeled = InstallerType.getInstance().isInstall4jWhiteLabeled();
        // Acts as an exclusive-or. With Flags set, generic is true when the installer is not
        // white-labeled; without Flags, it is true exactly when the installer is white-labeled.
        generic = isWLI ? !install4jWhiteLabeled : install4jWhiteLabeled;
    }

    /**
     * Returns null whenever Flags has no value, and also when the item list is empty. Otherwise it
     * returns a second-factor protocol from the list, or null if none matches.
     */
    public TokenProtocol findSelectedItem() {

        boolean isWLI = Flags.getValue() != null;
        TokenProtocol result = null;
        if (isWLI) {
            if (CollectionUtils.isEmpty(items))
                return null;
            // findAny does not promise the first match, so with several second-factor items the
            // one chosen is not fixed by this code.
            result = items.stream().filter(DialogBuilder::isSelectable).findAny().orElse(null);
        }
        return result;
    }

    private static boolean isSelectable(TokenProtocol tp) {
        return TokenProtocol.isSecondFactor(tp);
    }
}
