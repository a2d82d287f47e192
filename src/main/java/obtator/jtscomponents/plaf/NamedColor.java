package obtator.jtscomponents.plaf;

import java.awt.Color;

/**
 * A pallet colour that carries its short role name (e.g. "fg", "sel.bg").
 */
public class NamedColor extends Color {
    private final String name;

    public NamedColor(final Color color, final String name) {
        super(color.getRGB(), true);
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name + "=" + super.toString();
    }
}
