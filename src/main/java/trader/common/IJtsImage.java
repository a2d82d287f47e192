package trader.common;

/**
 * Image of the trader client, cached per rendering kind.
 */
public interface IJtsImage {
    /**
     * Kinds of rendering of one image; the name is part of the cache key.
     */
    enum IconType {
        IMAGE,
        NORMAL,
        DIMMED
    }
}
