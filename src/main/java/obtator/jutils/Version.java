/*
 * Parses and compares four-part versions of the form major.minor.micro_build. The string
 * constructor splits off the build after an underscore, then reads up to three dot-separated
 * numbers. Missing or unparsable parts become 0. Ordering compares major, minor, micro and build
 * in turn. Equality and hashing use the same four fields, so equal versions hash alike.
 */
package obtator.jutils;

/**
 * Version holder.
 * <p>
 * Parsed version numbers - tokens are separated by dots, the build number follows an underscore.
 * Numbers that cannot be parsed default to 0.
 */
public class Version implements Comparable<Version> {
	private int major, minor, micro, build;

	public int getMajor() { return major; }
	public int getMinor() { return minor; }
	public int getMicro() { return micro; }
	public int getBuild() { return build; }

	
	public Version( int major, int minor, int micro, int build) {
		this.major = major;
		this.minor = minor;
		this.micro = micro;
		this.build = build;
	}

	
	public Version( String strval) {
		// A null string leaves all four fields at 0.
		if ( strval == null) return;
		String[] toks1 = strval.split( "_");
		// For example, "1.8.0_292" gives build 292 and leaves "1.8.0" for the dot split; text
		// after a second underscore is ignored.
		if ( toks1 != null && toks1.length >= 2) {
			build = parseIntOr( toks1[ 1], 0);
			strval = toks1[ 0]; // override strval
		} 
		String[] toks = strval.split("\\.");
		if ( toks != null) {
			int index = 0;
			String tok0 = toks.length > index? toks[ index++] : null;
			major = parseIntOr( tok0, 0);
			String tok1 = toks.length > index? toks[ index++] : null;
			minor = parseIntOr( tok1, 0);
			String tok2 = toks.length > index? toks[ index++] : null;
			micro = parseIntOr( tok2, 0);
		}
	}

	
	public boolean isMajorPositive() {
		return ( major > 0);
	}
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + major;
		result = prime * result + minor;
		result = prime * result + micro;
		result = prime * result + build;
		return result;
	}

	
	@Override
	public boolean equals( Object obj) {
		if ( this == obj) return true;
		if ( obj == null || getClass() != obj.getClass() ) return false;
		return ( 0 == compareTo( (Version) obj) );
	}

	
	@Override
	public int compareTo( Version other) {
		int num1, num2;
		
		num1 = getMajor();
		num2 = other.getMajor();
		// The sign of the returned difference gives the order; for example, 2.0 against 1.9
		// returns 1.
		if ( num1 != num2) return getMajor() - other.getMajor();
		
		num1 = getMinor();
		num2 = other.getMinor();
		if ( num1 != num2) return getMinor() - other.getMinor();
		
		num1 = getMicro();
		num2 = other.getMicro();
		if ( num1 != num2) return getMicro() - other.getMicro();
		
		num1 = getBuild();
		num2 = other.getBuild();
		return num1 - num2;
	}
	

	/** returns true if this is not older than another */
    public boolean isAtLeast( Version another) { return ( this.compareTo( another) >= 0); }
    
    
	@Override
	public String toString() {
		return Integer.toString( major) + "." + minor + "." + micro + "_" + build;
	}

	
	private static int parseIntOr( String tok1, int defval) {
		// Whitespace is trimmed first. A token such as "17-ea" fails to parse and yields the
		// default, so that string gives major 0.
		try { return ( tok1 != null)? Integer.parseInt( tok1.trim() ) : defval; } catch ( NumberFormatException e) { }
		return defval;
	}
	

	/** Returns current Java version */
	public static Version current() {
		return new Version( System.getProperty("java.version"));
	}

}
