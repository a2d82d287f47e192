/*
 * Paints Swing buttons as rounded shapes whose look depends on a global on/off schema flag, read
 * on each call. installUI prepares the component (focus effect, opacity, background, border) and
 * records whether the dark theme is active. update then fills the background for the disabled,
 * selected, filled and rollover states, draws the pressed outline when needed, and hands the rest
 * to paint, which calls back into paintText and paintButtonPressed. Subclasses supply
 * configureComponent and restoreComponent, which run during install and uninstall. Most steps read
 * the ButtonStyle and ButtonSize client properties.
 */
package obtator.jtscomponents.plaf.modern;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalButtonUI;

import mivalia.DontObfuscate;

import obtator.jtscomponents.effect.FocusManager;
import obtator.jtscomponents.plaf.InsetProvider;
import obtator.jtscomponents.plaf.LauncherPaintUtils;
import obtator.jtscomponents.plaf.ThemeManager;
import obtator.jutils.ColorUtils;

public abstract class AbstractModernRoundedButtonUI extends MetalButtonUI implements DontObfuscate {

    /**
     * Captured once in installUI, so a theme switch is seen only after the UI is installed again;
     * paintText uses it to dim disabled text.
     */
    private boolean m_darkTheme;

    /**
     * Pixels trimmed from the right and bottom of each background and outline so the shape stays
     * inside the component; with the default 1, an 80×30 button is painted as 79×29. Subclasses
     * may override.
     */
    protected int getFocusInset() {
        return 1;
    }

    /**
     * Hook run by installUI only when the schema is on, before the component is made non-opaque.
     */
    abstract public void configureComponent( JComponent p_c );

    /**
     * Hook run last in uninstallUI, after opacity and border have been reset.
     */
    abstract public void restoreComponent( JComponent p_c );

    @Override
    public void installUI( JComponent p_c ) {
        super.installUI( p_c );

        // The focus effect, configureComponent and the non-opaque setting apply only when the
        // schema is on.
        boolean schemaOn = AbstractOnOffCheckBox.Schema.isOn();

        boolean showFocusEffect = shouldShowFocusEffect( p_c );
        // With the schema off, the secondary background is used exactly when the focus effect
        // would have been shown; with it on, this value is recomputed below.
        boolean useSecondaryBackground = showFocusEffect;

        if( schemaOn ) {
            if( showFocusEffect ) {
                p_c.addFocusListener( FocusManager.getInstance() );
                p_c.putClientProperty( "DISABLE_BLUR", Boolean.TRUE );
                FocusManager.setRenderer( p_c, new RoundedButtonFocusEffect( this, p_c ) );
            }

            configureComponent( p_c );

            p_c.setOpaque( false );

            // Only a button still carrying the default modern background is switched to the
            // secondary one, so any other background already on the component is kept.
            useSecondaryBackground = p_c.getBackground().equals( UIManager.getColor( "ModernButtonDefault.background" ) );
        }

        if( useSecondaryBackground ) {
            p_c.setBackground( UIManager.getColor( "ModernsecondaryButton.background" ) );
        }

        ModernButtonUtils.applyButtonBorder( p_c );

        m_darkTheme = "dark".equals( ThemeManager.getCurrentThemeName() );
    }

    /**
     * A button opts out by setting any non-null SUPPRESS_FOCUS_EFFECT client property.
     */
    protected boolean shouldShowFocusEffect( JComponent p_c ) {
        return p_c.getClientProperty( "SUPPRESS_FOCUS_EFFECT" ) == null;
    }

    @Override
    public void uninstallUI( JComponent p_c ) {
        super.uninstallUI( p_c );

        // Undoes the non-opaque setting and the border from installUI before the subclass hook
        // runs.
        p_c.setOpaque( true );
        p_c.setBorder( UIManager.getBorder( "Button.border" ) );
        restoreComponent( p_c );
    }

