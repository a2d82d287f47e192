/*
 * Map key for derived fonts, made of a base font, a style value and an underline flag. Two keys
 * are equal only when all three parts match.
 */
package obtator.trader.common;

import java.awt.Font;
import java.util.Objects;

class FontCacheKey {
    private final Font font;
    private final int style;
    private final boolean underlined;

    FontCacheKey(final Font font, final int style, final boolean underlined) {
        this.font = font;
        this.style = style;
        this.underlined = underlined;
    }

    public boolean equals(final Object o) {
        return (o == this) || (o instanceof FontCacheKey)
            && font.equals(((FontCacheKey)o).font)
            && style == ((FontCacheKey)o).style
            && underlined == ((FontCacheKey)o).underlined;
    }

    public int hashCode() {
        // Objects.hash(font) is 31 plus the font's hash; style and flag are added on top. A key
        // with style 1 and no underline hashes the same as style 0 with underline, but equals
        // still tells them apart.
        return Objects.hash(font) + style + (underlined ? 1 : 0);
    }
}
