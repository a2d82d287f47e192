package obtator.jtscomponents.plaf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class SmartLineBorderTest {

    private static Insets insetsOf(SmartLineBorder border, JPanel parent) {
        JPanel panel = new JPanel();
        panel.setBorder(border);
        if (parent != null) {
            parent.add(panel);
        }
        return panel.getInsets();
    }

    @Test
    void titleAddsItsHeightAndTheLeadingGapOnTop() {
        int fontSize = ThemeManager.getCurrentPrimaryPallet().getSecondaryFont().getSize();
        assertEquals(new Insets(fontSize + 10, 5, 5, 5),
                insetsOf(new SmartLineBorder("Title", SmartLineStyle.noneLine), null));
    }

    @Test
    void noTitleAndNoLineGivesTheTrailingGapOnEachSide() {
        assertEquals(new Insets(5, 5, 5, 5), insetsOf(new SmartLineBorder(null, SmartLineStyle.noneLine), null));
    }

    @Test
    void solidLineReservesTheLeadingGapOnTheRight() {
        // The alternate style's gaps: leading 5, trailing 2.
        assertEquals(new Insets(2, 2, 2, 5), insetsOf(new SmartLineBorder("", SmartLineStyle.solidNoneLine), null));
    }

    @Test
    void sidesTheParentAlreadyPadsGetNoGap() {
        JPanel parent = new JPanel();
        parent.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 0));
        assertEquals(new Insets(0, 0, 5, 5), insetsOf(new SmartLineBorder(null, SmartLineStyle.noneLine), parent));
    }
}
