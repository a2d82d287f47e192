/*
 * Maps token kinds to numeric codes, with a reverse lookup by code and checks that accept either a
 * constant or an int code.
 */
package obtator.jauthentication;

import java.util.stream.Stream;

public enum TokenType {
  SOFT(2L),
  PERMANENT(4L),
  ISV(8L),
  PWD(-1L),
  TWSRO(16L),
  TST(256L),
  UNKNOWN(-1L);
  
  /**
   * These constants repeat the codes of SOFT, PERMANENT, ISV, TWSRO and TST; RST_TOKEN is the
   * TWSRO code.
   */
  public static final long ST_TOKEN = 2L;

  public static final long PERMANENT_TOKEN = 4L;

  public static final long ISV_TOKEN = 8L;

  public static final long RST_TOKEN = 16L;

  public static final long TST_TOKEN = 256L;

  private final long m_value;

  private TokenType(long value) {
    this.m_value = value;
  }

  /**
   * findAny on a filter that can match several constants (PWD and UNKNOWN share -1). No match
   * throws IllegalArgumentException.
   */
  public static TokenType forValue(long value) {
    // forValue(16) returns TWSRO, and a code such as 3 matches nothing and throws.
    return Stream.<TokenType>of(values()).filter(type -> {
        return type.m_value == value;
      })
      .findAny().orElseThrow(() -> new IllegalArgumentException("Unknown token value: " + value));
  }

  public long getValue() {
    return this.m_value;
  }

  public static boolean isSoft(int value) {
    // Every int check returns true only for its own value.
    return value == 2L;
  }

  /**
   * The TokenType overloads compare identity, so each matches exactly one constant and null gives
   * false.
   */
  public static boolean isSoft(TokenType type) {
    return (type == SOFT);
  }

  public static boolean isPermanent(TokenType type) {
    return (type == PERMANENT);
  }

  public static boolean isPermanent(int value) {
    return value == 4L;
  }

  public static boolean isIsv(TokenType type) {
    return (type == ISV);
  }

  public static boolean isIsv(int value) {
    return value == 8L;
  }

  public static boolean isRst(int value) {
    return value == 16L;
  }

  /**
   * The Rst checks pair with TWSRO, whose code is 16.
   */
  public static boolean isRst(TokenType type) {
    return (type == TWSRO);
  }

  public static boolean isTst(int value) {
    return value == 256L;
  }

  public static boolean isTst(TokenType type) {
    return (type == TST);
  }
}
