/*
 * A selectable settings folder made of a path, an optional label that is a message key, and a
 * mutable selected flag. Two options are equal when their paths resolve to the same canonical
 * file, so different spellings of one folder match. addIfAbsent and markSelected rely on that
 * equality to skip duplicates and to tick the matching entry in an array. toString shows the
 * absolute path, followed by the localized label in parentheses when there is one.
 */
package obtator.jclient.login;

import java.io.File;

import obtator.ji18n.Messages;
import obtator.jutils.Logs;

public class SettingsOption {
    private final String path;
    private final String label;
    /**
     * The only mutable field. markSelected rewrites it for every entry of an array.
     */
    private boolean selected;

    public String getPath() {
        return this.path;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * All constructors chain to the three-argument one. The label defaults to null and selected to
     * false.
     */
    public SettingsOption(String path) {
        this(path, null);
    }

    public SettingsOption(String path, String label) {
        this(path, label, false);
    }

    public SettingsOption(String path, boolean selected) {
        this(path, null, selected);
    }

    public SettingsOption(String path, String label, boolean selected) {
        this.path = path;
        this.label = label;
        this.selected = selected;
    }

    @Override
    public boolean equals(Object object) {
        try {
            String[] flags = LoginSession.getFlags();
            if (flags == null) {
                if (object == this) {
                    return true;
                }
                object = object;
            }
            if (flags == null) {
                if (object == null) {
                    return false;
                }
                object = object;
            }
            boolean isOption = object instanceof SettingsOption;
            if (flags != null) {
                return isOption;
            }
            if (isOption) {
                try {
                    // getCanonicalPath resolves . and .. segments and symbolic links and may
                    // consult the file system. For example, /a/b/../c and /a/c are equal.
                    return new File(this.path).getCanonicalPath().equals(new File(((SettingsOption) object).path).getCanonicalPath());
                } catch (Exception pathException) {
                    // A path that cannot be resolved is logged and counts as unequal instead of
                    // throwing.
                    Logs.logWarning(pathException.getMessage());
                    return false;
                }
            }
            return false;
        } catch (Exception exception) {
            // Any other exception is rethrown unchanged through sneakyThrow, so even a checked
            // type leaves equals without being declared.
            throw SettingsOption.sneakyThrow(SettingsOption.passThrough(exception));
        }
    }

    private String toAbsolutePath(String path) {
        // A relative path resolves against the working directory from user.dir.
        return new File(path).getAbsolutePath();
    }

    @Override
    public String toString() {
        String[] flags = LoginSession.getFlags();
        String absolutePath = this.toAbsolutePath(this.path);
        String text = this.label;
        if (flags == null) {
            // For example, path jts with label Browser_settings shows <working dir>/jts followed
            // by the localized text in parentheses. Without a label only the absolute path is
            // shown.
            text = text != null ? absolutePath + " (" + Messages.getString(this.label) + ")" : absolutePath;
        }
        return text;
    }

    public String getAbsolutePath() {
        return this.toAbsolutePath(this.path);
    }

    /**
     * Returns the same array when an equal option is already present. Otherwise it returns a new
     * array one longer with the option first, so adding C to [A, B] gives [C, A, B], and an empty
     * array yields [C].
     */
    public static SettingsOption[] addIfAbsent(SettingsOption option, SettingsOption[] options) {
        String[] flags = LoginSession.getFlags();
        int n = 0;
        String[] loopFlags = flags;
        do {
            if (n >= options.length)
                break;
            boolean found = option.equals(options[n]);
            if (flags != null)
                break;
            if (found) {
                return options;
            }
            ++n;
        } while (loopFlags == null);
        // The new option takes index 0, and the existing entries shift right by one.
        SettingsOption[] result = new SettingsOption[options.length + 1];
        result[0] = option;
        System.arraycopy(options, 0, result, 1, options.length);
        return result;
    }

    /**
     * Selects each entry equal to option and clears every other one, so the selection ends up
     * matching option by canonical path. Entries must be non-null, because setSelected is called
     * on each of them.
     */
    public static void markSelected(SettingsOption[] options, SettingsOption option) {
        String[] flags = LoginSession.getFlags();
        int n = 0;
        String[] loopFlags = flags;
        do {
            if (n >= options.length)
                return;
            options[n].setSelected(option.equals(options[n]));
            ++n;
        } while (loopFlags == null);
    }

    private static Exception passThrough(Exception exception) {
        return exception;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable is thrown as is. The RuntimeException return
        // type lets callers write throw and satisfy the compiler.
        throw (T) thrown;
    }
}
