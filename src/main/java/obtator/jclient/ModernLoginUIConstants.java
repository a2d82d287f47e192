package obtator.jclient;

/**
 * Spacing units of the modern login layout.
 */
public final class ModernLoginUIConstants {

    /**
     * Scale factors relative to M: S is half, and XL is four times.
     */
    public enum Size {
        S(0.5),
        M(1.0),
        L(2.0),
        XL(4.0);

        public double size() {
            return m_size;
        }

        /** The factor of the given size; none counts as M. */
        public static double scaleOf(Size size) {
            return size == null ? M.m_size : size.m_size;
        }

        private Size(final double size) {
            m_size = size;
        }

        private double m_size;
    }

    private ModernLoginUIConstants() {
    }
}
