/*
 * Pairs a lookup key, either a DN attribute name or a detail property key, with the localized tag
 * used as its row label. The label is translated each time getLabelText is called.
 */
package obtator.jconnection.ssl;

import obtator.trader.common.tag.LocalizedTag;

class DetailEntry {
    private Object value;
    private LocalizedTag label;

    public Object getValue() { return this.value; }

    public String getLabelText() { return this.label.translate(); }

    public DetailEntry(Object value, LocalizedTag nameKey) {
        this.value = value;
        this.label = nameKey;
    }
}
