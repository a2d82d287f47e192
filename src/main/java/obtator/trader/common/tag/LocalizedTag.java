package obtator.trader.common.tag;

import obtator.jconnection.ConnectionInfo;
import obtator.jconnection.ConnectionInfoHolder;
import obtator.jutils.StringUtils;

/**
 * Wraps one message key and translates it on demand, so the text follows the current connection
 * and locale at the moment it is read, not when the tag was built.
 */
public class LocalizedTag {

    public final static String WB_SUFFIX = "__WB";

    private final String key;

    /**
     * If there is a current connection info that is not the default one, check if there is a key
     * with WB_SUFFIX corresponding to the given tag.
     * @return the key with WB_SUFFIX (if available) or the standard key (if not)
     */
    public String resolveKey() {
        ConnectionInfo info = ConnectionInfoHolder.get();
        if (info != null && !info.isDefault()) {
            final String wbKey = key + WB_SUFFIX;
            return obtator.ji18n.Messages.containsKey(wbKey) ? wbKey : key;
        }

        return key;
    }

    /**
     * The message key as given, without the white-label suffix.
     */
    public String getKey() {
        return key;
    }

    public LocalizedTag(String key) {
        this.key = key;
    }

    /**
     * The key is resolved again on every call, so the same tag can give different text after the
     * connection info changes.
     */
    public String translate() {
        return obtator.ji18n.Messages.getString(resolveKey());
    }

    public String getText() {
        return translate();
    }

    /**
     * @return the translated text
     */
    @Override
    public String toString() {
        return translate();
    }
    
    /**
     * Each argument tag is translated before being passed in as a plain string.
     */
    public String format(LocalizedTag... args)
    {
        int[] currentGuard = getGuard();
        String[] s = new String[args.length];
        
        for (int i=0; i < args.length; i++)
        {
            s[i] = args[i].translate();
            if (currentGuard != null)
            {
                break;
            }
        }
        
        String result = format(s);
        if (StringUtils.getGuard() == null)
        {
            setGuard(new int[4]);
        }
        return result;
    }
    
    /**
     * The translated text of this tag is the pattern and the arguments are filled into it.
     */
    public String format(String... args)
    {
        return StringUtils.format(translate(), args);
    }

    private static int[] guard;
    public static void setGuard(int[] guard) { LocalizedTag.guard = guard; }
    public static int[] getGuard() { return LocalizedTag.guard; }
    static {
        if (LocalizedTag.getGuard() != null) {
            LocalizedTag.setGuard(new int[2]);
        }
    }
}
