package obtator.jclient;

import obtator.desktop.ManagedWindow;

/**
 * Window operations used to raise, show and stack related windows as a group, alongside the plain
 * window methods.
 */
public interface IToFrontAsGroupWindow extends EmptyMarker {
    public void toFrontJts();
    public void setVisibleJts(boolean f);
    public void setVisible(boolean b);
    public void toFront();
    
    public int frameState();
    public boolean isVisible();
    public boolean isActive();
    public String getTitle();
    
    /** 
     * return true if the window is minimized. 
     */
    public boolean isMinimized();
    
    /**
     * return true if the window is always on top.
     */
    public boolean onTop();
    
    /**
     * return true if the window is destroyed
     */
    public boolean destroyed();
    
    /**
     * set the alwaysOnTop status of the window.
     */
    public void setAlwaysOnTop(boolean onTop);
    
    /**
     * return true if the window is always on top.
     */
    public boolean isAlwaysOnTop();
    
    public boolean getFocusableWindowState();
    public void setFocusableWindowState(boolean f);
    
    /**
     * These internal variants sit beside setVisible and toFront, which are declared separately.
     */
    public void internalSetVisible(boolean b);
    public void internalToFront();
    
    public void setAutoRequestFocus(boolean b);
    public boolean isAutoRequestFocus();
    
    public boolean groupSnapped();
    
    /**
     * Any implementing window may act as a parent unless it overrides this.
     */
    public default boolean canBeParent() {
        return true;
    }
    
    public String containerMarker();

    public String desktopTabName();
    
    public String windowTag();
    
    public String windowTagSecondary();
    
    public ManagedWindow internalFrame();
}
