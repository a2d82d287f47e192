package obtator.jtscomponents.plaf.modern;

/**
 * Per-size insets and rounding factor. Only SMALL has a non-zero round factor, and isRoundedSide
 * is true only for SMALL.
 */
public enum ModernUIUtils$ButtonSize {
    SMALL( 0.0, 0.25, 1.0, 1.5 ),
    /**
     * The constructor's last argument is stored as the round size factor.
     */
    DEFAULT( 0.5, 0.85, 2, 0.0 ),
    LARGE( 0.875, 1.25, 3, 0.0 );

    public double topInset() {
        return m_topInset;
    }

    public double bottomInset() {
        return m_bottomInset;
    }

    public double rightLeftInset() {
        return m_rightLeftInset;
    }

    public boolean isRoundedSide() {
        return this == SMALL;
    }

    public double roundSizeFactor() {
        return m_roundSizeFactor;
    }

    private double         m_topInset;
    private double         m_bottomInset;
    private double         m_rightLeftInset;
    private double         m_roundSizeFactor;

    ModernUIUtils$ButtonSize( double topInset, double bottomInset, double rightLeftInset, double roundSideFactor ) {
        m_topInset = topInset;
        m_bottomInset = bottomInset;
        m_rightLeftInset = rightLeftInset;
        m_roundSizeFactor = roundSideFactor;
    }
}
