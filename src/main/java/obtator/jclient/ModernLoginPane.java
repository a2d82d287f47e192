package obtator.jclient;

/**
 * The content of the modern login window: the credentials header and, below it, the "more
 * options" form in its scroll area.
 */
public class ModernLoginPane extends LoginContainerPanel {
    private final LoginWindow window;

    public ModernLoginPane(LoginWindow window) {
        super(window);
        this.window = window;
    }

    /** The live/paper switch of the header. */
    public TradingModeLabel getModeSwitch() {
        return this.window.getTradingModeToggle();
    }

    @Override
    public ModernLoginFormPanel getFormPanel() {
        return (ModernLoginFormPanel)super.getFormPanel();
    }

    /** The scroll area holding the "more options" form. */
    public javax.swing.JScrollPane getAdvancedPanel() {
        return this.getScrollPane();
    }

    /** The credentials panel, with the language selector and the caps lock icon. */
    public AbstractLoginPanel getLoginPanel() {
        return this.getHeaderPanel();
    }
}
