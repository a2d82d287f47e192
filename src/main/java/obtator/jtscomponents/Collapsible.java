package obtator.jtscomponents;

/**
 * A {@code Collapsible} component can either be collapsed or uncollapsed.
 */
public interface Collapsible {
	/**
	 * @return If {@code true} the component is collapsed, {@code false} otherwise
	 */
	boolean isCollapsed();
}
