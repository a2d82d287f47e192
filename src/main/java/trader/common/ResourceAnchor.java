package trader.common;

/**
 * Anchor of the common image resources: they are looked up relative to this class, under
 * images/.
 */
public final class ResourceAnchor {
    private ResourceAnchor() {
    }
}
