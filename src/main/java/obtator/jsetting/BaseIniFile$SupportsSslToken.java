package obtator.jsetting;

/**
 * orderOf returns each SSL record token's fixed index, 0 through 3, in declaration order.
 */
enum BaseIniFile$SupportsSslToken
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

	private BaseIniFile$SupportsSslToken(int order)
	{
		this.m_order = order;
	}

	static int orderOf(BaseIniFile$SupportsSslToken token)
	{
		return token.order();
	}
}
