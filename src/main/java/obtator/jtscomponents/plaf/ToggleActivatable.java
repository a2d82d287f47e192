/*
 * Adds an isActivated query to Activatable, which HoverCursorListener checks before acting.
 */
package obtator.jtscomponents.plaf;

public abstract interface ToggleActivatable
  extends Activatable
{
  public abstract boolean isActivated();
}
