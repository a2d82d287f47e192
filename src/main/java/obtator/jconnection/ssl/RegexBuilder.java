/*
 * Builds a regex string in which runs of literal characters sit inside \Q...\E and raw blocks sit
 * outside it, so appendQuoted('a'), appendUnquoted("x"), appendQuoted('b') gives "\Qa\Ex\Qb\E".
 */
package obtator.jconnection.ssl;

class RegexBuilder
{
	private static final String QUOTE_START = "\\Q";
	private static final String QUOTE_END = "\\E";
	
	private StringBuilder buffer = new StringBuilder();
	/**
	 * True while a \Q opened in the buffer has not yet been closed.
	 */
	private boolean quoting = false;
	
	public void appendUnquoted(String regexBlock)
	{
		if(this.quoting)
		{
			buffer.append(QUOTE_END);
			this.quoting = false;
		}
		buffer.append(regexBlock);
	}
	public void appendQuoted(char ch)
	{
		if(!this.quoting)
		{
			buffer.append(QUOTE_START);
			this.quoting = true;
		}
		buffer.append(ch);
	}
	@Override
	public String toString()
	{
		String result = buffer.toString();
		// Closes an open quote in the returned copy only, so more characters can still be appended
		// after calling toString.
		if(this.quoting)
		{
			result += QUOTE_END;
		}
		return result;
	}
}
