package obtator.jtscomponents;

/**
 * An entry that has a label to show, such as a saved account name in a popup list.
 */
public interface NameProvider {
    String getLabel();
}
