/*
 * Groups single-letter string constants and one "api" constant as interface fields, which
 * implementing classes can use without qualification.
 */
package obtator.jfix;

public interface FixConstants
{
	public static final String VALUE_S   = "S";
	public static final String VALUE_G   = "G";
	public static final String VALUE_I   = "I";
	public static final String VALUE_J   = "J";
	public static final String VALUE_W   = "W";
	public static final String VALUE_H   = "H";
	public static final String VALUE_E   = "E";
	public static final String VALUE_API = "api";
	public static final String VALUE_C   = "C";
	public static final String VALUE_B   = "B";
}
