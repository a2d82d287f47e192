package obtator.jauthentication;

/**
 * Wraps a token protocol so that it is shown by its display name.
 * */
class ValueWrapper {

	// ////////////////////////////////////////////////////////////////////////
	// Member Variables
	// ////////////////////////////////////////////////////////////////////////

	/** the wrapped enumerated type. */
	private final TokenProtocol value;

	// ////////////////////////////////////////////////////////////////////////
	// Construction
	// ////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new instance.
	 * 
	 * @param value
	 *            the obligatory member.
	 */
	private ValueWrapper(TokenProtocol value) {
		this.value = value;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Overrides
	// ////////////////////////////////////////////////////////////////////////

	/**
	 * Gets the display name with a leading space.
	 * 
	 * @return the display name.
	 */
	@Override
	public String toString() {
		return " " + this.value.getDisplayName();
	}

	// ////////////////////////////////////////////////////////////////////////
	// Factory Methods
	// ////////////////////////////////////////////////////////////////////////
	
	/**
	 * Produces a wrapper instance for the given value.
	 * 
	 * @param type
	 *            the value to be wrapped.
	 * @return an instance of this type.
	 */
	static ValueWrapper convert(TokenProtocol type) {
		return new ValueWrapper(type);
	}

	/**
	 * Converts the wrapped type to the original enumerated.
	 * 
	 * @return the original enumerated member.
	 */
	static TokenProtocol getValue(ValueWrapper wrapper) {
		return wrapper.value;
	}
}
// EOF
