/*
 * Decides which characters a document filter admits, where acceptsChar passes codes 32 to 127 plus
 * any chars supplied at construction. Every public constructor funnels into the private one with
 * the pass-through transform. create and createDefault use the uppercase transform instead, and
 * for an UNLIMITED limit create builds a LeadingInsertFilter.
 */
package obtator.trader.common.document;

import java.util.HashSet;
import java.util.Set;

/**
 * Filter whose base char test admits codes 32 through 127; chars listed at construction are
 * admitted even outside that range.
 */
public class CharFilter extends CharFilterBase {

  /**
   * Sentinel checked only by create, which never passes it on as a limit and builds a
   * LeadingInsertFilter with limit 1 instead.
   */
  public static final int UNLIMITED = -1;
  private static final char [] EMPTY_CHARS = {};
  private static final char OLD_DEFAULT_LIMIT = 32;
  private static final char ASCII_LIMIT = 128;

  private final Set<Character> allowedChars;

  public CharFilter() {
    this(0, false);
  }

  public boolean isDetached() {
    return getCurrentWriter() == null;
  }

  public CharFilter(int charLimit, boolean checkOnExit) {
    this(charLimit, PASS_THROUGH_TRANSFORM, checkOnExit, EMPTY_CHARS);
  }

  public CharFilter(int charLimit, boolean checkOnExit, char [] additionalAcceptables) {
    this(charLimit, PASS_THROUGH_TRANSFORM, checkOnExit, additionalAcceptables);
  }

  private CharFilter(int charLimit, TextTransform transform, boolean checkOnExit, char [] additionalAcceptables) {
    super(charLimit, transform, checkOnExit);
    // Boxing each extra char into a HashSet lets acceptsChar test membership with one lookup.
    allowedChars = new HashSet<Character>(additionalAcceptables.length);
    for (int i = 0; i < additionalAcceptables.length; ++i) {
      allowedChars.add(new Character(additionalAcceptables[i]));
    }
  }

  // Gives LeadingInsertFilter access to the private constructor.
  CharFilter(int charLimit, TextTransform transform, boolean checkOnExit, char [] additionalAcceptables, LeadingInsertFilter marker) {
    this(charLimit, transform, checkOnExit, additionalAcceptables);
  }

  public static CharFilter createDefault() {
    return create(0, EMPTY_CHARS);
  }

  public static CharFilter create(int charLimit, char [] additionalAcceptables) {
    // For example, create(-1, chars) yields a LeadingInsertFilter with limit 1, while create(10,
    // chars) yields a plain CharFilter with limit 10.
    return charLimit == UNLIMITED ?
        new LeadingInsertFilter(1, UPPERCASE_TRANSFORM, false, additionalAcceptables) :
        new CharFilter(charLimit, UPPERCASE_TRANSFORM, false, additionalAcceptables);
  }

  // Characters contained in allowedChars are accepted; otherwise only printable ASCII passes.
  @Override
  protected boolean acceptsChar(char c) {
    // The extra set is checked first, so a listed tab (9) or 'é' (233) passes even though the
    // range test below rejects it.
    if (allowedChars.contains(new Character(c))) {
      return true;
    }
    return c >= OLD_DEFAULT_LIMIT && c < ASCII_LIMIT;
  }
}
