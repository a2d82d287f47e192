package obtator.jconnection.ssl;

import javax.swing.JComponent;

/**
 * <code>PlaceholderComponent</code> is a sub-class of {@link JComponent} with
 * no states. The behavior of the component is same as that of base
 * implementation.
 *
 */
final class PlaceholderComponent extends JComponent {
	//-------------------------------------------------------------------------
	/**
	 * Constructs a new component.
	 */
	public PlaceholderComponent() {}
}
