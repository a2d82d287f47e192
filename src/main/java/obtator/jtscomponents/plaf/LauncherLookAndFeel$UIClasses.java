package obtator.jtscomponents.plaf;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects UI class id / delegate class name pairs for UIDefaults.putDefaults.
 */
public class LauncherLookAndFeel$UIClasses {
    private final List<Object> pairs = new ArrayList<Object>();

    public void add(final String uiClassId, final String className) {
        this.pairs.add(uiClassId);
        this.pairs.add(className);
    }

    public Object[] toArray() {
        return this.pairs.toArray();
    }
}
