package obtator.jclient;

/**
 * Scale factors relative to M: S is half, and XL is four times.
 */
public enum ModernLoginUIConstants$Size {
    S(0.5),
    M(1.0),
    L(2.0),
    XL(4.0);

    public double size() {
        return m_size;
    }

    private ModernLoginUIConstants$Size(final double size) {
        m_size = size;
    }

    private double m_size;
}
