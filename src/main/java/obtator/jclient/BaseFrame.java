/*
 * Abstract JFrame whose public setVisible and toFront pass the request to the WindowGroupManager
 * singleton. internalSetVisible and internalToFront reach the plain JFrame methods directly,
 * bypassing the manager. setVisibleJts and toFrontJts are final. toFrontJts hands a
 * FrameToFrontRunnable, built around this frame, to WindowGroupManager.toFrontInGroup.
 */
package obtator.jclient;

import java.awt.Frame;

import javax.swing.JFrame;

import obtator.jutils.WindowGroupManager;

/**
 * Base class for frames whose visibility and z-order go
 * through the window group manager.
 */
public abstract class BaseFrame extends JFrame implements IToFrontAsGroupWindow {

	protected BaseFrame() {}

	protected BaseFrame(String title) {
		super(title);
	}

	@Override
	public final void setVisibleJts(boolean visible) {
		internalSetVisible(visible);
	}

	@Override
	public final void toFrontJts() {
		WindowGroupManager.toFrontInGroup(this, toFrontAction);
	}

	@Override
	public void setVisible(boolean visible) {
		WindowGroupManager.getInstance()
			.setWindowVisible((IToFrontAsGroupWindow) this, visible);
	}


	@Override
	public void toFront() {
		WindowGroupManager.getInstance()
			.bringToFront((IToFrontAsGroupWindow) this);
	}
	
	@Override
	public void internalSetVisible(boolean visible) {
		super.setVisible(visible);
	}

	@Override
	public void internalToFront() {
		super.toFront();
	}
	
	@Override
	public boolean isMinimized() {
		LauncherView.controlFlags();
		boolean min = false;
		// Only the ICONIFIED bit is tested, so a frame whose state is ICONIFIED combined with
		// MAXIMIZED_BOTH still counts as minimized.
		int checkVal = getExtendedState() & Frame.ICONIFIED;
		if(checkVal == Frame.ICONIFIED) {
			min = true;
		}
		
		return min;
	}

	private final Runnable toFrontAction = 
		new FrameToFrontRunnable(this);
	
}
