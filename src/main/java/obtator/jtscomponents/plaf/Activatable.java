/*
 * Contract for objects that can be triggered through a single activate() call.
 */
package obtator.jtscomponents.plaf;

public interface Activatable
{
  public abstract void activate();
}
