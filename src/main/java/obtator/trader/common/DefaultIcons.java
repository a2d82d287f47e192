/*
 * Holds shared icon constants, each created once during class initialisation and reused by every
 * caller that reads the field. Each entry hands ResizableIcon a resource name, optionally a loader
 * style, and optionally one or two numbers; ResizableIcon decides how those are interpreted.
 * Static fields initialise top to bottom, so the three loader styles are declared first, before
 * any icon that passes one; otherwise those icons would receive null.
 */
package obtator.trader.common;

import trader.common.IconSource;

/**
 * Only static constants live here. Every field is public except STYLE_BORDERED and STYLE_INVERTED,
 * so outside code can reuse STYLE_NONE but not the other two loaders.
 */
public class DefaultIcons
{
	/**
	 * Built with two false flags; because it is public, other classes can pass the same loader
	 * instance that the STYLE_NONE entries below use.
	 */
	public static final ImageLoader STYLE_NONE = new ResourceLoader(false, false);

	/**
	 * Every use passes this style with no numbers: the load-screen, concurrent-session,
	 * paper-drop, profile-menu and background images.
	 */
	private static final ImageLoader STYLE_BORDERED = new ResourceLoader(true);

	/**
	 * Used by one entry only, FAIL_INVERTED_ICON, which shares the fail_16x16 resource and size 16
	 * with FAIL_ICON and differs just in this loader.
	 */
	private static final ImageLoader STYLE_INVERTED = new ResourceLoader(false, true);

	/**
	 * The only entry built with a null resource name, and it is typed as the IconSource interface.
	 */
	public static final IconSource NO_ICON = new ResizableIcon(null);

	/**
	 * Declared as ResizableIcon rather than IconSource, like several entries below, so callers may
	 * rely on ResizableIcon's own members; narrowing the declared type would break them.
	 */
	public static final ResizableIcon LOGIN_ICON = new ResizableIcon("login", 16);

	/**
	 * The three load-screen images share the bordered loader. The third resource name,
	 * loadscreen_ibis, lacks the underscore the first two have, so each string must be kept
	 * exactly as written.
	 */
	public static final ResizableIcon LOAD_SCREEN_ICON = new ResizableIcon("load_screen", STYLE_BORDERED);
	public static final ResizableIcon LOAD_SCREEN_IB_ICON = new ResizableIcon("load_screen_ib", STYLE_BORDERED);
	public static final ResizableIcon LOAD_SCREEN_IBIS_ICON = new ResizableIcon("loadscreen_ibis", STYLE_BORDERED);

	/**
	 * Pin and pin-up pass STYLE_NONE with size 19, the same pairing PUSH_IN_ICON and PUSH_OUT_ICON
	 * use further down.
	 */
	public static final IconSource PIN_ICON = new ResizableIcon("pin", STYLE_NONE, 19);
	public static final IconSource PIN_UP_ICON = new ResizableIcon("pin_up", STYLE_NONE, 19);
	/**
	 * HelpButton falls back to this icon when the look-and-feel key RootPane.helpShortcutIcon is
	 * unset.
	 */
	public static final IconSource HELP_ICON = new ResizableIcon("help", STYLE_NONE, 19);

	public static final IconSource OPEN_KEYBOARD_ICON = new ResizableIcon("open_keyboard", 20);
	public static final IconSource CLOSE_KEYBOARD_ICON = new ResizableIcon("close_keyboard", 20);

	/**
	 * The numbers 29 and 19 repeat the 29x19 suffix in each resource name; each key has gray,
	 * black and white resources, one constant apiece.
	 */
	public static final IconSource SHIFT_KEY_GRAY_ICON = new ResizableIcon("shift_key_gray_29x19", 29, 19);
	public static final IconSource SHIFT_KEY_BLACK_ICON = new ResizableIcon("shift_key_black_29x19", 29, 19);
	public static final IconSource SHIFT_KEY_WHITE_ICON = new ResizableIcon("shift_key_white_29x19", 29, 19);
	public static final IconSource SYMBOLS_KEY_GRAY_ICON = new ResizableIcon("symbols_key_gray_29x19", 29, 19);
	public static final IconSource SYMBOLS_KEY_BLACK_ICON = new ResizableIcon("symbols_key_black_29x19", 29, 19);
	public static final IconSource SYMBOLS_KEY_WHITE_ICON = new ResizableIcon("symbols_key_white_29x19", 29, 19);

