package obtator.jclient.login;

import java.util.Locale;

import obtator.jauthentication.AuthListener;
import obtator.jauthentication.TokenProtocol;
import obtator.jsetting.JtsIniSettings;
import obtator.jutils.StringUtils;
import obtator.trader.common.url.AdditionalDemoUser;

/**
 * One user's login as it goes through the program: the name and password typed, the demo choice,
 * and what the server tells about the user later (alias, paper account, linked session).
 */
public class LoginSession {
    /** The built-in demo account, used when the demo user name is typed with no password. */
    public static final Account DEMO = new Account("demo", "demo");

    private String loginName;
    private final String password;
    private final String options;
    private final AdditionalDemoUser demoUser;
    private String originalUser;
    private LoginSession demoSession;
    private LoginSession linkedSession;
    private LoginSession loginContext;
    private String displayName;
    private String linkedUser;
    private String alias;
    private String paperUser;
    private String userNameFromAlias;
    private boolean consent;
    private String userOptions;
    private AuthListener sessionInfo;
    private AuthListener restartToken;
    private long restartTime;
    private volatile boolean active;
    private volatile boolean inProgress;

    public LoginSession(String loginName, String password, String options, AdditionalDemoUser demoUser) {
        this.loginName = loginName;
        this.password = password;
        this.options = options;
        this.demoUser = demoUser;
    }

    /**
     * A session without a password, for a linked account or a connection that only asks the
     * server.
     */
    public LoginSession(String loginName, String options) {
        this(loginName, null, options, null);
    }

    /** Guard flags of the settings classes: null in normal runs. */
    public static String[] getFlags() {
        return null;
    }

    /** Guard flag of the launcher: null in normal runs. */
    public static String[] getPendingArgs() {
        return null;
    }

    public static String normalizeUsername(String username) {
        return username == null ? null : username.trim().toLowerCase(Locale.ENGLISH);
    }

    public static boolean isDemoUsername(String username) {
        return username != null && DEMO.getUsername().equals(normalizeUsername(username));
    }

    /** A guest logs in under a name tagged with this machine's hardware id. */
    public static boolean isGuestUsername(String username) {
        return LoginLauncher.isHardwareTaggedName(username);
    }

    /** Names that log in without a password: the demo account. */
    public static boolean requiresNoPassword(String username) {
        return isDemoUsername(username);
    }

    /** Some text, one '@', and a domain with a dot after it. */
    public static boolean isEmail(String username) {
        return username != null && username.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    public static boolean isRestartLogin(LoginSession session) {
        return session != null && session.restartToken != null;
    }

    /** A login that proves itself with a password, not a demo or a password-less account. */
    public static boolean isSecure(LoginSession session) {
        return session != null && !requiresNoPassword(session.getUserName())
                && StringUtils.isNotEmpty(session.getPassword());
    }

    /** The name as typed. */
    public String getLoginName() {
        return this.loginName;
    }

    /** The name the server allocated, for a demo login. */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUser() {
        return this.loginName;
    }

    /** The real user: the name the server gave for an alias, else the name typed. */
    public String getUserName() {
        return StringUtils.isEmpty(this.userNameFromAlias) ? this.loginName : this.userNameFromAlias;
    }

    /** For a demo session the user who asked for it, else the user name. */
    public String getResolvedLoginName() {
        return this.hasSettingsUser() ? this.originalUser : this.getUserName();
    }

    public String getPassword() {
        return this.password;
    }

    /** The demo service operation: the name typed when the demo was chosen. */
    public String getOptions() {
        return this.options;
    }

    public AdditionalDemoUser getDemoUser() {
        return this.demoUser;
    }

    public String getOriginalUser() {
        return this.originalUser;
    }

    public void setOriginalUser(String originalUser) {
        this.originalUser = originalUser;
    }

    public void setDemoSession(LoginSession demoSession) {
        this.demoSession = demoSession;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLinkedUser() {
        return this.linkedUser;
    }

    public void setLinkedUser(String linkedUser) {
        this.linkedUser = linkedUser;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setLinkedSession(LoginSession linkedSession) {
        this.linkedSession = linkedSession;
    }

    public void setLoginContext(LoginSession loginContext) {
        this.loginContext = loginContext;
    }

    /** The session of the login running for this one: the user who logs in. */
    public LoginSession getLoginContext() {
        return this.loginContext;
    }

    public boolean isPaperUser() {
        return this.paperUser != null;
    }

    public void setPaperUser(String paperUser) {
        this.paperUser = paperUser;
    }

    public String getUserNameFromAlias() {
        return this.userNameFromAlias;
    }

    public void setUserNameFromAlias(String userNameFromAlias) {
        this.userNameFromAlias = userNameFromAlias;
    }

    /** The user's options kept in jts.ini, sent with the login. */
    public void setUserOptions(String userOptions) {
        this.userOptions = userOptions;
    }

    public void setConsent(boolean consent) {
        this.consent = consent;
    }

    public AuthListener getSessionInfo() {
        return this.sessionInfo != null ? this.sessionInfo : this.restartToken;
    }

    public void setSessionInfo(AuthListener sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /** Set only for an automatic restart, which logs in again with this token. */
    public void setRestartToken(AuthListener restartToken) {
        this.restartToken = restartToken;
    }

    public void setRestartTime(long restartTime) {
        this.restartTime = restartTime;
    }

    /** The application's logon (jar download, then FIX logon) is under way, or has ended. */
    public void setInProgress(boolean inProgress) {
        if (inProgress) {
            this.active = true;
        }
        this.inProgress = inProgress;
    }

    public boolean isRunning() {
        return this.inProgress;
    }

    /** A logon was started with this session since it was made or reset. */
    public boolean isActive() {
        return this.active;
    }

    /** Ready for a new logon. */
    public void reset() {
        this.inProgress = false;
        this.active = false;
    }

    /** The account the user's files are kept under: the paper account while one is set. */
    public String getAccountId() {
        return this.isPaperUser() ? this.paperUser : this.getUserName();
    }

    /** A user with a linked session (a paper account beside a live one) keeps both under one name. */
    public boolean isMultiUser() {
        return this.linkedSession != null;
    }

    public String getMultiUserName() {
        return this.linkedSession.getUserName();
    }

    /** A demo session keeps the settings of the user who asked for it. */
    public boolean hasSettingsUser() {
        return StringUtils.isNotEmpty(this.originalUser);
    }

    public String getSettingsUserName() {
        return this.originalUser;
    }

    /** A user who has no settings directory yet on this machine. */
    public boolean isNewUser() {
        return !LoginLauncher.hasAnyUserDir(this);
    }

    /** The jts.ini settings of this launch, which the session's choices are kept in. */
    public JtsIniSettings getSettings() {
        return LoginLauncher.getInstance().getSettings();
    }

    /** The token protocol this user logged in with last time, kept in jts.ini. */
    public TokenProtocol getLastTokenProtocol() {
        return JtsIniSettings.getToken(this.getUserName());
    }

    /** What the legacy authentication request carries: the user name. */
    public String getCredentials() {
        return this.getUserName();
    }

    /** The secret answered to a legacy challenge: the challenge key followed by the password. */
    public String getDigestInput(String challengeKey) {
        return challengeKey + (this.password == null ? "" : this.password);
    }

    /**
     * A fixed user name and password.
     */
    public static final class Account {
        private final String username;
        private final String password;

        Account(String username, String password) {
            this.username = username;
            this.password = password;
        }

        public String getUsername() {
            return this.username;
        }

        public String getPassword() {
            return this.password;
        }
    }
}
