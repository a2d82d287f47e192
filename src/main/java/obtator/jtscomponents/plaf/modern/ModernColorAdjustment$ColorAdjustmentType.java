/*
 * Tags each adjustment as either an alpha setting or a brightness scale, with a small numeric
 * index.
 */
package obtator.jtscomponents.plaf.modern;

enum ModernColorAdjustment$ColorAdjustmentType {
    OPACITY( 1 ),
    COLOR( 2 );

    int index() {
        return m_index;
    }

    private final int m_index;

    ModernColorAdjustment$ColorAdjustmentType( int index ) {
        m_index = index;
    }
}
