package obtator.trader.common.traverse;

/**
 * Marker interface.
 */
public interface RendererMarker
{
}
