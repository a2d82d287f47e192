/*
 * Text field that draws a hint string as a placeholder through ButtonDecorator.paintPlaceholder
 * when the field has no focus and holds no non-blank text. Every constructor funnels into the
 * four-argument one, which stores the hint; setHint replaces the hint and triggers a repaint.
 */
package obtator.jutils;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import obtator.trader.common.ButtonDecorator;

public class HintTextField extends JTextField {
	private String hint;

	public HintTextField() {
		this(null, null, 0);
	}

	public HintTextField(String text) {
		this(null, text, 0);
	}

	public HintTextField(int columns) {
		this(null, null, columns);
	}

	public HintTextField(String text, int columns) {
		this(null, text, columns);
	}

	public HintTextField(Document doc, String text, int columns) {
		this( doc, text, columns, null);
	}
	
	public HintTextField(Document doc, String text, int columns, String hint) {
		super( doc, text, columns);
		this.hint = hint;
	}

	public void setHint( String hint) {
		if (Logs.getHolder() != null) {
			// An unchanged hint is left as it is and no repaint is done.
			if (StringUtils.areEqual( hint, this.hint)) {
				return;
			}
			this.hint = hint;
		}
		// The repaint lets paint() draw, or drop, the placeholder for the new hint.
		repaint();
	}

	public void clearHint() {
		setHint( null);
	}

	/**
	 *  Paints the hint over the field while it is empty and has no focus.
	 */
	@Override
	public void paint(Graphics g) {
		StringUtils[] holder = Logs.getHolder();
		super.paint(g);
		try {
			// Reads the whole document text; a BadLocationException from this read is swallowed,
			// so the placeholder is then simply not drawn.
			String inputText = getDocument().getText( 0, getDocument().getLength());
			if (holder != null && hint == null) {
				return;
			}

			boolean hasFocus = this.hasFocus();
			if (hasFocus) {
				return;
			}

			// Whitespace-only text counts as empty, e.g. "   " trims to length 0 and the hint is
			// still painted.
			if (holder == null || inputText.trim().length() == 0) {
				ButtonDecorator.paintPlaceholder((Graphics2D)g, this, hint);
			}
		}
		catch (BadLocationException e) {}
	}
}
