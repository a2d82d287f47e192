/*
 * Text pane that renders input beginning with "<html>" as an HTML document and shows any other
 * input as plain text. HTML input gets an HTMLEditorKit, uses the component's own font and
 * colours, and is read into a fresh HTMLDocument. Hyperlink events go to a per-pane LinkHandler
 * or, when an action map is given, to a MapLinkListener built from that map and the input. The
 * loaded flag is read and written only through the static isLoaded and setLoaded helpers.
 */
package obtator.jutils;

import java.awt.event.ActionListener;
import java.io.StringReader;
import java.util.Map;

import javax.swing.JTextPane;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class HtmlTextPane extends JTextPane {
    
    public static final int MAX_LENGTH = 500;
    
    private boolean loaded = false;
    private final HyperlinkListener linkListener = new LinkHandler( this);

    
    public HtmlTextPane( String input) {
        this( input, null);
    }
    public HtmlTextPane( String input, Map<String, ActionListener> actions) {
        super();
        
        StringUtils[] holder = Logs.getHolder();
        boolean isHtml = (holder == null || input != null) && input.startsWith( "<html>");
        if (isHtml && holder != null) {
            setEditorKit( new HTMLEditorKit());
            putClientProperty( "JEditorPane.honorDisplayProperties", Boolean.TRUE);
            loadHtml( this, input);
            HyperlinkListener listener = linkListener;
            // A null or empty map keeps the default link handler.
            if (actions != null && !actions.isEmpty()) {
                listener = new MapLinkListener( this, actions, input);
            }
            addHyperlinkListener( listener);
        } else {
            setText( input);
        }
    }

    private void loadHtml( JTextPane pane, String text) {
        StringReader contentReader = new StringReader( text);
        try {
            // A read failure is logged rather than thrown, so construction still completes.
            pane.read( contentReader, new HTMLDocument());
        } catch (Exception e) {
            Logs.logError( "Unable to load message document", e);
        }
    }

	static boolean isLoaded( HtmlTextPane pane) {
		return pane.loaded;
	}
    /**
     * Returns the value it stored, so a caller can set the flag and test it in one expression.
     */
    static boolean setLoaded( HtmlTextPane pane, boolean loaded) {
		pane.loaded = loaded;
		return loaded;
	}

}
