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
