package obtator.jclient;

import java.awt.Color;

import javax.swing.UIManager;

import obtator.jtscomponents.TogglePairPanel;

class TradingModeLabel extends TogglePairPanel {
    
    final LoginContext loginWindow;
    
    /**
     * The live and paper texts are passed straight to the toggle pair.
     */
    TradingModeLabel(LoginContext loginWindow, String live, String paper) {
        super(live, paper);
        this.loginWindow = loginWindow;
    }

    /** Selects the live or the paper button and colours them to match. */
    void setLiveMode(boolean live) {
        this.selectByText(live ? this.getFirstButton().getText() : this.getSecondButton().getText());
        this.updateColors(!live);
    }

    /** Colours the buttons again, for example after a theme change. */
    void refresh() {
        this.updateColors(this.isSecondSelected());
        this.repaint();
    }

    /** The paper button is offered only where a demo (paper) login is available. */
    void setDemoAvailable(boolean available) {
        this.getSecondButton().setEnabled(available);
    }

    /**
     * UIManager.getColor returns null if the current look does not define these keys.
     */
    @Override
    protected Color getUnselectedForeground() {
        return UIManager.getColor("ModerngrayText.foreground03");
    }
    
    @Override
    protected Color getSelectedBackground() {
        return UIManager.getColor("ModernLoginTradingMode.foreground");
    }
    
    
}
