package obtator.jsetting;

/**
 * Field positions of the ','-separated records that jts.ini keeps per host: Communication/lan
 * (SupportsLANToken) and Logon/SupportsSSL (SupportsSslToken).
 */
final class BaseIniFile
{
	/**
	 * orderOf returns each token's fixed index, 0 through 3, in declaration order.
	 */
	enum SupportsLANToken
	{
		PEER_HOST(0),
		PEER_IPV4(1),
		LAST_SEEN(2),
		LAST_USED(3);

		private final int m_order;

		private int order()
		{
			return this.m_order;
		}

		private SupportsLANToken(int order)
		{
			this.m_order = order;
		}

		static int orderOf(SupportsLANToken token)
		{
			return token.order();
		}
	}

	/**
	 * orderOf returns each SSL record token's fixed index, 0 through 3, in declaration order.
	 */
	enum SupportsSslToken
	{
		PEER_HOST(0),
		SSL_RECORD_AVAILABILITY(1),
		SSL_RECORD_LAST_CHECKED(2),
		SSL_RECORD_LAST_USED(3);

		private final int m_order;

		private int order()
		{
			return this.m_order;
		}

		private SupportsSslToken(int order)
		{
			this.m_order = order;
		}

		static int orderOf(SupportsSslToken token)
		{
			return token.order();
		}
	}
}
