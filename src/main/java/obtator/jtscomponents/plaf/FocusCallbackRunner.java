/*
 * Runs the completion callback of the LookAndFeelApplier it was created with.
 */
package obtator.jtscomponents.plaf;

class FocusCallbackRunner implements Runnable
{
	final LookAndFeelApplier parent;

	FocusCallbackRunner(LookAndFeelApplier parent)
	{
		this.parent = parent;
	}

	public void run()
	{
		parent.completion.run();
	}
}
