package obtator.jconnection;

import javax.swing.JButton;

/**
 * Lets callers apply their own setup to a button, which is changed in place.
 */
public interface ButtonInitializer {

	/**
	 * Initializes the given JButton instance.
	 */
	void initButton(JButton button);

}
