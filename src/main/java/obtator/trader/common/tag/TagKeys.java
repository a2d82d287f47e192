/*
 * Declares the shared LocalizedTag constants whose keys the UI uses to look up message text. Each
 * constant only stores its key, so nothing is translated when the class loads. The text is fetched
 * from Messages on every translate, getText, format or toString call. At that moment resolveKey
 * reads ConnectionInfoHolder and decides whether to try the key with "__WB" appended first. Every
 * constant is a final static reference created once during class initialization.
 */
package obtator.trader.common.tag;

public class TagKeys {


    /**
     * The class only holds static constants; with this constructor private and no other
     * constructor, no TagKeys object can be made from outside.
     */
    private TagKeys() {
        // Enforce noninstantiability.
    }

    /**
     * The key here is the four-letter string "NULL", not a Java null reference, so translate looks
     * it up in Messages like any other key.
     */
    public static final LocalizedTag NULL = new LocalizedTag("NULL");
    /**
     * Worked lookup: with no connection info or a default one, OK.translate() asks Messages for
     * "OK". With a non-default one it asks for "OK__WB" when Messages contains that key, and
     * otherwise still for "OK".
     */
    public static final LocalizedTag OK = new LocalizedTag("OK");
    /**
     * Keys are handed to Messages exactly as written, so their case and underscores must match the
     * bundle entries; this list mixes styles such as "Competing_session_msg", "IP_connected" and
     * "PROD_PAPER_INVALID_CHOICE".
     */
    public static final LocalizedTag COMPETING_SESSION_MSG = new LocalizedTag("Competing_session_msg");
    public static final LocalizedTag COMPETING_SESSION_SWITCH_TO_RW_MSG = new LocalizedTag("Competing_session_switch_to_rw_msg");
    public static final LocalizedTag TRADING_LOGIN_HANDOFF = new LocalizedTag("Trading_Login_Handoff");
    public static final LocalizedTag TRANSFER_AUTHENTICATION_TO_OTHER_SESSION = new LocalizedTag("Transfer_Authentication_To_Other_Session");
    public static final LocalizedTag DISCONNECT_OTHER_SESSION = new LocalizedTag("Disconnect_Other_Session");
    public static final LocalizedTag EXIT_APPLICATION = new LocalizedTag("Exit_Application");
    public static final LocalizedTag IP_CONNECTED = new LocalizedTag("IP_connected");
    public static final LocalizedTag APPLY = new LocalizedTag("Apply");
    public static final LocalizedTag CANCEL = new LocalizedTag("Cancel");
    public static final LocalizedTag CONTINUE_LOGIN = new LocalizedTag("Continue_Login");
    public static final LocalizedTag RECONNECT_THIS_SESSION = new LocalizedTag("Reconnect_This_Session");
    public static final LocalizedTag OPEN_KEYBOARD = new LocalizedTag("Open_keyboard");
    public static final LocalizedTag CLOSE_KEYBOARD = new LocalizedTag("Close_keyboard");
    public static final LocalizedTag EXISTING_SESSION_DETECTED = new LocalizedTag("Existing_session_detected");
    /**
     * Only the string argument takes part in lookups, so renaming a constant never changes the
     * text it shows.
     */
    public static final LocalizedTag OTHER_SESSION_CONVERTED_TO_READ_WRITE = new LocalizedTag("Your_other_session_was_converted_to_read_write");
    public static final LocalizedTag IB_SYSTEM_STATUS = new LocalizedTag("ib_system_status");
    public static final LocalizedTag DOWNLOADING_TWS_JARS = new LocalizedTag("Downloading_tws_jars");
    public static final LocalizedTag UNKNOWN = new LocalizedTag("Unknown");
    public static final LocalizedTag ACCESSIBLE = new LocalizedTag("Accessible");
    public static final LocalizedTag NOT_ACCESSIBLE = new LocalizedTag("Not_Accessible");
    public static final LocalizedTag UNAVAILABLE = new LocalizedTag("Unavailable");
    public static final LocalizedTag LOADING = new LocalizedTag("Loading");
    public static final LocalizedTag RELOGIN = new LocalizedTag("Relogin");
    public static final LocalizedTag RELOGIN_IS_REQUIRED = new LocalizedTag("Relogin_Is_Required");
    public static final LocalizedTag CONNECTION_LOST_CONFIRM_RELOGIN_MSG = new LocalizedTag("Connection_Lost_Confirm_Relogin_Msg");
    public static final LocalizedTag UNABLE_TO_ESTABLISH_SECURE_CONNECTION = new LocalizedTag("Unable_to_establish_secure_connection");
    /**
     * These two keys start in lower case, unlike most of their neighbours, and are looked up in
     * that form.
     */
    public static final LocalizedTag CERTIFICATE_EXPIRED_SYSTEM_TIME_POSSIBLY_OFF = new LocalizedTag("certificate_expired_system_time_possibly_off");
    public static final LocalizedTag CERTIFICATE_NOT_YET_VALID_SYSTEM_TIME_POSSIBLY_OFF = new LocalizedTag("certificate_not_yet_valid_system_time_possibly_off");
    public static final LocalizedTag NO_HTTPS_CONNECTIVITY = new LocalizedTag("No_HTTPS_Connectivity");
    public static final LocalizedTag NO_INTERNET_CONNECTIVITY = new LocalizedTag("No_Internet_Connectivity");
    public static final LocalizedTag ENTER_READ_ONLY = new LocalizedTag("Enter_Read_Only");
    public static final LocalizedTag ENTER_READ_ONLY_INFO = new LocalizedTag("Enter_Read_Only_Info");
    public static final LocalizedTag WAITING_NOTE = new LocalizedTag("Waiting_Note");
    public static final LocalizedTag SSL_CONNECTION_NOT_AVAILABLE = new LocalizedTag("SSL_connection_not_available");
    public static final LocalizedTag PASSCODE_CARD_TITLE = new LocalizedTag("Passcode_Card_Title");
    public static final LocalizedTag PASSCODE_TEXT = new LocalizedTag("Passcode_Text");
    public static final LocalizedTag SECOND_FACTOR_AUTH = new LocalizedTag("Second_Factor_Auth");
    public static final LocalizedTag SMS_DIALOG_PHONE_TEXT_INFO = new LocalizedTag("SMS_Dialog_Phone_Text_Info");
    /**
     * Tags whose text takes arguments are filled in through LocalizedTag.format, which translates
     * this tag first, with the same "__WB" choice, and then passes that text and the arguments to
     * StringUtils.format.
     */
    public static final LocalizedTag SMS_DIALOG_ENTER_CODE_INFO_WITH_APP_NAME = new LocalizedTag("SMS_Dialog_Enter_Code_Info_with_app_name");
    public static final LocalizedTag PICK_YOUR_DELIVERY_METHOD = new LocalizedTag("Pick_your_delivery_method");
    public static final LocalizedTag REQUEST_NEW_SECURITY_CODE = new LocalizedTag("Request_new_Security_Code");
    public static final LocalizedTag TEXT = new LocalizedTag("Text");
    public static final LocalizedTag VOICE = new LocalizedTag("Voice");
    public static final LocalizedTag MODERN_SMS_DIALOG_PHONE_TEXT = new LocalizedTag("Modern_SMS_Dialog_Phone_Text");
    public static final LocalizedTag MODERN_SMS_DIALOG_PHONE_TEXT_DETAILED_INFO = new LocalizedTag("Modern_SMS_Dialog_Phone_Text_Detailed_Info");
    public static final LocalizedTag MODERN_ENTER_READ_ONLY_TEXT = new LocalizedTag("Modern_Enter_Read_Only_Text");
    public static final LocalizedTag HANDY_TRADER = new LocalizedTag("Handy_Trader");
    public static final LocalizedTag IBKR = new LocalizedTag("IBKR");
    public static final LocalizedTag TRY_AGAIN = new LocalizedTag("Try_Again");
    public static final LocalizedTag DEMO_USER_IS_NOT_ALLOCATED = new LocalizedTag("Demo_user_is_not_allocated");
    public static final LocalizedTag DEMO_USER_IS_NOT_ALLOCATED_RECONNECT = new LocalizedTag("Demo_user_is_not_allocated_reconnect");
    public static final LocalizedTag DEMO_USER_IS_NOT_ALLOCATED_DIALOG_HEADER = new LocalizedTag("Demo_user_is_not_allocated_dialog_header");
    public static final LocalizedTag PROD_PAPER_INVALID_CHOICE = new LocalizedTag("PROD_PAPER_INVALID_CHOICE");
    public static final LocalizedTag NO_PAPER_MAPPING = new LocalizedTag("NO_PAPER_MAPPING");
    public static final LocalizedTag MULTIPLE_PAPER_ERROR = new LocalizedTag("MULTIPLE_PAPER_ERROR");
    /**
     * PAPER_TRADING_NOT_ALLOWED, _2 and _3 are three separate objects built from the same key. All
     * three resolve, translate and pick a "__WB" variant identically, so editing that bundle entry
     * changes the text of each one.
     */
    public static final LocalizedTag PAPER_TRADING_NOT_ALLOWED = new LocalizedTag("PAPER_TRADING_NOT_ALLOWED");
    public static final LocalizedTag PAPER_TRADING_NOT_ALLOWED_2 = new LocalizedTag("PAPER_TRADING_NOT_ALLOWED");
    public static final LocalizedTag PAPER_TRADING_NOT_ALLOWED_3 = new LocalizedTag("PAPER_TRADING_NOT_ALLOWED");
    public static final LocalizedTag UNCONFIRMED_EMAIL = new LocalizedTag("UNCONFIRMED_EMAIL");
    public static final LocalizedTag NOT_VALID_EMAIL = new LocalizedTag("NOT_VALID_EMAIL");
    public static final LocalizedTag PROD_INVALID_FOR_PREVIEW = new LocalizedTag("PROD_INVALID_FOR_PREVIEW");
    public static final LocalizedTag HELP = new LocalizedTag("Help");
    public static final LocalizedTag NEED_SUPPORT_OF_LONG_USER_NAMES = new LocalizedTag("Need_support_of_long_user_names");
    public static final LocalizedTag SERVER_DOES_NOT_SUPPORT_LONG_USER_NAMES = new LocalizedTag("Server_does_not_support_long_user_names");
    public static final LocalizedTag SELECT_SECOND_FACTOR_DEVICE = new LocalizedTag("Select_second_factor_device");
    public static final LocalizedTag CHANGE_DEVICE = new LocalizedTag("Change_Device");
    public static final LocalizedTag START_USING_IB_KEY = new LocalizedTag("Start_Using_IB_Key");
    public static final LocalizedTag IBKR_MOBILE_APP = new LocalizedTag("IBKR_Mobile_App");
    public static final LocalizedTag IB_KEY_PROVIDES_TWO_FACTOR_AUTHENTICATION = new LocalizedTag("IB_Key_provides_two_factor_Authentication");
    public static final LocalizedTag USERNAME = new LocalizedTag("Username");
    public static final LocalizedTag PASSWORD = new LocalizedTag("Password");
    public static final LocalizedTag LIVE_TRADING = new LocalizedTag("Live_Trading");
    public static final LocalizedTag PAPER_TRADING = new LocalizedTag("Paper_Trading");
    public static final LocalizedTag NO_USER_NAME = new LocalizedTag("No_user_name");
    public static final LocalizedTag MORE_OPTIONS = new LocalizedTag("More_Options");
    public static final LocalizedTag FEWER_OPTIONS = new LocalizedTag("Fewer_Options");
    public static final LocalizedTag PREFERRED_CHANNEL = new LocalizedTag("Preferred_Channel");
    public static final LocalizedTag APPLY_RESTART = new LocalizedTag("Apply_Restart");
    public static final LocalizedTag COLOR_THEME = new LocalizedTag("Color_Theme");
    public static final LocalizedTag LANGUAGE = new LocalizedTag("Language");
    public static final LocalizedTag HTTP_PROXY_HOST = new LocalizedTag("HTTP_Proxy_Host");
    public static final LocalizedTag HTTP_PROXY_PORT = new LocalizedTag("HTTP_Proxy_Port");
    public static final LocalizedTag BROWSE = new LocalizedTag("Browse");
    public static final LocalizedTag SSL = new LocalizedTag("SSL");
    /**
     * The trailing underscore belongs to the key, so the white-label lookup for this tag tries
     * "On___WB" with three underscores, and likewise "Off___WB" for OFF_LABEL.
     */
    public static final LocalizedTag ON_LABEL = new LocalizedTag("On_");
    public static final LocalizedTag OFF_LABEL = new LocalizedTag("Off_");
    public static final LocalizedTag SMS = new LocalizedTag("SMS");
    public static final LocalizedTag AUTH_APP_NAME = new LocalizedTag("Auth_App_Name");
    public static final LocalizedTag MOBILE_APP_NAME = new LocalizedTag("Mobile_App_Name");
    /**
     * The brand tags go through the same resolveKey path as every other constant, so each of them
     * can also be overridden by its own "__WB" entry.
     */
    public static final LocalizedTag WHITE_LABEL_BRAND = new LocalizedTag("White_Label_Brand");
    public static final LocalizedTag DEFAULT_BRAND = new LocalizedTag("Default_Brand");
    public static final LocalizedTag CONNECTION_FAILED = new LocalizedTag("Connection_failed");
    public static final LocalizedTag INSECURE_PROTOCOL = new LocalizedTag("Insecure_protocol");
    public static final LocalizedTag SELF_SIGNED_CERTIFICATE = new LocalizedTag("Self_signed_certificate");
    /**
     * New constants can go anywhere in this list; the LocalizedTag constructor only stores its
     * key, so declaration order has no effect on which text a tag shows.
     */
    public static final LocalizedTag INVALID_LOGIN = new LocalizedTag("Invalid_login");
}
