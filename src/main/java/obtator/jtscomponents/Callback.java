/*
 * A single action with no arguments and no result, run through perform.
 */
package obtator.jtscomponents;

public interface Callback {
	void perform();
}
