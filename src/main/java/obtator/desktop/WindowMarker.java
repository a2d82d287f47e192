package obtator.desktop;

/**
 * Marker interface.
 * 
 * */
public interface WindowMarker {

    // This is a marker interface. It has no methods.

}
