package obtator.trader.common;

/**
 * Image kinds.
 */
public enum BasicImageIcon$ImageType {
	/** Default image. */
	DEFAULT,
	/** Animated image. */
	ANIMATED;
}
