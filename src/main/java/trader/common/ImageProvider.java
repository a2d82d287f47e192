package trader.common;

/**
 * Marker for panels that paint images of their own.
 */
public interface ImageProvider {
}
