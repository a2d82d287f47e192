/*
 * Installs a multiplexing look and feel whose defaults table suppresses UI errors. The constructor
 * copies the parent's defaults into a SilentUIDefaults table, and getDefaults returns that table.
 * installLookAndFeel puts this class's name into the Swing property for the multiplexing look and
 * feel. If UIManager has already initialized its state, it uses reflection on UIManager's private
 * members to reload properties and rerun its initialization steps. Failures are printed to
 * standard error and not rethrown.
 */
package feature.search.recorder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.multi.MultiLookAndFeel;

import mivalia.DontObfuscate;

/** Multiplexing look and feel whose defaults do not report UI errors.
 * @see MultiLookAndFeel
 * <p> Class must be public so that Swing can instantiate it by name.
 *
 */
public class JtsMultiLookAndFeel extends MultiLookAndFeel implements DontObfuscate {

    /**
     * This field is initialized before the constructor body runs, so it exists when the parent's
     * defaults are copied into it.
     */
    private final UIDefaults m_table = new SilentUIDefaults();

    public JtsMultiLookAndFeel() {
        super();
        // Copies the parent's entries once, at construction; getDefaults then serves this copy.
        m_table.putAll(super.getDefaults());
    }

    @Override
    public UIDefaults getDefaults() {
        return m_table;
    }

    public static void installLookAndFeel() {
        // Setting the property alone is enough only if UIManager has not yet read its properties.
        // If it has, the branch below makes it read them again.
        System.setProperty("swing.plaf.multiplexinglaf", JtsMultiLookAndFeel.class.getName());

        try {
            Method getLafStateMethod = UIManager.class.getDeclaredMethod("getLAFState");
            getLafStateMethod.setAccessible(true);
            Object lfState = getLafStateMethod.invoke(null);

            Properties defaultProps;
            // The private initialized flag shows whether UIManager has already loaded its state.
            // When it is false, nothing more is done here.
            Field lfInitializedField = lfState.getClass().getDeclaredField("initialized");
            lfInitializedField.setAccessible(true);

            // already initialized UIManager has to re-read the properties to pick up the new multiplexing LAF
            if (lfInitializedField.getBoolean(lfState)) {
                // The steps below run in a fixed order: load the properties, then initialize
                // system defaults, the default look and feel, the auxiliary ones and the installed
                // ones. Each step receives the same defaultProps.
                Method loadSwingPropertiesMethod = UIManager.class.getDeclaredMethod("loadSwingProperties");
                loadSwingPropertiesMethod.setAccessible(true);
                defaultProps = (Properties) loadSwingPropertiesMethod.invoke(null);

                Method initSystemDefaultsMethod =
                        UIManager.class.getDeclaredMethod("initializeSystemDefaults", Properties.class);
                initSystemDefaultsMethod.setAccessible(true);
                initSystemDefaultsMethod.invoke(null, defaultProps);

                Method initDefaultLafMethod =
                        UIManager.class.getDeclaredMethod("initializeDefaultLAF", Properties.class);
                initDefaultLafMethod.setAccessible(true);
                initDefaultLafMethod.invoke(null, defaultProps);

                Method initAuxiliaryLafsMethod =
                        UIManager.class.getDeclaredMethod("initializeAuxiliaryLAFs", Properties.class);
                initAuxiliaryLafsMethod.setAccessible(true);
                initAuxiliaryLafsMethod.invoke(null, defaultProps);

                Method initInstalledLafs =
                        UIManager.class.getDeclaredMethod("initializeInstalledLAFs", Properties.class);
                initInstalledLafs.setAccessible(true);
                initInstalledLafs.invoke(null, defaultProps);
            }
        }
        catch (Exception e) {
            // Any reflection failure, such as a missing private member, is only printed, and the
            // reinitialization is skipped from that point on.
            e.printStackTrace(System.err);
        }
    }
}
