package feature.search.recorder;

/**
 * Marker for windows that can be recorded.
 */
public interface RecordableWindow {
}
