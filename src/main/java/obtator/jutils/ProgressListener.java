package obtator.jutils;

/**
 * Progress listener interface used to display status when processing an operation.
 */
public interface ProgressListener {
    /** Notifies about operation error.
     * @param message - printed message
     */
    void onError( Exception error, String message);
    
    /** Notifies about operation cancellation initiated by user  */
    void onCancel();
    
    /** Notifies about operation progress
     * @param message - printed message
     */
    void setMessage( String message);

    /** Sets progress
     * @param progress - new progress
     */
    void setProgress( int progress);

    /** Notifies about operation to be started.
     */
	void onStart();

	/** Notifies about progress in processed amount.
	 * @param loaded - amount processed so far,
	 * @param total  - total amount to be processed
	 */
	void onProgress( long loaded, long total);

    /** Tells whether operation was cancelled.
     * Operation implementation is expected to react on this response.
     */
    boolean isCancelled();
    
	/**
	 * Shared listener that ignores all events and never reports cancellation; usable where a
	 * listener is optional.
	 */
	ProgressListener NO_OP_LISTENER = new NoOpProgressListener();
}