	/**
	 * Uses warning_16x16, while WARNING further down loads the plain warning resource; both pass
	 * 16 but name different resources.
	 */
	public static final IconSource WARNING_ICON = new ResizableIcon("warning_16x16", 16);
	public static final IconSource CONCURRENT_SESSION_ICON = new ResizableIcon("concurrent_session",
			STYLE_BORDERED);
	/**
	 * The two phone images pass two numbers each: 184 and 116 for the SMS one, and 146 twice for
	 * the other.
	 */
	public static final IconSource SMS_PHONE_ICON = new ResizableIcon("sms_phone", 184, 116);
    public static final IconSource DSA_PHONE_ICON = new ResizableIcon("dsa_phone", 146, 146);

	/**
	 * ERROR below loads the same error resource at 48, but it is a separate instance typed as
	 * IconSource, so a reference comparison between the two is false.
	 */
	public static final ResizableIcon ERROR_ICON = new ResizableIcon("error", 48);
	public static final ResizableIcon FAIL_ICON = new ResizableIcon("fail_16x16", 16);

	/**
	 * INFO_ICON and SMALL_INFO_ICON load the same info resource at 48 and 20; only the smaller one
	 * is declared as ResizableIcon.
	 */
	public static final IconSource INFO_ICON = new ResizableIcon("info", 48);
	public static final ResizableIcon SMALL_INFO_ICON = new ResizableIcon("info", 20);
	public static final IconSource QUESTION_ICON = new ResizableIcon("question", 48);
	
	public static final ResizableIcon PAPER_DROP_ICON =  new ResizableIcon("paper-drop", STYLE_BORDERED);

	public static final IconSource LOAD_SCREEN_CLOSE_ICON = new ResizableIcon("loadscreen_close", STYLE_NONE, 16);
	public static final IconSource LOAD_SCREEN_MINIMIZE_ICON = new ResizableIcon("loadscreen_minimize", STYLE_NONE, 16);
	
	public static final IconSource FAIL_INVERTED_ICON = new ResizableIcon("fail_16x16", STYLE_INVERTED, 16);
	/**
	 * CLOSE_ICON and CLOSE_LITE_ICON both pass 12 with STYLE_NONE, matching the 12x12 in their
	 * names.
	 */
	public static final IconSource CLOSE_ICON = new ResizableIcon("close_12x12", STYLE_NONE, 12);

	public static final IconSource CLOSE_LITE_ICON = new ResizableIcon("close_lite_12x12", STYLE_NONE, 12);
	/**
	 * The only entry that passes a style together with two numbers, here 24 and 19 as in its name.
	 */
	public static final IconSource NO_USER_ICON = new ResizableIcon("no_user_24x19", STYLE_NONE, 24, 19);

	/**
	 * At 9, this is the smallest size passed anywhere in this class.
	 */
	public static final IconSource RED_CLOSE_UP_ICON = new ResizableIcon("red_close_up", STYLE_NONE, 9);
	
    // Login Components Images
	public static final IconSource USERNAME_LOGIN_ICON = new ResizableIcon("username_login");
    /**
     * Name-only entries pass neither style nor size. These come in plain and _light pairs, as do
     * many launcher images below, and nothing here chooses one member of a pair.
     */
    public static final IconSource PASSWORD_LOGIN_ICON = new ResizableIcon("password_login");
    public static final IconSource USERNAME_LOGIN_LIGHT_ICON = new ResizableIcon("username_login_light");
    public static final IconSource PASSWORD_LOGIN_LIGHT_ICON = new ResizableIcon("password_login_light");

    // TWS Launcher Images
    public static final ResizableIcon TWS_LOGIN_BG = new ResizableIcon("tws_login_bg", STYLE_BORDERED);
    /**
     * Every background in this group and the following groups uses the bordered loader and passes
     * no size.
     */
    public static final ResizableIcon TWS_LOGIN_BG_PAPER = new ResizableIcon("tws_login_bg_paper", STYLE_BORDERED);

