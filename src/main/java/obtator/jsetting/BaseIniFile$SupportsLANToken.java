package obtator.jsetting;

/**
 * orderOf returns each token's fixed index, 0 through 3, in declaration order.
 */
enum BaseIniFile$SupportsLANToken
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

	private BaseIniFile$SupportsLANToken(int order)
	{
		this.m_order = order;
	}

	static int orderOf(BaseIniFile$SupportsLANToken token)
	{
		return token.order();
	}
}
