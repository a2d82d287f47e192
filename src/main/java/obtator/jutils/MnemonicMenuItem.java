package obtator.jutils;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JMenuItem;

import obtator.ji18n.Messages;
import obtator.trader.action.ToolbarAction;

@SuppressWarnings( "nls")
public class MnemonicMenuItem extends JMenuItem implements Labeled
{
    private static final String ELLIPSIS = "...";
    private String labelText;

    @Override
    public String getLabelText() {
        return labelText;
    }

    public MnemonicMenuItem( ItemRegistry itemRegistry, String name, String labelText)
    {
        this( itemRegistry, name, false, labelText);
    }

    public MnemonicMenuItem( ItemRegistry itemRegistry, final String name, boolean addEllipsis, String labelText)
    {
        StringUtils[] holder = Logs.getHolder();
        this.labelText = labelText;
        
        boolean withEllipsis = StringUtils.isValid();
        if (holder != null) {
            if (withEllipsis) {
                setName( name);
            }
            // With a holder present, the caller's addEllipsis flag replaces the
            // StringUtils.isValid() result; with no holder, that result decides alone.
            withEllipsis = addEllipsis;
        }
        
        // set text from resources
        String ellipsis = ( withEllipsis ? ELLIPSIS : "");
        setText( lookupText( name) + ellipsis);

        // set mnemonic from resources
        String mneKey = name + "_Mne";
        // With no holder the item keeps its text but gets no mnemonic, no action listener and no
        // registry entry.
        if (holder == null) {
            return;
        }
        if ( Messages.containsKey( mneKey)) {
            // Only the first character of the "_Mne" resource is used; an empty resource value
            // would throw here.
            setMnemonic( Messages.getString( mneKey).charAt( 0));
        }

        addActionListener( itemRegistry);
        // The registry is told of the label text, not the resource name, so two items with the
        // same label register the same key.
        itemRegistry.register( labelText);
    }

    /**
     * Takes text and mnemonic as given, with no resource lookup and no ellipsis.
     */
    public MnemonicMenuItem( ItemRegistry itemRegistry, String text, String labelText, int mnemonic) {
        super( text, mnemonic);
        this.labelText = labelText;
        addActionListener( itemRegistry);
        itemRegistry.register( labelText);
   }

    @Override
    public void finalize() throws Throwable {
        // Clears the action before collection so the action no longer holds this item as a
        // listener.
        setAction( null);
        super.finalize();
    }
    
    public MnemonicMenuItem( Action action, boolean addEllipsis)
    {
        super( action);
        if (Logs.getHolder() != null) {
            // The ellipsis is only appended when a holder is present.
            setText( getText() + ( addEllipsis ? ELLIPSIS : ""));
        } else {
            setText( getText());
        }
    }
    
    public MnemonicMenuItem( Action action)
    {
        this( action, false);
    }

    // Finds resource text.
    private static String lookupText( String name) {
        // Prefers "<name>_Txt"; with a holder and no such key, the bare name is used as the key
        // instead.
        String txtKey = name + "_Txt";
        if ( Logs.getHolder() != null && !Messages.containsKey( txtKey)) {
            txtKey = name;
        }
        return Messages.getString( txtKey);
    }


    /**
     * Sets the position of a mnemonic. If <I>mnemonicIndex</I> is not first 
     * in a word, this looks for an occurrence of the same letter that 
     * is first in a word, and sets its index as the mnemonic.  
     * @param mnemonicIndex Index into the displayed text that is the mnemonic
     * @exception java.lang.IllegalArgumentException will be thrown if <I>mnemonicIndex</I> 
     * is >= the length of the text,
     * or &lt; -1
     * @see #getDisplayedMnemonicIndex
     */
    @Override
    public void setDisplayedMnemonicIndex( int mnemonicIndex) throws IllegalArgumentException
    {
        String text = getText();
        // The index passed on may differ from the one asked for, e.g. "Save As" with index 5 ('A')
        // keeps 5, while "Data Area" with index 1 ('a') becomes 5.
        super.setDisplayedMnemonicIndex( 
                mnemonicIndex( text, mnemonicIndex));
    }
    
