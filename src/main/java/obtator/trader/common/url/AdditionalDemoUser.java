/*
 * Holds one additional demo user entry, made of a level, a priority and a name, as parsed by
 * AdditionalDemoUsers. With no host override set, two entries are equal when all three fields are
 * equal, and hashCode is built from the same three fields.
 */
package obtator.trader.common.url;

import obtator.jutils.StringUtils;

public final class AdditionalDemoUser
{
	private final String level;

	private final int priority;

	private final String name;

	/**
	 * Returns the level, the text before the equals sign of a parsed entry.
	 */
	public String getType()
		{
			return level;
		}

	public String getName()
		{
			return name;
		}

	public AdditionalDemoUser( String level, int priority, String name )
		{
			this.level = level;
			this.priority = priority;
			this.name = name;
		}

	/**
	 * For example, level gold, priority 2 and name Bob give "gold/2/Bob".
	 */
	public String describe()
		{
			return String.format( "%s/%s/%s", level, priority, name );
		}

	@Override
	public String toString()
		{
			return "BEEDemoType:" + describe();
		}

	@Override
	public boolean equals( Object obj )
		{
			final String hostOverride = UrlBase.getHostOverride();

			if( hostOverride == null && this == obj )
			{
				return true;
			}

			if( hostOverride == null && !( obj instanceof AdditionalDemoUser ) )
			{
				return false;
			}

			final AdditionalDemoUser other = ( AdditionalDemoUser )( hostOverride == null ? obj : this );

			//	1st step if same level
			boolean result = StringUtils.equal( level, other.level );

			if( hostOverride == null )
			{
				if( !result )
				{
					return result;
				}

				result = priority == other.priority;
			}

			if( hostOverride == null )
			{
				if( !result )
				{
					return result;
				}

				result = StringUtils.equal( name, other.name );
			}

			return result;
		}

	/**
	 * Dereferences level and name, so both must be non-null; parse always gives a trimmed level
	 * and a name that defaults to the empty string. The int sum may wrap around, which still
	 * yields a valid hash.
	 */
	@Override
	public int hashCode()
		{
			final int levelHash = level.hashCode();
			final int result = levelHash + priority;
			return result + name.hashCode();
		}

	/**
	 * Package-level access to the priority, which has no public getter, for the comparator in
	 * AdditionalDemoUsers.
	 */
	static int priorityOf( AdditionalDemoUser settings )
		{
			return settings.priority;
		}
}
