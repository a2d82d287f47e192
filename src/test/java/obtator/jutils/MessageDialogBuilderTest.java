package obtator.jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MessageDialogBuilderTest {

    @Test
    void theDialogGetsTheBuildersActions() throws Exception {
        boolean[] ran = new boolean[1];
        Map<String, ActionListener> actions = Map.of("Retry", e -> ran[0] = true);
        SwingUtilities.invokeAndWait(() -> {
            OptionDialog dialog = new MessageDialogBuilder(null, "Failed", JOptionPane.ERROR_MESSAGE,
                    JOptionPane.DEFAULT_OPTION, null, false, actions).createDialog(false);
            Object[] options = ((JOptionPane) dialog.getContentPane()).getOptions();
            assertEquals(1, options == null ? 0 : options.length);
            ((JButton) options[0]).doClick();
            dialog.dispose();
        });
        assertTrue(ran[0]);
    }
}
