/*
 * On each resize of the component it listens to, and only while JtsIniSettings.getSessionFlag() is
 * false, sets the action field's preferred size to the current size of the component
 * LoginContext.getContentFor returns for the stored context.
 */
package obtator.jclient;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import obtator.jsetting.JtsIniSettings;

class LoginResizeListener extends ComponentAdapter{
    
    final LoginContext loginWindow;
    
    LoginResizeListener(LoginContext loginWindow){
        this.loginWindow = loginWindow;
    }
    
    @Override
    public void componentResized(ComponentEvent e){
        if (!JtsIniSettings.getSessionFlag()) {
            loginWindow.actionField.setPreferredSize(LoginContext.getContentFor(loginWindow).getSize());
        }
    }
}
