/*
 * Parses a comma-separated list of demo user entries such as
 * "gold=prio:2/name:Bob%20X,silver=prio:1" into AdditionalDemoUser objects and keeps them sorted
 * by ascending priority. Each entry is level=settings, the settings are slash-separated key:value
 * pairs, and only prio and name are understood. Parsing happens once in the constructor; the
 * resulting list is then read through count, get and getTypes.
 */
package obtator.trader.common.url;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jutils.StringUtils;

public class AdditionalDemoUsers
{

	private static final Logger LOG = LogManager.getLogger( AdditionalDemoUsers.class );

	static final String ADDITIONAL_USERS_KEY = "additionalDemoUsers";

	private static final String PRIORITY_KEY = "prio";

	private static final String NAME_KEY = "name";

	private static final String ENTRY_SEPARATOR = ",";

	private static final String KEY_VALUE_SEPARATOR = "=";

	private static final String PATH_SEPARATOR = "/";

	private static final String FIELD_SEPARATOR = ":";

	/**
	 * Sorted by priority when parsed; an immutable empty list when the input was empty or
	 * malformed.
	 */
	private final List<AdditionalDemoUser> types;

	public int count()
		{
			return types.size();
		}

	/**
	 * idx must lie between 0 and count() - 1, otherwise List.get throws.
	 */
	public AdditionalDemoUser get( int idx )
		{
			return types.get( idx );
		}

	/**
	 * Builds a new array on each call. With no host override, an empty list yields null rather
	 * than an empty array, so callers get null when no users were configured.
	 */
	public AdditionalDemoUser[] getTypes()
		{
			final String hostOverride = UrlBase.getHostOverride();

			final boolean hasTkLevelOne = hostOverride != null || !types.isEmpty();

			if( hasTkLevelOne )
			{
				return types.toArray( new AdditionalDemoUser[types.size()] );
			}
			else
			{
				return null;
			}
		}

	/**
	 * Parse the string representing additional demo user info.
	 * @param types
	 */
	public AdditionalDemoUsers( final String types )
		{
			this.types = parse( types );
		}

	private List<AdditionalDemoUser> parse( final String msgTxt )
		{
			final String hostOverride = UrlBase.getHostOverride();

			String tkLevelOne = msgTxt;

			if( StringUtils.isEmpty( tkLevelOne ) )
			{
				//	no assigned additional Demo User types, nothing to do
				return Collections.emptyList();
			}

			final List<AdditionalDemoUser> typeList = new ArrayList<AdditionalDemoUser>();

			// String.split drops trailing empty strings, so a trailing comma adds no entry, while
			// an empty entry in the middle fails the two-field check below.
			for( final String entry : tkLevelOne.split( ENTRY_SEPARATOR ) )
			{
				//	Separate entry into level and settings
				final String[] entryFields = entry.trim().split( KEY_VALUE_SEPARATOR );

				if( hostOverride != null )
				{
					return typeList;
				}

				// An entry with no equals sign or with more than one discards the whole list, not
				// just that entry.
				if( entryFields.length != 2 )
				{
					LOG.info( "BEEDemoTypes: error parsing tkLevelOne={}, msgTxt={}", entry, msgTxt );

					return Collections.emptyList();
				}

				final String level = entryFields[0].trim();
				// A settings part with no slash is a single key:value pair.
				final String[] settings = entryFields[1].trim().split( PATH_SEPARATOR );

				// Defaults kept when prio or name is missing: priority -1 sorts the entry before
				// every entry with a non-negative priority.
				int priority = -1;
				String userName = "";

				for( final String segment : settings )
				{
					// Only the part after the first colon is used, so a raw colon in a value cuts
					// it short; an encoded %3A survives because decoding happens after the split.
					final String[] keyValue = segment.trim().split( FIELD_SEPARATOR );

					final String key = keyValue[0].trim();

					try
					{
						final String value = keyValue[1].trim();

						if( PRIORITY_KEY.equals( key ) )
						{
							priority = Integer.parseInt( value );
						}
						else if( NAME_KEY.equals( key ) )
						{
							// Decodes URL encoding, so "Bob%20X" becomes "Bob X" and a plus sign
							// becomes a space.
							userName = URLDecoder.decode( value, StandardCharsets.UTF_8.name() );
						}
						else
						{
							LOG.info( "BEEDemoTypes: unknown attribute = {}, msgTxt={}", key, msgTxt );
						}
					}
					catch( Exception e )
					{
						// A missing value, bad number or bad encoding only skips that attribute;
						// the entry is still added.
						LOG.info( "Exception in BEEDemoTypes.parseMsgTxt(): " + e.toString(), e );
					}
				}

				// For "gold=prio:2/name:Bob%20X" this adds level gold, priority 2, name "Bob X".
				typeList.add( new AdditionalDemoUser( level, priority, userName ) );
			}

			// Sort entries by their priority
			Collections.sort( typeList, AdditionalDemoUsers::compareByPriority );

			return typeList;
		}

	/**
	 * Negative when first has the lower priority, for instance 1 - 2 = -1, giving ascending order.
	 */
	private static int compareByPriority( AdditionalDemoUser first, AdditionalDemoUser second )
		{
			return AdditionalDemoUser.priorityOf( first ) - AdditionalDemoUser.priorityOf( second );
		}
}
