/*
 * Progress listener that ignores every callback and never reports cancellation; it is shared as
 * ProgressListener.NO_OP_LISTENER.
 */
package obtator.jutils;

final class NoOpProgressListener implements ProgressListener {
	@Override public void onCancel() { }
	
	@Override public boolean isCancelled() { return false; }
	
	@Override public void setMessage( String msg) { }
	
	@Override public void onError( Exception error, String msg) { }
	
	@Override public void setProgress( int progress) { }
	
	@Override public void onStart() { }
	
	@Override public void onProgress( long loaded, long total) { }
}
