package obtator.jclient;

import javax.swing.Icon;

/**
 * Supplies the icon a label shows; it is read again on every UI update so it follows the theme.
 */
interface IconHolder {
    Icon getActionIcon();
}
