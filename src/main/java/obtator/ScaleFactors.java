package obtator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Arrays;

import javax.swing.JToolTip;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jclient.LoginContext;
import obtator.jclient.login.LoginLauncher;
import obtator.jsetting.AppSettings;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.plaf.modern.DefaultModernComponentStyler;
import obtator.jutils.StringUtils;
import obtator.trader.common.traverse.ComponentTraverser;

/**
 * Font scale factor utils
 */
public class ScaleFactors {
    // minimum font size for GUI
    public final static int MIN_FONT_SIZE = 7;
    // maximum font size for GUI
    public final static int MAX_FONT_SIZE = 50;
    // the standard font size
    private final static int BASE_FONT_SIZE = 12;
    // icon size at the standard font size
    private final static int BASE_ICON_SIZE = 16;
    // high definition height
    private final static int HIGH_RES_HEIGHT = 1699;
    // maximum font size for high resolution
    public final static int MAX_HIGHRES_SIZE = 21;
    // font size adjustment
    private final static int FONT_ADJUSTMENT = -2;
    // Logging prefix
    private final static String prefix = "LauncherFontUpdater: ";
    private final static Logger LOG;

    /**
     * Configured FontSize
     */
    private static int fontSize;
    /**
     * Whether a high definition screen (height > 1699) was detected or simulated
     */
    private static boolean highRes;

    private static int[] debugState;

    static {
        JtsIniSettings.setSessionFlag(true);
        LoginContext.setComponentStyler(new DefaultModernComponentStyler());
        setDebugState(null);
        LOG = LogManager.getLogger();
        fontSize = 0;
    }

    public static int getFontSize() {
        int[] iArr = getDebugState();
        // With the session flag set and no configured size, 16 is reported instead of 0. Otherwise
        // the configured size is returned.
        int result = JtsIniSettings.getSessionFlag() ? 1 : 0;
        if (iArr == null) {
            if (result == 0) {
                return fontSize;
            }
            result = fontSize;
        }
        if (iArr != null) {
            return result;
        }
        if (result == 0) {
            return 16;
        }
        return fontSize;
    }

    /**
     * Get the current font scale factor. It is relative to an intial font size of 12
     */
    public static float getScaleFactor() {
        return computeScaleFactor(BASE_FONT_SIZE);
    }

    /**
     * Scales a size given for the base font size to the configured font size.
     */
    public static int getScaledSize(int baseSize) {
        return scaleValue(baseSize, BASE_FONT_SIZE);
    }

    public static int scale(int baseSize) {
        return getScaledSize(baseSize);
    }

    public static float getScale() {
        return getScaleFactor();
    }

    public static float getFontScale() {
        return getScaleFactor();
    }

    /**
     * Side of the small icons beside the login fields: 16 at the base font size, scaled with it.
     */
    public static int getIconSize() {
        return getScaledSize(BASE_ICON_SIZE);
    }

    /**
     * The font size in use: the reported font size, or the base size when that is 0.
     */
    public static int getCurrent() {
        int size = getFontSize();
        return size > 0 ? size : BASE_FONT_SIZE;
    }

    public static int current() {
        return getCurrent();
    }

    /**
     * Applies the configured font size to a window or component built before the size is known.
     */
    public static void applyTo(Container container) {
        applyFontSize(container);
    }

    public static void scaleComponents(Container container) {
        applyFontSize(container);
    }

    /**
     * Get the multiplier factor for the relation to the given intial font size.
     */
    private static float ratioFor(int initialFontSize) {
        return (float)ScaleFactors.fontSize / (float)initialFontSize;
    }

    /**
     * Get the current font scale. It is the relation to the given intial font size.
     */
    private static float computeScaleFactor(int initalFontSize) {
        int[] iArr = getDebugState();
        int size = fontSize;
        if (iArr == null) {
            // With no configured size the factor is 1. Otherwise it is fontSize / initial size,
            // for example 18 / 12 = 1.5.
            if (size <= 0) {
                return 1.0f;
            }
            size = initalFontSize;
        }
        return ratioFor(size);
    }

    /**
     * Scales a value given for the initial font size to the configured font size.
     */
    public static int scaleValue(int value, int initialFontSize) {
        // With fontSize 18 and initial size 12, the value 20 becomes round(20 * 1.5) = 30. With no
        // configured size the value is unchanged.
        return fontSize > 0 ? Math.round((float)value * ratioFor(initialFontSize)) : value;
    }

    public static boolean isHighRes() {
        return ScaleFactors.highRes;
    }

    /**
     * Goes through clampFontSize, so without the session flag setFontSize(14) stores 0.
     */
    public static void setFontSize(int size) {
        fontSize = clampFontSize(size);
    }

