package obtator.jauthentication;

import javax.swing.Icon;

/**
 * Source of the icon shown beside a login error.
 */
public interface IconProvider {
   Icon getIcon();
}
