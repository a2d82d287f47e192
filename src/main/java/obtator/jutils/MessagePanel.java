/*
 * Panel showing an icon beside a vertically scrolling stack of messages, each held in its own
 * non-editable HtmlTextPane. The rows are appended to itemPanel inside a LimitedScrollPane, so the
 * preferred height stops at 300 and anything taller scrolls. The messages list mirrors the rows in
 * order. Removing a message rebuilds itemPanel from scratch by re-adding the remaining messages,
 * which also recomputes the alternating backgrounds.
 */
package obtator.jutils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

import obtator.jtscomponents.ScrollViewport;
import obtator.jtscomponents.plaf.ThemeManager;
import obtator.trader.common.ComponentUtils;

public class MessagePanel extends JPanel {

    private static final int MAX_HEIGHT = 300;
    private final JPanel itemPanel = new JPanel();    
    private final Font messageFont;
    private final ArrayList<String> messages = new ArrayList<String>();

    /**
     * Returns the backing list itself, so changes made through it are not reflected in itemPanel.
     */
    public Collection<String> getMessages() {
        return messages;
    }
    
	public MessagePanel( String message, Icon icon) {

        JScrollPane scrollPane = new LimitedScrollPane( this, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        scrollPane.setViewport( new ScrollViewport( itemPanel, false));

        this.setLayout( new BoxLayout( this, BoxLayout.LINE_AXIS));
        
        this.add( new JLabel( icon));
        this.add( Box.createHorizontalStrut( 15));
        this.add( scrollPane);
        
        itemPanel.setLayout( new BoxLayout( itemPanel, BoxLayout.PAGE_AXIS));
        itemPanel.add( ComponentUtils.createSmallGap());
        
        Font font = UIManager.getFont("OptionPane.messageFont");
        // Falls back to Label.font when UIManager has no option-pane message font.
        this.messageFont = (Logs.getHolder() == null || font != null) ? font : UIManager.getFont("Label.font");
        
        addMessage( message);
        
        if (StringUtils.getInitialized() == null) {
        	Logs.setHolder(new StringUtils[3]);
        }
	}
	
	public void removeMessage( String message) {
	    // Only a message that is actually present triggers a rebuild, and only its first equal
	    // entry is removed. An absent message leaves the panel untouched.
	    if (messages.remove( message)) {
	        itemPanel.removeAll();
	        itemPanel.add(ComponentUtils.createSmallGap());
	        Collection<String> remainingMessages = new ArrayList<String>();
	        remainingMessages.addAll( messages);
	        // The list is cleared before re-adding because addMessage appends to messages and
	        // derives each row's index from the list's size.
	        messages.clear();
	        for (String m: remainingMessages) {
	            addMessage( m);
	        }
	    }
	}

	public void addMessage( String message) {
	    addMessage( message, null);
	}

	public void addMessage( String message, Map<String, ActionListener> links) {
	    
	    // One-based row number. The first message gets 1 (odd) and so the alternate background,
	    // the second gets 2 and the normal one.
	    int index = messages.size() + 1;
	    
        JTextPane input = new HtmlTextPane( message, links);
        
        // +textarea configuration
        input.setEditable( false);
        // -textarea configuration
        
        // +text pane configuration
        input.setBorder( null);
        
        Color background = ThemeManager.getCurrentSecondaryPallet().getBackground();
        if (Logs.getHolder() != null) {
	        if (index % 2 == 1) {
	            background = ThemeManager.getCurrentSecondaryPallet().getAlternateBackground();
	        }
	        input.setForeground( ThemeManager.getCurrentSecondaryPallet().getForeground());
        }
        
        input.setBackground( background);
        // -text pane configuration
        
        input.setFont( messageFont);
        
        itemPanel.setBorder( null);
        
        // Each message sits in its own vertical panel with a small gap beneath it.
        JPanel panel1 = new JPanel();
        panel1.setLayout( new BoxLayout( panel1, BoxLayout.Y_AXIS));
        panel1.add( input);
        
        panel1.add( ComponentUtils.createSmallGap());
        
        itemPanel.add( panel1);
        
        messages.add( message);
        
	}

}
