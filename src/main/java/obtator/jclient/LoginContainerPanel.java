/*
 * Stacks the login header above a scroll pane that holds the form, followed by vertical glue that
 * soaks up leftover height. The constructor prepares the scroll pane before buildChildren, which
 * builds the form and header, sizes the scroll pane from computeScrollHeight and hides it when the
 * LoginContext reports no scroll is needed.
 */
package obtator.jclient;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import trader.common.ImageProvider;

public class LoginContainerPanel extends JPanel implements ImageProvider {
	private static final int scrollUnitIncrement = 10;
	private static final int minScrollHeight	 = 100;
	private static final int scrollBorderGap	 = 5;
	private LoginFormPanel formPanel;
	private LoginPanel headerPanel;
	protected JScrollPane scrollPane;
	
	public AbstractLoginPanel getHeaderPanel(){
		return headerPanel;
	}
	public LoginFormPanel getFormPanel(){
		return formPanel;
	}
	public JScrollPane getScrollPane() {
	    return scrollPane;
	}
	
	public LoginContainerPanel(LoginContext loginWindow){
		// 20 and 30 are the ScrollPaneConstants values for vertical and horizontal scroll bars
		// shown only as needed.
		scrollPane = new JScrollPane(20, 30);
		scrollPane.setOpaque(false);
		scrollPane.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
		scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, scrollBorderGap, scrollBorderGap));
		buildChildren(loginWindow);
	}
	
	protected void buildChildren(LoginContext loginWindow){
		loginWindow.registerComponent((JComponent) this);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// The form is built first: the header then takes the user name field into its credentials row.
		formPanel = new ModernLoginFormPanel(loginWindow);
		headerPanel = new LoginPanel(loginWindow);
		int scrollHeight = computeScrollHeight();
		scrollPane.setPreferredSize(new Dimension(0, scrollHeight));
		scrollPane.setViewportView(formPanel);
		add(headerPanel);
		add(scrollPane);
		add(Box.createVerticalGlue());
		updateScrollVisibility(loginWindow);
	}
    
    /**
     * Only ever hides the scroll pane; nothing here makes it visible again.
     */
    private void updateScrollVisibility(LoginContext loginWindow) {
        if (!loginWindow.isScrollNeeded()) {
            this.scrollPane.setVisible(false);
        }
    }
	
	/**
	 * Returns the full screen height whenever LoginContext.getStartupArgs() is non-null. Otherwise
	 * it returns the form's preferred height if header plus form fit on screen; if not, screen
	 * height minus header height minus 100, floored at 100: an 800-pixel screen with a 200 header
	 * and 700 form gives 500, while a 300 screen with a 250 header gives -50, raised to 100.
	 * Header and form must already exist, as buildChildren ensures.
	 */
	public int computeScrollHeight() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        String[] tmpArgs = LoginContext.getStartupArgs();
        int headerHeight = getHeaderPanel().getPreferredSize().height;
        int insetHeight = headerHeight + getFormPanel().getPreferredSize().height;
        int preferredHeight = screenSize.height;
        if (tmpArgs == null) {
            if (preferredHeight < insetHeight) {
                preferredHeight = screenSize.height - headerHeight - minScrollHeight;
                if (tmpArgs != null) {
                    return preferredHeight;
				}
                preferredHeight = preferredHeight > minScrollHeight ? preferredHeight : minScrollHeight;
                return preferredHeight;
            } else {
                preferredHeight = getFormPanel().getPreferredSize().height;
			}
		}
        return preferredHeight;
	}
}
