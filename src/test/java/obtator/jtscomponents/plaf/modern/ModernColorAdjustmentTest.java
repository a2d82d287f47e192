package obtator.jtscomponents.plaf.modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ModernColorAdjustmentTest {

    @Test
    void opacityEntriesSetTheAlphaTheyName() {
        assertEquals(102, ModernColorAdjustment.adjustColor(Color.RED, ModernColorAdjustment.OPACITY_40).getAlpha());
        assertEquals(0, ModernColorAdjustment.adjustColor(Color.RED, ModernColorAdjustment.OPACITY_0).getAlpha());
    }
}
