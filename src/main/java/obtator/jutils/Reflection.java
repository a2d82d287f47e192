package obtator.jutils;

import java.lang.reflect.Method;

/**
 * Calls methods of classes that may be missing at run time (the JNLP services).
 */
public final class Reflection {
    private Reflection() {
    }

    private static Class<?>[] typesOf(Object[] args) {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i] == null ? Object.class : args[i].getClass();
        }
        return types;
    }

    /** Calls a public method of the object, chosen by name and argument types. */
    public static Object invoke(Object target, String method, Object[] args) throws Exception {
        Method m = target.getClass().getMethod(method, typesOf(args));
        return m.invoke(target, args);
    }

    /** Loads the class through the loader and calls its public static method. */
    public static Object invokeStatic(ClassLoader loader, String className, String method, Object[] args) throws Exception {
        Class<?> cls = Class.forName(className, true, loader);
        return cls.getMethod(method, typesOf(args)).invoke(null, args);
    }
}
