package obtator.jfix;

/**
 * Tag interface without members.
 */
public interface Marker
{
}
