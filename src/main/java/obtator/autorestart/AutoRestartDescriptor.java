/*
 * Holds one set of restart settings: restart type, session id, login name, session token and
 * paper-mode flag. All of them are copied from an AutoRestartDescriptorBuilder through its
 * package-private accessors and never change afterwards. Outside this package, instances come only
 * from the builder's build(). A static int array is shared by every instance and can be read or
 * replaced through public static methods. It is set when the class loads, and
 * AutoRestartType.forValue reads it to decide how codes match.
 */
package obtator.autorestart;

import obtator.jauthentication.AuthListener;
import obtator.jutils.StringUtils;

public class AutoRestartDescriptor {
    private final AutoRestartType       autoRestartType;
    private final String                sessionId;
    private final String                loginName;
    private final AuthListener          sessionToken;
    private final boolean               paperMode;
    /**
     * Static, so one array serves the whole class; AutoRestartType.forValue behaves differently
     * when it is null.
     */
    private static  int[]    guard;
    static {
        // Runs once at class load, so the array is non-null from the start unless setGuard(null)
        // is called later.
        if ( getGuard() == null ) {
            setGuard( (new int[3]) );
        }
    }
    /**
     * Constructor.
     */
    private AutoRestartDescriptor(AutoRestartDescriptorBuilder builder) {
        autoRestartType = AutoRestartDescriptorBuilder.autoRestartTypeOf(builder);
        sessionId = AutoRestartDescriptorBuilder.sessionIdOf(builder);
        loginName = AutoRestartDescriptorBuilder.loginNameOf(builder);
        sessionToken = AutoRestartDescriptorBuilder.sessionTokenOf(builder);
        paperMode = AutoRestartDescriptorBuilder.paperModeOf(builder);
    }

    /**
     * The tag argument is never read, and build() passes null for it; all work is done by the
     * private constructor.
     */
    AutoRestartDescriptor(AutoRestartDescriptorBuilder builder, DescriptorAccessTag tag) {
        this(builder);
    }

    @Override
    public String toString() {
        final StringBuilder sb = (new StringBuilder());
        sb.append("AutoRestartDescriptor[");
        final  int[]  currentGuard = getGuard();
        sb.append("autoRestartType=").append(autoRestartType);
        sb.append(",sessionId=").append(sessionId);
        // loginName is left out of the text, so it does not appear in log output that uses
        // toString.
        sb.append(",sessionToken=").append(sessionToken);
        sb.append(",paperMode=").append(paperMode);
        sb.append("]");
        final  String  result = (sb.toString());
        // If the shared array has been cleared, toString stores a new three-element array in
        // StringUtils, not in this class.
        if ( currentGuard == null ) {
            StringUtils.setGuard( (new int[3]) );
        }
        return result;
    }

    public AutoRestartType getAutoRestartType() {
        return autoRestartType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getLoginName() {
        return loginName;
    }

    public AuthListener getSessionToken() {
        return sessionToken;
    }

    public boolean isPaperMode() {
        return paperMode;
    }

    public static void setGuard( int[] guard ) {
        AutoRestartDescriptor.guard = guard;
    }

    public static int[] getGuard() {
        return guard;
    }
}