    // API Login bg and logos
    public static final ResizableIcon GATEWAY_FIX_LOGIN_BG = new ResizableIcon("gateway_fix_login_bg", STYLE_BORDERED);
    /**
     * Each background set has six variants: plain, light and classic, each with and without a
     * paper form; the next set repeats the same six.
     */
    public static final ResizableIcon GATEWAY_FIX_LOGIN_LIGHT_BG = new ResizableIcon("gateway_fix_login_light_bg", STYLE_BORDERED);
    public static final ResizableIcon GATEWAY_FIX_LOGIN_CLASSIC_BG = new ResizableIcon("gateway_fix_login_classic_bg", STYLE_BORDERED);
    public static final ResizableIcon GATEWAY_FIX_LOGIN_PAPER_BG = new ResizableIcon("gateway_fix_login_paper_bg", STYLE_BORDERED);
    public static final ResizableIcon GATEWAY_FIX_LOGIN_LIGHT_PAPER_BG =
        new ResizableIcon("gateway_fix_login_light_paper_bg", STYLE_BORDERED);
    public static final ResizableIcon GATEWAY_FIX_LOGIN_CLASSIC_PAPER_BG =
        new ResizableIcon("gateway_fix_login_classic_paper_bg", STYLE_BORDERED);

    public static final ResizableIcon GATEWAY_API_LOGIN_BG = new ResizableIcon("gateway_api_login_bg", STYLE_BORDERED);
    public static final ResizableIcon GATEWAY_API_LOGIN_LIGHT_BG =
        new ResizableIcon("gateway_api_login_light_bg", STYLE_BORDERED);
    public static final ResizableIcon GATEWAY_API_LOGIN_CLASSIC_BG =
        new ResizableIcon("gateway_api_login_classic_bg", STYLE_BORDERED);
    public static final ResizableIcon GATEWAY_API_LOGIN_PAPER_BG =
        new ResizableIcon("gateway_api_login_paper_bg", STYLE_BORDERED);
    public static final ResizableIcon GATEWAY_API_LOGIN_LIGHT_PAPER_BG =
        new ResizableIcon("gateway_api_login_light_paper_bg", STYLE_BORDERED);
    public static final ResizableIcon GATEWAY_API_LOGIN_CLASSIC_PAPER_BG =
        new ResizableIcon("gateway_api_login_classic_paper_bg", STYLE_BORDERED);

    // TWS login background images
    public static final ResizableIcon TWS_LOGIN_CLASSIC_BG =
        new ResizableIcon("tws_login_classic_bg", STYLE_BORDERED);
    public static final ResizableIcon TWS_LOGIN_CLASSIC_PAPER_BG =
        new ResizableIcon("tws_login_classic_paper_bg", STYLE_BORDERED);
    public static final ResizableIcon TWS_LOGIN_LIGHT_BG =
        new ResizableIcon("tws_login_light_bg", STYLE_BORDERED);
    public static final ResizableIcon TWS_LOGIN_LIGHT_PAPER_BG =
        new ResizableIcon("tws_login_light_paper_bg", STYLE_BORDERED);

    // Login logos
    public static final IconSource IBKR_LOGO_LOGIN = new ResizableIcon("ibkr_logo_login", 220, 32);
    /**
     * The two logo pairs pass fixed numbers, 220 and 32 or 180 and 45; LOGO_IMAGE and LOGIN_LOGO
     * at the end reuse 220 and 32.
     */
    public static final IconSource IBKR_LOGO_LIGHT_LOGIN = new ResizableIcon("ibkr_logo_light_login", 220, 32);
    public static final IconSource IB_GATEWAY_LOGO = new ResizableIcon("ib_gateway_logo", 180, 45);
    public static final IconSource IB_GATEWAY_LOGO_LIGHT = new ResizableIcon("ib_gateway_logo_light", 180, 45);

    // Profile menu images
    public static final ResizableIcon IBKR_LITE_LOGIN = new ResizableIcon("ibkr_lite_login", STYLE_BORDERED);
    public static final ResizableIcon IBKR_PRO_LOGIN = new ResizableIcon("ibkr_pro_login", STYLE_BORDERED);
    