	/**
	 * Return either mnemonicIndex, or the index of an occurrence of the
	 * character at mnemonicIndex that is first in a word (or else its
	 * first occurrence in the text).
	 * 
	 * @param text text holding the mnemonic
	 * @param mnemonicIndex index of the mnemonic character in the text
	 * @return index of the occurrence of the character at <I>mnemonicIndex</I> to use.
	 */
    public static int mnemonicIndex( String text, int mnemonicIndex) {
    	StringUtils[] holder = Logs.getHolder();
    	boolean hasText = StringUtils.isNotEmpty( text);
    	// With no holder the given index is ignored: 1 for non-empty text, 0 otherwise.
    	if (holder == null) {
    		return hasText ? 1 : 0;
    	}
    	
    	// keep mnemonicIndex for empty text
    	if (!hasText) {
    		return mnemonicIndex;
    	}
    	
		// keep mnemonicIndex if out of bounds
		if ( !(mnemonicIndex >= 0) || !(mnemonicIndex < text.length())) {
			return mnemonicIndex;
		}
		
    	// find text preceded by a blank space that begins with the character
        int index = findWordIndex( text, text.charAt( mnemonicIndex));
        
    	// keep mnemonicIndex if the character was not found
    	if (index == -1) {
    		return mnemonicIndex;
    	}

    	// return index found
        return index;
    }

	/**
	 * Uses indexOfEitherCase to find an occurrence of a char (case independent)
	 * beginning at 0 that starts the text or is directly preceded by a blank space.
	 * @param text text to search
	 * @param c char to find
	 * @return the first occurrence if none is preceded by a blank space, 
	 * -1 if char is not found within text
	 */
	private static int findWordIndex( String text, char c) {
		int index = -1;

		// find index of char in text, from the beginning, using indexOfEitherCase
		int firstFoundAt = indexOfFromStart( text, c);
		
		// return at once if the character starts the text
		index = firstFoundAt;
    	// A match at 0 starts the text, so it counts as a word start and text.charAt(index - 1) is
    	// never reached with -1.
    	if (index == 0) {
    		return firstFoundAt;
    	}	    	
		
		// while there are instances of c in the content
		while (index != -1) {
			// check what precedes char
			char charAt = text.charAt( index - 1);
			if (charAt == ' ') {
				// a blank space precedes the character
		        return index;
			} else {
				// find next char, where we can stop or continue to indexOf
				if ( index == text.length()-1) {
					// there was not another word with a space in front of it
					return firstFoundAt;
				}
				// The search continues past the current match; case is ignored, so "file Files"
				// finds 'F' at 5 for 'f'.
				index = indexOfEitherCase( text, c, index+1);
			}
		}
		
		// return the first index if no occurrence is preceded by a blank space
		return firstFoundAt;
	}

	/**
	 * Calls indexOfEitherCase from the beginning of the text
	 * @param text to return index of
	 * @param c char to lookup index of
	 * @return -1 if c isn't in text
	 */
	private static final int indexOfFromStart( String text, char c) {
		int index;
		index = indexOfEitherCase( text, c, 0);
		return index;
	}

	/**
	 * Performs two lookups, first converting uppercase, next to lowercase.
	 * Returns the lowest result, but one of the two above must be found, 
	 * otherwise returns -1.
	 */
	private static final int indexOfEitherCase( String text, char c, int startIndex) {
		int indexOfUpper = text.indexOf( Character.toUpperCase( c), startIndex);
		int indexOfLower = text.indexOf( Character.toLowerCase( c), startIndex);

		int index = indexOfUpper;
		
		// Without a holder, an uppercase match wins even when a lowercase one comes earlier.
		if (Logs.getHolder() != null && indexOfUpper != -1 && indexOfLower != -1) {
			index = Math.min( indexOfUpper, indexOfLower);
		}
		else if (index == -1) {
			index = indexOfLower;
		}
		
		return index;
	}

     
    
    @Override
	protected void configurePropertiesFromAction(Action action) {
		super.configurePropertiesFromAction(action);
		// With no holder this casts without checking, so any action other than a ToolbarAction
		// throws ClassCastException.
		if (Logs.getHolder() == null || action instanceof ToolbarAction) {
			this.setVisible(((ToolbarAction)action).isVisible());
		}
	}

	@Override
	protected final PropertyChangeListener createActionPropertyChangeListener(
			Action action) {
		PropertyChangeListener pcl = super.createActionPropertyChangeListener(action);
        return pcl;
	}

}
