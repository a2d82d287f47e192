/*
 * Keeps a plain text document filtered: insertString drops characters that the subclass's
 * acceptsChar rejects, trims the content to the limit, applies the flagged transform and inserts
 * the rest. After each edit, updateState recomputes whether the text is acceptable and whether it
 * is stamped, and notifies DocumentStateListeners only when that state shifts or is forced.
 * ChangeListeners are fired after every edit that alters the length, and on reset. Both listener
 * kinds share the inherited listenerList.
 */
package obtator.trader.common.document;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import obtator.jutils.InputAlert;

public abstract class FilteredDocument extends PlainDocument {
  public static final FlaggedTextTransform DEFAULT_FILTER = new NoOpTransform();
  public static final FlaggedTextTransform UPPERCASE_FILTER = new UpperCaseOnFlagTransform();
  public static final FlaggedTextTransform LOWERCASE_FILTER = new LowerCaseOnFlagTransform();
  public static char LOWER_MARK = 'w';
  public static char UPPER_MARK = 'W';
  /**
   * currentMark compares this by identity, so only the shared LOWERCASE_FILTER instance yields
   * LOWER_MARK.
   */
  private FlaggedTextTransform filter = DEFAULT_FILTER;
  /**
   * Zero or negative disables trimming in insertString, which tests limit > 0.
   */
  private int limit = 0;
  private boolean modified = false;
  /**
   * Set to a fresh Object only when the document is modified yet empty, and cleared to null on
   * every updateState and reset.
   */
  private Object stamp;
  private String savedText = "";
  /**
   * Starts true and holds the last result of updateState, which is true for accepted non-empty
   * text or for empty text that is not modified.
   */
  private transient boolean changed = true;
  /**
   * False until the first notification, which makes the first updateState notify listeners
   * unconditionally.
   */
  private boolean forced = false;
  private boolean stamped = false;
  private boolean checkEnabled = true;

  public int getLimit() {
    return limit;
  }

  public String getSavedText() {
    return savedText;
  }

  public Object getStamp() {
    return stamp;
  }

  public boolean isChanged() {
    return changed;
  }


  public boolean isModified() {
    return modified;
  }

  public boolean isStamped() {
    return stamped;
  }

  public void setLimit(int charLimit) {
    limit = charLimit;
  }

  protected void setFilter(FlaggedTextTransform filter) {
    this.filter = filter;
  }

  public void setModified(boolean flag) {
    modified = flag;
    // Passing true forces a listener notification even if neither changed nor stamped flips,
    // whereas setModifiedSilently recomputes nothing.
    updateState(true);
  }

  public void setModifiedSilently(boolean flag) {
    modified = flag;
  }

  public void setCheckEnabled(boolean flag) {
    checkEnabled = flag;
  }

  protected abstract boolean acceptsText(String s);
  protected abstract boolean acceptsChar(char c);

  public FilteredDocument() {
  }

  public FilteredDocument(int charLimit) {
    this(charLimit, DEFAULT_FILTER);
  }

  public FilteredDocument(int charLimit, FlaggedTextTransform filter) {
    this(charLimit, filter, false);
  }

  public FilteredDocument(int charLimit, FlaggedTextTransform filter, boolean sourceModified) {
    limit = charLimit;
    this.filter = filter;
    modified = sourceModified;
  }

  protected boolean isEmpty() {
    return getLength() == 0;
  }

  public void setSavedText(String text) {
    try {
      savedText = text;
      // Going through remove and insertString lets filtering, trimming and events run. The finally
      // block then resets state even if a BadLocationException is swallowed.
      remove(0, getLength());
      insertString(0, savedText, null);
    }
    catch (BadLocationException e) {
    }
    finally {
      reset();
    }
  }

  public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
    if (str == null || str.length() == 0) {
      return;
    }

    int filtered = 0;
    StringBuffer buf = new StringBuffer(str.length());

    for (int i = 0; i < str.length(); ++i) {
      char c = str.charAt(i);
      if (acceptsChar(c)) {
        buf.append(c);
        ++filtered;
      }
    }

    // Filtered equals the length of the kept text, so the limit arithmetic below works on filtered
    // characters.
    boolean charsFiltered = str.length() > filtered;

    str = charsFiltered ? buf.toString() : str;
    int insertedStringLen = str.length();
    int docLen = getLength();
    // With limit 5 and "abcd", inserting "xy" at 4 removes nothing and keeps "x", giving "abcdx".
    // Inserting "xy" at 0 instead removes the "d" at index 3 (limit - filtered) and gives "xyabc".
    if (limit > 0 && docLen + insertedStringLen > limit) {
      if (limit < offs + filtered) {
        remove(offs, docLen - offs);
        str = str.substring(0, limit - offs);
      }
      else {
        remove(limit - filtered, docLen + filtered - limit);
      }
    }

