/*
 * Reads the JNLP codebase through reflection, naming the javax.jnlp classes only as strings:
 * ServiceManager.lookup fetches the BasicService, and getCodeBase is called on the result.
 */
package obtator.download;

import obtator.jutils.Reflection;

public class JnlpServices {

    private static final String JNLP_PREFIX = "javax.jnlp.";

    private static final String BASIC_SERVICE = JNLP_PREFIX + "BasicService";
    
    private static final String SERVICE_MANAGER = JNLP_PREFIX + "ServiceManager";
    
    private static final String GET_CODE_BASE = "getCodeBase";

    private static final String LOOKUP = "lookup";

    private JnlpServices() {
    }

    public static String getCodeBase() throws Exception {
        Object basicServices = lookup( BASIC_SERVICE);
        // A null service from the lookup and a null codebase both give null rather than an
        // exception.
        if( basicServices == null) {
            return null;
        }
        Object codebase = Reflection.invoke( basicServices, GET_CODE_BASE, new Object[0]);
        if( codebase == null) {
            return null;
        }
        return codebase.toString();
    }
    
    public static Object lookup( String serviceName) throws Exception {
        return Reflection.invokeStatic( getServiceClassLoader(), SERVICE_MANAGER, LOOKUP, new Object[] { serviceName});
    }

    private static ClassLoader getServiceClassLoader() {
        // Falls back to the system class loader when the current thread has no context class
        // loader.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        return classLoader != null ? classLoader : ClassLoader.getSystemClassLoader();
    }

}