    @Override
    public void update( Graphics p_g, JComponent p_c ) {
        boolean schemaOn = AbstractOnOffCheckBox.Schema.isOn();

        AbstractButton b = (AbstractButton) p_c;
        ButtonModel model = b.getModel();
        Graphics2D g2 = (Graphics2D) p_g;
        Color defaultBackground = p_c.getBackground();
        ModernUIUtils.ButtonSize buttonSize = (ModernUIUtils.ButtonSize) p_c.getClientProperty( "ButtonSize" );
        // ButtonStyle is dereferenced in several schema-on paths (filled, rollover, selected or
        // pressed buttons), so that property must be set for such buttons.
        ModernUIUtils.ButtonStyle buttonStyle = (ModernUIUtils.ButtonStyle) p_c.getClientProperty( "ButtonStyle" );
        int focusInset = getFocusInset();

        boolean state;
        // A disabled button with the schema on gets a flat disabled fill and skips the selected,
        // filled and rollover painting below.
        if( schemaOn && !p_c.isEnabled() ) {
            Color disabledBackground = (Color) p_c.getClientProperty( "ModerndisabledButton.background" );
            if( disabledBackground == null ) {
                // Without a per-button color, the background is taken at OPACITY_40, i.e. alpha
                // 102 of 255.
                disabledBackground = ModernColorAdjustment.adjustColor( defaultBackground, ModernColorAdjustment.OPACITY_40 );
            }

            // use the fallback color when the disabled color matches the normal background
            if( ColorUtils.colorsMatch( defaultBackground, disabledBackground, ColorUtils.isOpacitySupported() ) ) {
                // When opacity isn't supported, adjustColor returns the background unchanged, so
                // the colors match and the fallback from the defaults, if defined, replaces it.
                Color fallBack = UIManager.getDefaults().getColor( "ModerndisabledButton.background.fallBack" );
                if( fallBack != null ) {
                    disabledBackground = fallBack;
                }
            }

            g2.setColor( disabledBackground );
            ModernButtonUtils.paintButtonBackground( g2, 0, 0, p_c.getWidth() - focusInset, p_c.getHeight()
                    - focusInset, p_c, buttonSize );

            // For a disabled button the later check sees only the selection: an unselected,
            // unpressed one is painted and returned from there.
            state = model.isSelected();
        }
        else {
            // With the schema off, every enabled button takes the selected-background property
            // when it is set.
            if( schemaOn ? model.isSelected() : p_c.isEnabled() ) {
                // With the schema on, only selected buttons take this override; it then feeds
                // every fill and outline color derived below.
                Color customDefaultBackground = (Color) p_c.getClientProperty( "ModernselectedButton.background" );
                if( customDefaultBackground != null ) {
                    defaultBackground = customDefaultBackground;
                }
            }

            // When set, this color becomes the rollover base and also flattens the normal
            // gradient, since both of its ends then use the same color.
            Color rolloverBackgroundExtra = (Color) p_c.getClientProperty( "ModernButton.rolloverExtra.background" );

            // With the schema off, this flag is what the check below uses: a button without a
            // filled content area gets the pressed painting and darkened outline, a filled one
            // does not.
            state = b.isContentAreaFilled();
            if( schemaOn ) {
                if( state && buttonStyle.renderDefaultBackground() ) {
                    // The gradient top is the background scaled by 1 + 0.2; with a rollover extra
                    // color both ends are the background, giving a flat fill.
                    Color bgFill = rolloverBackgroundExtra == null
                            ? ModernColorAdjustment.adjustColor( defaultBackground, ModernColorAdjustment.LIGHTEN_20 )
                            : defaultBackground;
                    paintGradientBackground( p_c, g2, defaultBackground, bgFill );
                    ModernButtonUtils.paintButtonBackground( g2, 0, 0, p_c.getWidth() - focusInset, p_c.getHeight()
                            - focusInset, p_c, buttonSize );
                }

                // The rollover fill is painted over the normal fill, with the base lightened by
                // 10% and its top band lightened a further 20%.
                if( model.isRollover() && buttonStyle.hoverOverOrPressedHighlight() ) {
                    Color rolloverFill = adjustHoverFillColor( defaultBackground, rolloverBackgroundExtra );
                    Color rolloverGradientHalfTint = ModernColorAdjustment.adjustColor( rolloverFill,
                            ModernColorAdjustment.LIGHTEN_10 );
                    paintGradientBackground( p_c, g2, rolloverGradientHalfTint,
                            ModernColorAdjustment.adjustColor( rolloverGradientHalfTint,
                                    ModernColorAdjustment.LIGHTEN_20 ) );
                    ModernButtonUtils.paintButtonBackground( g2, 0, 0, p_c.getWidth() - focusInset,
                            p_c.getHeight() - focusInset, p_c, buttonSize );
                }

                // From here, with the schema on, state means selected.
                state = model.isSelected();
            }
        }

        if( schemaOn ) {
            // Unselected, unpressed buttons need no outline: the text is drawn with LCD
            // antialiasing and painting stops.
            if( !state && !model.isPressed() ) {

                g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                                     RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB );

                paint( g2, p_c );

                return;
            }

            // For selected or pressed buttons, the outline is drawn only when the style does not
            // switch text color on hover.
            state = buttonStyle.swtichTextColorOnHover();
        }

