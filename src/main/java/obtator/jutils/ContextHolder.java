package obtator.jutils;

import obtator.jclient.context.IApplicationContext;

/**
 * The application context of the running login.
 */
public final class ContextHolder {
    private ContextHolder() {
    }

    public static IApplicationContext getContext() {
        return StringUtils.getLoginContext();
    }
}
