package obtator.trader.common;

/**
 * Holder of the image kinds that ResizableIcon loads.
 */
public final class BasicImageIcon {
	/**
	 * Image kinds.
	 */
	public enum ImageType {
		/** Default image. */
		DEFAULT,
		/** Animated image. */
		ANIMATED;
	}

	private BasicImageIcon() {
	}
}
