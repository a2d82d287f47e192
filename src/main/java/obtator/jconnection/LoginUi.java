package obtator.jconnection;

/**
 * The login form, which a login answer can switch off.
 */
public interface LoginUi {
    void setActive(boolean active);
}
