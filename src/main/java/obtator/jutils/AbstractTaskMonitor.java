/*
 * Keeps the last message and progress value reported through the listener callbacks and forwards
 * each change to the subclass hooks onMessage and onProgressChanged. Completion is derived from
 * the stored progress: 1 counts as done, 0 as finished but not done, and the initial -1 as
 * neither. Errors and cancellation store their text through setMessage, as do ordinary messages.
 * Any message that hasMessage sees therefore keeps isSuccessful false.
 */
package obtator.jutils;

/**
 * Base progress listener remembering the last message and the last progress value.
 */
public abstract class AbstractTaskMonitor implements ProgressListener {
    private int progress = -1;
    private String lastMessage;

    
    public boolean hasMessage() { return StringUtils.isNotEmpty(lastMessage); }
    
    
    public boolean isDone() { return 1==progress; }

    
    public boolean isFinished() { return 0 == progress || isDone(); }

    /** Done, with no error or cancel message on the way. */
    public boolean isSuccessful() { return isDone() && !hasMessage(); }

    
    @Override
    public boolean isCancelled() { return false; }

    
	@Override
	public void onStart() { }
	
	
	@Override
	public void onProgress( long loaded, long total) { }

	
    protected abstract void onProgressChanged( int progress);

    
    protected abstract void onMessage( String msg);

    
    @Override
    public final void onError( Exception error, String msg) { setMessage( msg); }

    
    @Override
    public final void setMessage( final String msg) {
        lastMessage = msg;
        onMessage( msg);
    }


    @Override
    public void setProgress( int progress) {
        this.progress = progress;
        onProgressChanged( progress);
    }

    
    @Override
    public final void onCancel() { setMessage( "Cancelled by user"); }
}
