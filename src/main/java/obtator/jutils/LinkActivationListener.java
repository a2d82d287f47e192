/*
 * Adapts Swing hyperlink events to a single callback, onLinkClicked, which fires only for
 * activation events.
 */
package obtator.jutils;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public abstract class LinkActivationListener implements HyperlinkListener {
    private final String url;
    
    public LinkActivationListener( String url) {
        this.url = url;
    }
    
    
    /** Notifies about click on the configured link. */
	@Override public void hyperlinkUpdate( HyperlinkEvent event) {
        if ( HyperlinkEvent.EventType.ACTIVATED.equals( event.getEventType() ) ) {
            String desc = event.getDescription();
            // Matches the event description, which holds the link text as written, exactly against
            // the URL given at construction.
            if ( url.equals( desc) ) onLinkClicked();
        }
    }

	
	public abstract void onLinkClicked();
}
