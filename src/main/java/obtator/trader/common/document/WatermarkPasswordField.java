/*
 * Password field on a CharFilter document that recolours its background from document state events
 * and, in launcher mode, draws a watermark over itself while empty. The constructor installs the
 * document, registers a PasswordFieldStateListener and calls setStrict(true); while
 * CharFilterBase.isDisabled() is false, the watermark and launcher UI are set only in launcher
 * mode. While CharFilterBase.isEnabled() is true, painting runs the normal paint first, then reads
 * the document text, and shouldDrawWatermark and getWatermarkColor decide whether and how
 * ComponentUtils.paintTextWithCaret draws the watermark.
 */
package obtator.trader.common.document;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPasswordField;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.plaf.LauncherPasswordFieldUI;
import obtator.trader.common.ComponentUtils;

public class WatermarkPasswordField extends JPasswordField {
    /**
     * Null unless set by setWatermark or by the constructor in launcher mode; while
     * CharFilterBase.isEnabled() is true, a null value means paint draws no watermark.
     */
    private String watermark;
    /**
     * Left and top offsets passed to paintTextWithCaret to place the watermark text.
     */
    private int leftInset = 3, topInset = 2;

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    /**
     * maxlen goes only to the CharFilter and size to the column count; the strict argument reaches
     * the CharFilter before setStrict(true) is called on it.
     */
    public WatermarkPasswordField(int maxlen, int size, boolean strict, String watermark) {
        super(size);

        boolean endis = CharFilterBase.isDisabled();

        CharFilter cd = new CharFilter(maxlen, strict);
        setDocument(cd);
        setColumns(size);
        cd.addStateListener(new PasswordFieldStateListener(this));
        cd.setStrict(true);

        // With isDisabled() false and launcher mode off, the constructor returns here, so the
        // watermark stays null and the field keeps its default UI and opacity.
        if (!endis) {
            if (!JtsIniSettings.isLauncherMode()) {
                return;
            }
            this.watermark = watermark;

            applyModernStyle();
        }

        // Makes the field non-opaque, so Swing paints the parent's background behind it.
        setOpaque(false);
    }

    public void applyModernStyle() {
        setUI(new LauncherPasswordFieldUI());
        setBorder(null);
        setForeground(UIManager.getColor("ModernTextField.foreground"));
        setCaretColor(UIManager.getColor("ModernTextFieldCursor.foreground"));
    }

    /**
     * While CharFilterBase.isDisabled() is false, a highlighted event gives ERROR_BACKGROUND, and
     * otherwise launcher mode picks LoginInput.background and normal mode TextField.background;
     * when the flag is true, the highlighted flag alone picks between those two keys. Unlike
     * LauncherTextField, the watermark plays no part. Example: not highlighted in launcher mode
     * gives LoginInput.background.
     */
    private Color backgroundFor(FieldStateEvent e) {
        boolean endis = CharFilterBase.isDisabled();
        boolean hl = e.isHighlighted();

        if (!endis) {
            if (hl) {
                return ComponentUtils.ERROR_BACKGROUND;
            } else {
                hl = JtsIniSettings.isLauncherMode();
            }
        }

        String c;
        if (hl) {
            c = "LoginInput.background";
        } else {
            c = "TextField.background";
        }

        return UIManager.getColor(c);
    }

    @Override
    public void paint(Graphics g) {
        // With isEnabled() true the normal field is painted first, so the watermark lands on top,
        // and only launcher mode with a non-null watermark goes on to read the document.
        boolean endis = CharFilterBase.isEnabled();

        if (endis) {
            super.paint(g);
            if (!JtsIniSettings.isLauncherMode()) {
                return;
            }
        }

        String text = watermark;
        if (endis) {
            if (text == null) {
                return;
            }
            try {
                // Reads the whole document to judge emptiness; on BadLocationException the stack
                // trace is printed and no watermark is drawn.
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
            ComponentUtils.paintTextWithCaret((Graphics2D) g, this, watermark, true, leftInset, topInset, false, getWatermarkColor(), 0);
        }
    }

    /**
     * While isDisabled() is false, null or empty text draws the watermark and any typed character
     * hides it, so one character gives false.
     */
    private boolean shouldDrawWatermark(String text) {
        boolean endis = CharFilterBase.isDisabled();

        if (!endis && text == null) {
            return true;
        }

        int len = endis ? text.length() : text.length();
        if (endis) {
            return (len & 1) != 0;
        } else if (len != 0) {
            return false;
        }

        return true;
    }

    /**
     * While isEnabled() is true, a null or empty password gives the
     * ModernTextFieldWaterMark.foreground colour and any content the normal foreground.
     */
    protected Color getWatermarkColor() {
        boolean endis = CharFilterBase.isEnabled();

        char[] letters = getPassword();
        if (endis) {
            if (letters == null) {
                return UIManager.getColor("ModernTextFieldWaterMark.foreground");
            }
            letters = getPassword();
        }

        if (letters.length == 0) {
            return UIManager.getColor("ModernTextFieldWaterMark.foreground");
        }

        return getForeground();
    }

    /**
     * Package-level entry so PasswordFieldStateListener can use the private colour rule.
     */
    static Color resolveBackground(WatermarkPasswordField field, FieldStateEvent e) {
        return field.backgroundFor(e);
    }
}