    // The transform runs after trimming, so it sees only text that fits.
    String filteredStr = filter.transform(str);
    super.insertString(offs, filteredStr, a);

    if (charsFiltered && checkEnabled) {
      InputAlert.signalRejectedInput();
    }

    // State is recomputed only when something is left to insert, but ChangeListeners fire either
    // way.
    if (str.length() > 0) {
      updateState(false);
    }

    fireStateChanged();
  }

  public void remove(int offset, int length) throws BadLocationException {
    int prevLen = getLength();
    super.remove(offset, length);
    // An edit that changes nothing fires no events.
    if (prevLen == getLength()) {
      return;
    }
    updateState(false);
    fireStateChanged();
  }

  protected final char currentMark() {
    return filter != LOWERCASE_FILTER ? UPPER_MARK : LOWER_MARK;
  }

  public void reset() {
    changed = true;
    stamp = null;
    stamped = false;
    notifyFilterListeners(changed, stamped);
    fireStateChanged();
  }

  public final boolean updateState(boolean forceTextEvent) {
    String text = "";
    stamp = null;

    try {
      text = getText(0, getLength());
    }
    catch (BadLocationException e) {
    }

    // For example, a modified document cleared to "" gets a new stamp, while an unmodified empty
    // one does not.
    if (modified && isEmpty()) {
      stamp = new Object();
    }

    boolean ret;
    // Empty text counts as acceptable only while unmodified, so acceptsText is never what passes
    // an empty document.
    if (acceptsText(text) && !isEmpty()) {
      ret = true;
    }
    else {
      ret = !modified && isEmpty();
    }

    boolean newStamped = stamp != null;

    // Listeners are always notified the first time.
    boolean flag = !forced | forceTextEvent | (changed ^ ret) | (stamped ^ newStamped);

    // The non-short-circuit operators evaluate every term, so a flip of either changed or stamped,
    // or a forced call, notifies listeners once with both values.
    if (flag) {
      forced = true;
      changed = ret;
      stamped = newStamped;
      notifyFilterListeners(changed, stamped);
    }

    return changed;
  }

  public void addFilterListener(DocumentStateListener listener) {
    listenerList.add(DocumentStateListener.class, listener);
  }

  public void removeFilterListener(DocumentStateListener listener) {
    listenerList.remove(DocumentStateListener.class, listener);
  }

  public void addChangeListener(ChangeListener listener) {
    listenerList.add(ChangeListener.class, listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    listenerList.remove(ChangeListener.class, listener);
  }

  protected final void notifyFilterListeners(boolean stillChanged, boolean stillStamped) {
    Object [] listeners = listenerList.getListenerList();
    DocumentStateEvent event = new DocumentStateEvent(this, stillChanged, stillStamped);

    // listenerList stores class/listener pairs, so stepping back by two visits the most recently
    // added listener first.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == DocumentStateListener.class) {
        ((DocumentStateListener) listeners[i+1]).stateChanged(event);
      }
    }
  }

  protected final void fireStateChanged() {
    Object [] listenerArray = listenerList.getListenerList();
    ChangeEvent event = new ChangeEvent(this);

    for (int i = listenerArray.length-2; i>=0; i-=2) {
      if (listenerArray[i] == ChangeListener.class) {
        ((ChangeListener) listenerArray[i+1]).stateChanged(event);
      }
    }
  }

  /**
   * The strict comparison excludes space, leaving codes 33 to 126, unlike CharFilter's range,
   * which includes 32.
   */
  protected static boolean isPrintableAscii(char c) {
    boolean completed = ' ' < c;
    completed = completed && (c < '\u007f');
    return completed;
  }

  protected static boolean isAsciiLetter(char c) {
    boolean ret = 'A' <= c;
    ret = ret & (c <= 'Z');
    // A char passes if it falls in either contiguous letter block, for example 'q' through the
    // lowercase term.
    ret = ret | (('a' <= c) & (c <= 'z'));
    return ret;
  }

  protected static boolean isHexDigit(char c) {
    // Uppercasing first lets 'a' to 'f' pass the 'A' to 'F' range check.
    c = Character.toUpperCase(c);

    boolean ret = '0' <= c;
    ret &= (c <= '9');
    ret |= ('A' <= c) & (c <= 'F');
    return ret;
  }
}
