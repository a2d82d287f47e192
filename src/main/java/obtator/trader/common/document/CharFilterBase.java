package obtator.trader.common.document;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import obtator.jutils.InputAlert;

/**
 * Document that transforms entered text and checks each char with acceptsChar. A strict filter
 * drops refused chars as they are typed; a lenient one keeps them and reports them through
 * hasInvalidCharacters, so the field can be highlighted.
 */
public abstract class CharFilterBase extends PlainDocument {
  public static final TextTransform PASS_THROUGH_TRANSFORM = new PassThroughTransform();
  public static final TextTransform UPPERCASE_TRANSFORM = new UpperCaseTransform();
  private static boolean enabled = true;

  private final int limit;
  private final TextTransform transform;
  private boolean strict;

  protected CharFilterBase(int charLimit, TextTransform transform, boolean checkOnExit) {
    this.limit = charLimit;
    this.transform = transform;
    this.strict = checkOnExit;
  }

  /**
   * The global filter flag; filtering is on unless it is switched off.
   */
  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    return !enabled;
  }

  protected abstract boolean acceptsChar(char c);

  /**
   * Limit 0 or below means no limit.
   */
  public int getLimit() {
    return limit;
  }

  public void setStrict(boolean strict) {
    this.strict = strict;
  }

  public boolean hasInvalidCharacters() {
    try {
      String text = getText(0, getLength());
      for (int i = 0; i < text.length(); ++i) {
        if (!acceptsChar(text.charAt(i))) {
          return true;
        }
      }
    }
    catch (BadLocationException e) {
    }
    return false;
  }

  @Override
  public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
    if (str == null || str.length() == 0) {
      return;
    }
    str = transform.transform(str);
    if (strict) {
      StringBuilder buf = new StringBuilder(str.length());
      for (int i = 0; i < str.length(); ++i) {
        if (acceptsChar(str.charAt(i))) {
          buf.append(str.charAt(i));
        }
      }
      if (buf.length() < str.length()) {
        InputAlert.signalRejectedInput();
      }
      str = buf.toString();
    }
    // Over the limit, text inserted at the end is cut; text inserted before the end pushes the
    // last existing chars out, as in FilteredDocument.
    int docLen = getLength();
    if (limit > 0 && docLen + str.length() > limit) {
      if (limit < offs + str.length()) {
        remove(offs, docLen - offs);
        str = str.substring(0, Math.max(0, limit - offs));
      }
      else {
        remove(limit - str.length(), docLen + str.length() - limit);
      }
    }
    if (str.length() == 0) {
      return;
    }
    super.insertString(offs, str, a);
    fireStateChanged();
  }

  @Override
  public void remove(int offs, int len) throws BadLocationException {
    int prevLen = getLength();
    super.remove(offs, len);
    if (prevLen != getLength()) {
      fireStateChanged();
    }
  }

  public void addStateListener(FieldStateListener listener) {
    listenerList.add(FieldStateListener.class, listener);
  }

  public void addChangeListener(ChangeListener listener) {
    listenerList.add(ChangeListener.class, listener);
  }

  protected final void fireStateChanged() {
    Object[] listeners = listenerList.getListenerList();
    ChangeEvent changeEvent = new ChangeEvent(this);
    FieldStateEvent stateEvent = new FieldStateEvent(this, true, hasInvalidCharacters());
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ChangeListener.class) {
        ((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
      }
      else if (listeners[i] == FieldStateListener.class) {
        ((FieldStateListener) listeners[i + 1]).stateChanged(stateEvent);
      }
    }
  }
}
