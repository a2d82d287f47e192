/*
 * A fixed set of four instances, each wrapping a localized tag; the private constructor allows no
 * others. getLabel and toString both call translate on the tag. equals is not overridden, so
 * instances compare by reference.
 */
package feature.disaster;

import obtator.trader.common.tag.LocalizedTag;
import obtator.trader.common.tag.TagKeys;

public class DisasterKind {
    public final static DisasterKind FIRST = new DisasterKind(TagKeys.UNKNOWN);

    public final static DisasterKind SECOND = new DisasterKind(TagKeys.ACCESSIBLE);

    public final static DisasterKind THIRD = new DisasterKind(TagKeys.NOT_ACCESSIBLE);

    public final static DisasterKind FOURTH = new DisasterKind(TagKeys.UNAVAILABLE);


    public String getLabel(){
        return tag.translate();
    }

    private final LocalizedTag tag;

    private DisasterKind(LocalizedTag tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return tag.translate();
    }
}