    public static final IconSource CHECK_ICON = new ResizableIcon("check");
    public static final IconSource CHECK_LIGHT_ICON = new ResizableIcon("check_light");

    // Launcher images
    public static final IconSource LAUNCHER_COLLAPSE_ICON = new ResizableIcon("launcher_collapse");
    public static final IconSource LAUNCHER_COLLAPSE_LIGHT_ICON = new ResizableIcon("launcher_collapse_light");
    public static final IconSource LAUNCHER_EXPAND_ICON = new ResizableIcon("launcher_expand");
    public static final IconSource LAUNCHER_EXPAND_LIGHT_ICON = new ResizableIcon("launcher_expand_light");
    public static final IconSource TWS_LOGIN_TWO_FACTOR_IMAGE = new ResizableIcon("tws_login_two_factor_image");
    public static final IconSource TWS_LOGIN_TWO_FACTOR_IMAGE_WHITE = new ResizableIcon("tws_login_two_factor_image_white");
    public static final IconSource LAUNCHER_HELP_ICON = new ResizableIcon("launcher_help");
    public static final IconSource LAUNCHER_HELP_LIGHT_ICON = new ResizableIcon("launcher_help_light");
    public static final IconSource READ_ONLY_ICON = new ResizableIcon("read_only");
    public static final IconSource READ_ONLY_LIGHT_ICON = new ResizableIcon("read_only_light");
    public static final IconSource LAUNCHER_INFO_ICON = new ResizableIcon("launcher_info");
    public static final IconSource LAUNCHER_INFO_LIGHT_ICON = new ResizableIcon("launcher_info_light");
    /**
     * Typed as ResizableIcon with 32 and 32, while its neighbours are name-only IconSource
     * entries.
     */
    public static final ResizableIcon SVG_REPLACEMENT = new ResizableIcon("svg_replacement", 32, 32);

    // TWS Launcher Keyboard Images
    public static final IconSource KEYBOARD_UNSELECTED_ICON = new ResizableIcon("keyboard_unselected");
    /**
     * Loads the same resource as the line above but as a separate instance, so the two constants
     * are not identical references; the light pair below does the same.
     */
    public static final IconSource KEYBOARD_UNSELECTED_ICON_2 = new ResizableIcon("keyboard_unselected");
    public static final IconSource KEYBOARD_UNSELECTED_LIGHT_ICON = new ResizableIcon("keyboard_unselected_light");
    public static final IconSource KEYBOARD_UNSELECTED_LIGHT_ICON_2 = new ResizableIcon("keyboard_unselected_light");
    public static final IconSource KEYBOARD_SHIFT_ICON = new ResizableIcon("keyboard_shift", 22, 22);
    /**
     * KEYBOARD_SHIFT_LIGHT further down loads this same resource with the same numbers, again as
     * its own instance.
     */
    public static final IconSource KEYBOARD_SHIFT_LIGHT_ICON = new ResizableIcon("keyboard_shift_light", 22, 22);
    public static final IconSource KEYBOARD_SPECIAL_CHAR_ICON = new ResizableIcon("keyboard_special_char", 22, 22);
    public static final IconSource KEYBOARD_SPECIAL_CHAR_LIGHT_ICON =
        new ResizableIcon("keyboard_special_char_light", 22, 22);
    /**
     * Loads cap_lock; CAPS_LOCK_ICON further down loads a different name, caps_lock.
     */
    public static final IconSource CAP_LOCK_ICON = new ResizableIcon("cap_lock");
    public static final IconSource CAP_LOCK_LIGHT_ICON = new ResizableIcon("cap_lock_light");

    public static final IconSource LAUNCHER_WARNING_ICON = new ResizableIcon("launcher_warning");

