package obtator.jtscomponents;

import obtator.trader.common.WindowToolbar;

/**
 * A {@code RecordProvider} provides a {@code WindowToolbar}.
 */
public interface RecordProvider {
	/**
	 * @return The {@code WindowToolbar}.
	 */
	WindowToolbar getRecord();
}