    /**
     * Detects the screen resolution and configures the font size
     */
    public static void initialize(String[] args) {
        int[] iArr = getDebugState();
        boolean simulate;
        // Null args mean no simulation.
        if (iArr == null && args == null) {
            simulate = false;
        } else {
            simulate = Arrays.asList(args).contains("simulatehighdefscreen");
        }
        LOG.info(prefix + "simulatehighdefscreen=" + simulate);
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        LOG.info(prefix + "Screen dimensions=" + dimension.width + "x" + dimension.height);
        highRes = simulate;
        if (iArr == null) {
            if (!highRes) {
                highRes = dimension.height > HIGH_RES_HEIGHT;
            }
        }
        LOG.info(prefix + "highres=" + highRes);
        // Order of precedence: simulation forces 21. Otherwise a saved size is clamped, a high
        // resolution screen with no saved size gets 21, and else the size stays 0.
        if (iArr == null) {
            if (simulate) {
                fontSize = MAX_HIGHRES_SIZE;
            } else {
                fontSize = readSavedFontSize();
                if (fontSize > 0) {
                    fontSize = clampFontSize(fontSize);
                } else if (highRes) {
                    fontSize = MAX_HIGHRES_SIZE;
                }
            }
            // In a session the size never exceeds MAX_HIGHRES_SIZE.
            if (JtsIniSettings.getSessionFlag()) {
                if (fontSize > MAX_HIGHRES_SIZE) {
                    fontSize = MAX_HIGHRES_SIZE;
                }
            }
        } else {
            fontSize = simulate ? 1 : 0;
        }
        LOG.info(prefix + "FontSize=" + fontSize);
    }

    private ScaleFactors() {
    }

    private static int clampFontSize(int value) {
        int[] iArr = getDebugState();
        if (iArr != null) {
            return value;
        }
        // The raw value is tested before adjustment, so 7 and 8 still give 7 after the -2 and the
        // clamp.
        if (value < MIN_FONT_SIZE) {
            return 0;
        }
        // Without the session flag the -2 adjustment always applies; in a session only when the
        // setting enables it.
        if (!JtsIniSettings.getSessionFlag()) {
            value = Math.min(Math.max(value + FONT_ADJUSTMENT, MIN_FONT_SIZE), MAX_FONT_SIZE);
        } else {
            if (AppSettings.getInstance().isFontAdjustmentEnabled()) {
                value += FONT_ADJUSTMENT;
            }
            value = Math.min(Math.max(value, MIN_FONT_SIZE), MAX_FONT_SIZE);
        }
        if (!JtsIniSettings.getSessionFlag()) {
            // sizes from 11 to 13 fall back to no configured size
            if (value < 14 && value > 10) {
                value = 0;
            }
        }
        return value;
    }

    private static int readSavedFontSize() {
        int[] iArr = getDebugState();
        JtsIniSettings instance = LoginLauncher.getInstance().getSettings();
        if (iArr == null) {
            if (instance == null) {
                return 0;
            }
        }
        // Reads FontSize from the Logon section; a missing or negative value gives 0.
        return Math.max(instance.getInt("Logon", "FontSize", 0), 0);
    }

    /**
     * Adjust (increase or decrease) the font size for a container and it's children.
     */
    public static boolean adjustContainerFont(Container container, int sizeAdjustment) {
        int[] iArr = getDebugState();
        // The adjustment is relative to the configured size and is not stored. Returns false when
        // the result is not positive.
        int newSize = fontSize + sizeAdjustment;
        if (iArr == null) {
            if (newSize > 0) {
                applyFontToTree(container, fontSize + sizeAdjustment);
                return true;
            }
            newSize = 0;
        }
        return (newSize & 1) != 0;
    }

    /**
     * Applies the configured font size to a container and it's children.
     */
    public static boolean applyFontSize(Container container) {
        int[] iArr = getDebugState();
        int size = fontSize;
        if (iArr == null) {
            // Returns false and changes nothing when no size is configured.
            if (size > 0) {
                applyFontToTree(container, fontSize);
                return true;
            }
            size = 0;
        }
        return (size & 1) != 0;
    }

    /**
     * Applies the given font size to every component in the container.
     */
    public static void applyFontToTree(Container container, int newFontSize) {
        int[] iArr = getDebugState();
        // The size is passed to the visitor as its fontDelta and applied to every component in the
        // tree.
        ComponentTraverser.traverseRecursive(new ContainerFontVisitor(null, newFontSize), container).enter();
        if (StringUtils.getDebugState() == null) {
            setDebugState(new int[2]);
        }
    }

    /**
     * Sets the tooltip font two points smaller than the font of its component
     */
    public static void scaleToolTip(JToolTip tt) {
        int[] iArr = getDebugState();
        Component tooltipContainer = tt.getComponent();
        if (iArr == null) {
            // A tooltip not attached to a component keeps its font.
            if (tooltipContainer == null) {
                return;
            }
        }
        Font oldFont = tooltipContainer.getFont();
        // A 14 point component font gives a 12 point tooltip.
        Font newFont = oldFont.deriveFont((float)(oldFont.getSize() - 2));
        // setFont is skipped when the derived font is already in place, so repeated calls do not
        // set it again.
        if (!newFont.equals(tt.getFont())) {
            tt.setFont(newFont);
        }
    }

    public static void setDebugState(int[] debugState) {
        ScaleFactors.debugState = debugState;
    }

    public static int[] getDebugState() {
        return debugState;
    }
}
