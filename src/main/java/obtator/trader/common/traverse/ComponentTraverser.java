package obtator.trader.common.traverse;

import java.awt.Container;

/**
 * Creates traversals over the components contained in a container.
 */
public class ComponentTraverser
{
	/**
	 * Default traversal option.
	 */
	public static final TraverseMode DEFAULT = new TraverseMode( null );
	/**
	 * Modes are told apart by identity only, so each constant is a distinct instance and must be
	 * compared with ==.
	 */
	public static final TraverseMode RECURSIVE = new TraverseMode( null );
	public static final TraverseMode VISIBLE_ONLY = new TraverseMode( null );
	public static final TraverseMode FOCUSABLE = new TraverseMode( null );
	public static final TraverseMode EDITABLE = new TraverseMode( null );

	/**
	 * Creates a traversal of the container in {@link #RECURSIVE} mode.
	 * @param visitor the visitor that defines the action to be performed on every component in the traversal.
	 * @param c the container at which the traversal should begin.
	 */
	public static Traversal traverseRecursive( ComponentVisitor visitor, Container c )
		{
			// Same as traverse with RECURSIVE, so the same exception rules apply.
			return ComponentTraverser.traverse( ComponentTraverser.RECURSIVE, visitor, c );
		}

	/**
	 * Creates a traversal of the container in {@link #DEFAULT} mode.
	 * @param visitor the visitor that defines the action to be performed on every component in the traversal.
	 * @param c the container at which the traversal should begin.
	 */
	public static Traversal traverseDefault( ComponentVisitor visitor, Container c )
		{
			return ComponentTraverser.traverse( ComponentTraverser.DEFAULT, visitor, c );
		}

	/**
	 * Creates a traversal of a container for the given mode.
	 * @param type the traversal mode.
	 * @param visitor the visitor that defines the action to be performed on every component in the traversal.
	 * @param container the container at which the traversal should begin.
	 */
	public static Traversal traverse( TraverseMode type, ComponentVisitor visitor, Container container )
		{
			// Modes are dispatched only while TraverseState is active; each constant maps to one
			// Traversal implementation.
			if( TraverseState.isActive() )
			{
				if( type == ComponentTraverser.RECURSIVE )
				{
					return ContainerWalker.createRecursive( visitor, container );
				}

				if( type == ComponentTraverser.DEFAULT )
				{
					return ContainerWalker.createShallow( visitor, container );
				}

				if( type == ComponentTraverser.VISIBLE_ONLY )
				{
					return VisibleContainerVisit.create( visitor, container );
				}

				if( type == ComponentTraverser.FOCUSABLE )
				{
					return FocusableContainerVisit.create( visitor, container );
				}

				if( type == ComponentTraverser.EDITABLE )
				{
					return new EditableContainerVisit( visitor, container );
				}
			}
			else if( type == ComponentTraverser.RECURSIVE )
			{
				new EditableContainerVisit( visitor, container );
			}

			// Reached for a null or unrecognised mode, and whenever TraverseState is inactive.
			throw new IllegalArgumentException( "can't recognize type [" + type + "]" );
		}

	/**
	 * Static factory only; never instantiated.
	 */
	private ComponentTraverser()
		{
		}
}
