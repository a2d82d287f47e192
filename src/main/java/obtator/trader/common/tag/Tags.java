package obtator.trader.common.tag;

/**
 * Message keys of the connection dialogs (reconnect, connection error, login help).
 */
public class Tags {

    private Tags() {
    }

    public static final LocalizedTag RECONNECT = new LocalizedTag("Reconnect");
    public static final LocalizedTag EXIT = new LocalizedTag("Exit");
    public static final LocalizedTag RETRY = new LocalizedTag("Retry");
    public static final LocalizedTag CLOSE = new LocalizedTag("Close");
    public static final LocalizedTag RECONNECT_TITLE = new LocalizedTag("Reconnect_title");
    public static final LocalizedTag RECONNECT_MESSAGE = new LocalizedTag("Reconnect_message");
    public static final LocalizedTag DUPLICATE_LOGON_MESSAGE = new LocalizedTag("Duplicate_logon_message");
    public static final LocalizedTag LOGIN_HELP = new LocalizedTag("Login_help");
    public static final LocalizedTag CONNECTION_ERROR_TITLE = new LocalizedTag("Connection_error_title");
    public static final LocalizedTag CONNECTION_ERROR_MESSAGE = new LocalizedTag("Connection_error_message");
}
