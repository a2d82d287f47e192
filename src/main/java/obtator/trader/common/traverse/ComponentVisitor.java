package obtator.trader.common.traverse;

import java.awt.Component;

/**
 * Used in conjunction with ComponentTraverser to visit each component of a given container.
 */
public interface ComponentVisitor
{
	public static final ComponentVisitor ENABLER = new EnableComponent(); //Enables every visited component.
	public static final ComponentVisitor DISABLER = new DisableComponent(); //Disables every visited component.

	//Applies the visitor's action to the component.
	void enter( Component c );

	/**
	 * Called to undo a visit; both shown visitors implement it as a no-op.
	 */
	void exit( Component c );
}
