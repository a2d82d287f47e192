package obtator.trader.common;

/** Types of windows. */
public enum BaseUICommon$WindowType {
	/**
	 * Constant names are used as they stand.
	 */
	DONT_CHANGE_PARENT,
	FIND_BETTER_PARENT,
	TOOLTIP_ONLY,
	NONE;
}
