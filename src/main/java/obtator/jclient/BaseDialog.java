package obtator.jclient;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;

import obtator.jutils.WindowGroupManager;
import obtator.jutils.WindowUtils;
import obtator.trader.common.BaseUICommon$WindowType;
import obtator.trader.common.ComponentUtils;

/**
 * Base class for dialogs whose visibility and z-order go
 * through the window group manager.
 */
public abstract class BaseDialog extends JDialog implements IToFrontAsGroupWindow, ClientDialog {

	private final Window owner;

	public Window getOwnerWindow() {
		return owner;
	}

	/**
	 * refresh runs once more here after the full constructor has already run it.
	 */
	public BaseDialog(Window owner, String title, boolean modal) {
		this(owner, title, modal, BaseUICommon$WindowType.DONT_CHANGE_PARENT);
		refresh();
	}

	/**
	 * Constructor with owner window parameter
	 * @param owner owner window
	 * @param title title
	 * @param modal whether the dialog is modal
	 * @param windowType how the parent window is resolved from the owner
	 */
	public BaseDialog(Window owner, String title, boolean modal, BaseUICommon$WindowType windowType) {
		super(ComponentUtils.findParentWindow(owner, windowType), 
				title, 
				modal ? Dialog.DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
		// The owner is resolved the same way as the parent passed to super, so both refer to the
		// same window.
		this.owner = ComponentUtils.findParentWindow(owner, windowType);
		attachToOwner(windowType);
		addListeners();
		refresh();
	}

	/**
	 * Ctor that defaults to a non-modal dialog with an empty title
	 */
	public BaseDialog(Window owner) {
		this(owner, "", false, BaseUICommon$WindowType.NONE);
	}

	/**
	 * Visibility is routed through the window group manager
	 */
	@Override
	public void setVisible(boolean visible) {
		// Showing and hiding go through the group manager, which then calls setVisibleJts; refresh
		// runs after each change.
		WindowGroupManager.getInstance()
			.setWindowVisible((IToFrontAsGroupWindow) this, visible);
		refresh();
	}

	private void addListeners() {
		addComponentListener(new ShownRemoveListener(this));
	}
	
	@Override
	public final void setVisibleJts(boolean visible) {
		updateAlwaysOnTop(visible);
		internalSetVisible(visible);
	}

	private void updateAlwaysOnTop(boolean visible) {
		String[] args = LauncherView.controlFlags();
		if(visible) {
			// The parent is cast to Window, so the dialog must have a Window parent or none.
			Window currentGroupMainWindow = (Window) getParent();
			boolean alwaysOnTop = isAlwaysOnTop();
			// Only without control flags: a modal dialog, or one whose group main window is on
			// top, is made always on top so it is not hidden behind that window. It is never reset
			// to false here.
			if(args == null
					&& ((!alwaysOnTop
							&& currentGroupMainWindow != null
							&& currentGroupMainWindow.isAlwaysOnTop())
						|| isModal())) {
				WindowUtils.setAlwaysOnTop(this, true);
			}

		}
	}
	
	@Override
	public final void toFront() {
		WindowGroupManager.getInstance()
			.bringToFront((IToFrontAsGroupWindow) this);
	}
	
	@Override
	public final void toFrontJts() {
		WindowGroupManager.toFrontInGroup(this, toFrontAction);
	}

	@Override
	public void internalSetVisible(boolean visible) {
		super.setVisible(visible);
	}
	
	@Override
	public void internalToFront() {
		super.toFront();
	}
	
	private void attachToOwner(BaseUICommon$WindowType windowType) {
		String[] args = LauncherView.controlFlags();
		Window owner = getOwner();
		// With control flags set, the owner is cast without a check and must be a GroupMainWindow.
		if(args != null) {
			((GroupMainWindow) owner)
			.addGroupDialog(this, windowType);
			return;
		}
		if(owner instanceof GroupMainWindow) {
			owner = getOwner();
			((GroupMainWindow) owner)
				.addGroupDialog(this, windowType);
		}

	}

	private void afterShow() {
		onVisible();
		// keeps modal dialogs of the same owner above this one
		bringModalChildrenToFront(this);
	}

	private static void bringModalChildrenToFront(Window window) {
		String[] args = LauncherView.controlFlags();
		Window owner = null;
		if(args == null) {
			if(window != null) {
				owner = window.getOwner();
			}
		}
		// Modal dialogs of the same owner are brought forward so a newly shown dialog does not
		// cover them.
		Window[] ownedWindows = null;
		if(args == null
				&& owner != null) {
			ownedWindows = owner.getOwnedWindows();
		}
		if(args != null
				|| (ownedWindows == null)) {
			return;
		}
		for (Window ownedWindow : ownedWindows) {
			if(ownedWindow instanceof JDialog) {
				if(((JDialog) ownedWindow).isModal()) {
					ownedWindow.toFront();
				}
			}
		}
	}

	protected void onVisible() {
		
	}

	static void handleShown(BaseDialog dialog) {
		dialog.afterShow();
	}
	
	/*
	 *  Handler of toFrontJts()
	 */
	private final Runnable toFrontAction = 
		new DialogToFrontRunnable(this);
	
	/**
	 * Called at the end of each constructor, before subclass fields are set, and after each
	 * setVisible.
	 */
	protected abstract void refresh();
}
