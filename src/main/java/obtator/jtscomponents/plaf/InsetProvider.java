package obtator.jtscomponents.plaf;

/**
 * A button of a button pair that squares off the side it shares with its neighbour: its index
 * names that side (1 top, 2 left, 3 bottom, 4 right; 0 none).
 */
public interface InsetProvider {
    int getIndex();

    default int getInset() {
        return getIndex();
    }
}