        if( !state ) {
            // After paintButtonPressed, the rounded shape is painted again with a 2-pixel stroke
            // in the background darkened by 20%.
            paintButtonPressed( p_g, b );

            g2.setColor( ModernColorAdjustment.adjustColor( defaultBackground, ModernColorAdjustment.DARKEN_20 ) );
            ( (Graphics2D) p_g ).setStroke( new BasicStroke( 2f ) );
            ModernButtonUtils.paintButtonBackground( g2, 0, 0, p_c.getWidth() - focusInset, p_c.getHeight()
                    - focusInset, p_c, buttonSize );
        }

        // LCD subpixel text antialiasing is set before paint, which draws the icon and text
        // through paintText.
        g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB );
        paint( g2, p_c );
    }

    /**
     * Returns the rollover extra color when set, else the default background.
     */
    private Color adjustHoverFillColor( Color defaultBackground, Color rolloverBackgroundExtra ) {
        if( rolloverBackgroundExtra == null ) {
            rolloverBackgroundExtra = defaultBackground;
        }
        return rolloverBackgroundExtra;
    }

    /**
     * Sets a vertical GradientPaint as the current paint and draws nothing itself; the fourth
     * argument is the color at y = 0 and the third at 20% of the height, and because the paint is
     * acyclic everything below is the third color. Example: height 30 gives a 6-pixel blend.
     */
    private void paintGradientBackground( JComponent p_c, Graphics2D p_g2, Color bgFill, Color bgColor ) {
        Rectangle bounds = p_c.getBounds();

        int height = p_c.getHeight();

        int bottom = height * 20 / 100;

        GradientPaint paint = new GradientPaint( bounds.x, 0, bgColor, bounds.x, bottom, bgFill );
        p_g2.setPaint( paint );
    }

    @Override
    protected void paintText( Graphics p_g, AbstractButton p_but, Rectangle p_textRect, String p_text ) {
        boolean schemaOff = AbstractOnOffCheckBox.Schema.isOff();
        ModernUIUtils.ButtonStyle buttonStyle = (ModernUIUtils.ButtonStyle) p_but.getClientProperty( "ButtonStyle" );

        // With the schema on, disabled text is drawn in the foreground color, cut to 40% opacity
        // in the dark theme, and no other state is considered.
        boolean switchTextColor = p_but.isEnabled();
        if( !schemaOff ) {
            if( !switchTextColor ) {
                Color fgColor = p_but.getForeground();
                paintLabel( p_g, p_but, p_textRect, p_text, m_darkTheme ? ModernColorAdjustment.adjustColor( fgColor,
                        ModernColorAdjustment.OPACITY_40 ) : fgColor );

                return;
            }

            // Enabled buttons with the schema on switch colors only when the style asks for it;
            // otherwise the plain foreground is used.
            switchTextColor = buttonStyle.swtichTextColorOnHover();
        }

        if( !switchTextColor ) {
            paintLabel( p_g, p_but, p_textRect, p_text, p_but.getForeground() );

            return;
        }

        // Gray default label color, also the base of the darkened pressed color.
        Color defaultUnderlineTextColor = UIManager.getColor( "ModerngrayText.foreground04" );

        ButtonModel model = p_but.getModel();

        if( schemaOff ) {
            if( model.isRollover() ) {
                paintLabel( p_g, p_but, p_textRect, p_text, p_but.getForeground() );
            }
            paintLabel( p_g, p_but, p_textRect, p_text, defaultUnderlineTextColor );
            paintLabel( p_g, p_but, p_textRect, p_text, p_but.getForeground() );

            return;
        }

        boolean rollover = model.isRollover();
        boolean pressed = model.isPressed();

        // Hover without press uses the primary text color (the foreground for text-only styles);
        // hover while pressed uses the gray darkened by 20% for other styles; a pressed text-only
        // button keeps its foreground; everything else is gray.
        if( rollover && !pressed ) {
            paintLabel( p_g, p_but, p_textRect, p_text, buttonStyle.textOnly() ? p_but.getForeground()
                    : UIManager.getColor( "ModernprimaryText.foreground" ) );
        }
        else if( rollover && !buttonStyle.textOnly() ) {
            paintLabel( p_g, p_but, p_textRect, p_text, ModernColorAdjustment.adjustColor( defaultUnderlineTextColor,
                    ModernColorAdjustment.DARKEN_20 ) );
        }
        else if( pressed && buttonStyle.textOnly() ) {
            paintLabel( p_g, p_but, p_textRect, p_text, p_but.getForeground() );
        }
        else {
            paintLabel( p_g, p_but, p_textRect, p_text, defaultUnderlineTextColor );
        }
    }

    /**
     * Draws the text in the given color with the displayed mnemonic underlined; the ascent is
     * added so the baseline sits that far below the text rectangle's top.
     */
    private void paintLabel( Graphics p_g, AbstractButton p_but, Rectangle p_textRect, String p_text, Color p_overrideColor ) {
        FontMetrics fm       = p_but.getFontMetrics( p_g.getFont() );
        int         mnemonic = p_but.getDisplayedMnemonicIndex();
        p_g.setColor( p_overrideColor );
        LauncherPaintUtils.drawUnderlinedString( p_g, p_text, mnemonic, p_textRect.x, p_textRect.y
                + fm.getAscent() );
    }

    @Override
    protected void paintButtonPressed( Graphics p_g, AbstractButton p_b ) {

        boolean schemaOn = AbstractOnOffCheckBox.Schema.isOn();

        // ButtonStyle must be set for every call here, with the schema on or off.
        boolean pressedHighlight = ((ModernUIUtils.ButtonStyle) p_b.getClientProperty( "ButtonStyle" )).hoverOverOrPressedHighlight();

        // Styles without the pressed highlight get no pressed painting, nor do buttons without a
        // filled content area when the schema is on.
        if( !pressedHighlight ) return;

        if( schemaOn && !p_b.isContentAreaFilled() ) return;

        Color defaultBackground = p_b.getBackground();

        // Same darkened 2-pixel shape as the outline step in update, sized with getFocusInset.
        p_g.setColor( ModernColorAdjustment.adjustColor( defaultBackground, ModernColorAdjustment.DARKEN_20 ) );
        ( (Graphics2D) p_g ).setStroke( new BasicStroke( 2f ) );

        ModernUIUtils.ButtonSize buttonSize = (ModernUIUtils.ButtonSize) p_b.getClientProperty( "ButtonSize" );
        ModernButtonUtils.paintButtonBackground( p_g, 0, 0, p_b.getWidth() - getFocusInset(), p_b.getHeight()
                - getFocusInset(), p_b, buttonSize );
    }

    /**
     * Metal's focus rectangle is suppressed; with the schema on, focus is drawn by the
     * RoundedButtonFocusEffect registered in installUI.
     */
    @Override
    protected void paintFocus( Graphics p_g, AbstractButton p_b, Rectangle p_viewRect, Rectangle p_textRect, Rectangle p_iconRect ) {
        // do nothing
    }

    /**
     * Returns 0 for components that are not InsetProvider; an InsetProvider gets 1 with the schema
     * off and its own getInset value with the schema on.
     */
    public static int getInsetFor( Component p_c ) {

        boolean schemaOn = AbstractOnOffCheckBox.Schema.isOn();

        int insets = p_c instanceof InsetProvider ? 1 : 0;
        if( schemaOn ) {
            insets = insets != 0 ? ( (InsetProvider) p_c ).getInset() : 0;
        }

        return insets;
    }

}
