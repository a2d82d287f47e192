package obtator.jtscomponents;

import javax.swing.JFileChooser;

/**
 * File chooser that opens in the given directory; a null or missing directory opens the user's
 * default directory.
 */
public class JtsFileChooser extends JFileChooser {
    public JtsFileChooser(String currentDirectoryPath) {
        super(currentDirectoryPath);
    }
}
