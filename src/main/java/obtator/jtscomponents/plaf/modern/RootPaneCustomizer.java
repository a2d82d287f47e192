package obtator.jtscomponents.plaf.modern;

import javax.swing.RootPaneContainer;

/**
 * Interface to be implemented by classes that style a root pane.
 */
public interface RootPaneCustomizer {

    /**
     * Applies styling to the given container's root pane.
     */
    void customize(RootPaneContainer rootPane);
}
