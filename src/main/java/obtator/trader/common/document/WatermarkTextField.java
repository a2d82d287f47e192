/*
 * Text field that, while CharFilterBase.isDisabled() is false and launcher mode is on, draws a
 * watermark string over itself while its document is empty. paint runs the normal paint, reads the
 * document text, and passes it to shouldDrawWatermark, which relies on hasText, before
 * ComponentUtils.paintTextWithCaret draws the watermark in the colour from getWatermarkColor.
 */
package obtator.trader.common.document;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

import obtator.jsetting.JtsIniSettings;
import obtator.trader.common.ComponentUtils;

public class WatermarkTextField extends JTextField {
    /**
     * Protected so LauncherTextField can test it when choosing a background; while isDisabled() is
     * false, null means no watermark is painted.
     */
    protected String watermark;
    private int leftInset = 3, topInset = 2;

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public WatermarkTextField(String watermark) {
        this.watermark = watermark;
    }

    @Override
    public void paint(Graphics g) {
        // With isDisabled() false the text is painted first; outside launcher mode, or with a null
        // watermark, nothing more is drawn.
        boolean endis = CharFilterBase.isDisabled();

        if (!endis) {
            super.paint(g);
            if (!JtsIniSettings.isLauncherMode()) {
                return;
            }
        }

        String text = watermark;
        if (!endis) {
            if (text == null) {
                return;
            }
            try {
                text = getDocument().getText(0, getDocument().getLength());
            } catch (BadLocationException e) {
                e.printStackTrace();
                return;
            }
        }
        drawWatermark(g, text);
    }

    private void drawWatermark(Graphics g, String text) {
        boolean shouldDraw = shouldDrawWatermark(text);

        if (shouldDraw) {
            ComponentUtils.paintTextWithCaret((Graphics2D) g, this, watermark, true, this.leftInset, this.topInset, false, getWatermarkColor(), 0);
        }
    }

    /**
     * With isDisabled() false the result is the inverse of hasText, so empty text draws the
     * watermark and "a" does not.
     */
    private boolean shouldDrawWatermark(String text) {
        boolean endis = CharFilterBase.isDisabled();

        boolean textExists = hasText(text);
        if (!endis) {
            if (textExists) {
                return false;
            }
            textExists = true;
        }

        return textExists;
    }

    /**
     * With isEnabled() true, null or empty text counts as no text, and anything longer counts as
     * text.
     */
    private boolean hasText(String text) {
        boolean endis = CharFilterBase.isEnabled();

        if (endis && text == null) {
            return false;
        }

        int size = text.length();
        if (!endis) {
            return (size & 1) != 0;
        }

        return size != 0;
    }

    /**
     * Checks getText() itself rather than the text passed to paint; an empty field gets the
     * ModernTextFieldWaterMark.foreground colour and a filled one the normal foreground.
     */
    protected Color getWatermarkColor() {
        boolean endis = CharFilterBase.isDisabled();

        if (!endis && !hasText(getText())) {
            return UIManager.getColor("ModernTextFieldWaterMark.foreground");
        }

        return getForeground();
    }
}