    public static final IconSource APP = new ResizableIcon("app");
    public static final IconSource CONNECTION_ERROR = new ResizableIcon("connection_error", 48);
    /**
     * The lower-case fields from here to logoDark are constants like the others; renaming any of
     * them means updating each caller.
     */
    public static final IconSource appIcon = new ResizableIcon("app_icon");
    public static final IconSource noticeIcon = new ResizableIcon("notice", 16);
    public static final IconSource extraIcon = new ResizableIcon("extra", 16);
    public static final IconSource smsIcon = new ResizableIcon("sms", 48);
    public static final IconSource logoLight = new ResizableIcon("logo_light");
    public static final IconSource logoDark = new ResizableIcon("logo_dark");
    public static final IconSource DEFAULT_ACTION_ICON = new ResizableIcon("default_action", 16);
    public static final IconSource PUSH_IN_ICON = new ResizableIcon("push_in", STYLE_NONE, 19);
    public static final IconSource PUSH_OUT_ICON = new ResizableIcon("push_out", STYLE_NONE, 19);
    public static final IconSource WARNING = new ResizableIcon("warning", 16);
    public static final IconSource ERROR = new ResizableIcon("error", 48);
    public static final IconSource DEMO = new ResizableIcon("demo", 16);
    public static final IconSource PANEL_ICON = new ResizableIcon("panel", 48);
    public static final IconSource COMPETING_SESSION = new ResizableIcon("competing_session", 48);
    public static final IconSource DARK_BUTTON_ICON = new ResizableIcon("dark_button");
    public static final IconSource LIGHT_BUTTON_ICON = new ResizableIcon("light_button");
    public static final IconSource USERNAME_ICON = new ResizableIcon("username");
    public static final IconSource PASSWORD_ICON = new ResizableIcon("password");
    public static final IconSource CAPS_LOCK_ICON = new ResizableIcon("caps_lock");
    public static final IconSource KEYBOARD_SELECTED_ICON = new ResizableIcon("keyboard_selected");
    public static final IconSource LANGUAGE_SELECTED_ICON = new ResizableIcon("language_selected");
    /**
     * Loads readonly, whereas READ_ONLY_ICON above loads read_only; the two names differ by an
     * underscore.
     */
    public static final IconSource READONLY_ICON = new ResizableIcon("readonly");
    public static final IconSource MORE_PANEL_EXPAND_ICON = new ResizableIcon("more_panel_expand");
    public static final IconSource MORE_PANEL_COLLAPSE_ICON = new ResizableIcon("more_panel_collapse");
    public static final IconSource MORE_EXPAND_ICON = new ResizableIcon("more_expand");
    public static final IconSource MORE_COLLAPSE_ICON = new ResizableIcon("more_collapse");
    /**
     * The dark, light and modern variants of the shift and symbols keys all pass 22 and 22, like
     * the earlier keyboard key icons.
     */
    public static final IconSource KEYBOARD_SYMBOLS_ICON = new ResizableIcon("keyboard_symbols", 22, 22);
    public static final IconSource KEYBOARD_SHIFT_DARK = new ResizableIcon("keyboard_shift_dark", 22, 22);
    public static final IconSource KEYBOARD_SHIFT_LIGHT = new ResizableIcon("keyboard_shift_light", 22, 22);
    public static final IconSource KEYBOARD_SYMBOLS_DARK = new ResizableIcon("keyboard_symbols_dark", 22, 22);
    public static final IconSource KEYBOARD_SYMBOLS_LIGHT = new ResizableIcon("keyboard_symbols_light", 22, 22);
    public static final IconSource MODERN_KEYBOARD_SHIFT = new ResizableIcon("modern_keyboard_shift", 22, 22);
    public static final IconSource MODERN_KEYBOARD_SPECIAL_CHAR = new ResizableIcon("modern_keyboard_special_char", 22, 22);
    /**
     * These four backgrounds use the bordered loader like the earlier ones but are declared as
     * IconSource, so callers get only that interface.
     */
    public static final IconSource LIVE_BACKGROUND_IMAGE = new ResizableIcon("live_background", STYLE_BORDERED);
    public static final IconSource PAPER_BACKGROUND_IMAGE = new ResizableIcon("paper_background", STYLE_BORDERED);
    public static final IconSource LOGIN_LIVE_BACKGROUND = new ResizableIcon("login_live_background", STYLE_BORDERED);
    public static final IconSource LOGIN_PAPER_BACKGROUND = new ResizableIcon("login_paper_background", STYLE_BORDERED);
    public static final IconSource LOGO_IMAGE = new ResizableIcon("logo", 220, 32);
    public static final IconSource LOGIN_LOGO = new ResizableIcon("login_logo", 220, 32);

}
