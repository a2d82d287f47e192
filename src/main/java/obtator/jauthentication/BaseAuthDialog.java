package obtator.jauthentication;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

import obtator.ScaleFactors;
import obtator.jclient.ConnectionStateProvider;
import obtator.jclient.LoginContext;
import obtator.jclient.readonly.ReadOnlyLaunchUtils;
import obtator.ji18n.Messages;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.html.HtmlTextPanes;
import obtator.jtscomponents.plaf.TextPaneStyler;
import obtator.jtscomponents.plaf.modern.RootPaneCustomizer;
import obtator.jutils.StateListener;
import obtator.jutils.StringUtils;
import obtator.trader.action.TaggedAction;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.tag.TagKeys;
import obtator.trader.common.url.MiscUrl;

/**
 * Base dialog for the authentication screens
 */
abstract class BaseAuthDialog extends JDialog implements StateListener {
    /** Scale relative to the panel's default font size */
    protected float scale = 1;

    /** Help button action */
    protected final TaggedAction helpAction = new CancelAction2(this, Messages.get("Help"));

    /** Dialog configuration */
    protected final DialogBuilder context;

    /** Set once the dialog has been disposed */
    protected boolean disposed;

    /** The dialog ended with the user's answer; buildResult reports the inverse as still open. */
    protected boolean endedByUser;

    protected boolean closing;

    protected boolean highlighted;

    /** The value entered or confirmed by the user */
    protected String result;

    /** Set when the user chose to change the device */
    private Integer errorCode;

    /** Listener for the change-device link */
    private final ActionListener closeListener = this::onClose;

    /**
     * Kept only so buildResult can report it.
     */
    @Override
	public void onStateChanged(boolean state) {
    	highlighted = state;
    }

    /**
     * Modal, titled from the builder's tag. The root pane is customized only when the session flag
     * is set and a customizer is available.
     */
    protected BaseAuthDialog(final Frame owner, final DialogBuilder context) {
        super(owner, context.getTagType().getText(), true);
        this.context = context;

		if (JtsIniSettings.getSessionFlag()){
			RootPaneCustomizer customizer = LoginContext.createCustomizer();
			if (customizer != null) {
				customizer = LoginContext.createCustomizer();
				customizer.customize(this);
			}
		}
    }

    protected BaseAuthDialog(Dialog owner, DialogBuilder context) {
		super(owner, context.getTagType().getText(), true);
        this.context = context;

		if (JtsIniSettings.getSessionFlag()){
			RootPaneCustomizer customizer = LoginContext.createCustomizer();
			if (customizer != null) {
				customizer = LoginContext.createCustomizer();
				customizer.customize(this);
			}
		}
	}

	/** Provides help content for the specific dialog */
    protected abstract MiscUrl getHelpUrl();

	/** Opens dialog specific help content */
	protected void openHelpPage() {
		openUrl(getHelpUrl());
	}

	/**
	 * Walks up the parent chain to the first ConnectionStateProvider and uses its font. Returns
	 * null when there is none, and the caller then uses ScaleFactors.
	 */
	private static Font findFont(Container container) {
		while (container != null) {
			if (container instanceof ConnectionStateProvider) {
				return container.getFont();
			}
			container = container.getParent();
		}
	    return null;
    }

    /**
     * Must run before emptyBorder, scale or verticalSpacer, since they all read scale. With an
     * 18pt target and a 12pt panel font, scale becomes 1.5. A size of 0 or less leaves scale and
     * the panel font untouched.
     */
    protected JPanel createContentPanel() {
		JPanel panel = ComponentUtils.createEmptyVerticalPanel();

    	Font dialogFont = findFont(getParent());
		int fontSize = dialogFont == null ? ScaleFactors.getFontSize() : dialogFont.getSize();

    	if (fontSize <= 0){
    		return panel;
    	}else{
			scale = fontSize / panel.getFont().getSize2D();
		}

		ScaleFactors.applyFontToTree(panel, fontSize);

		return panel;
	}

	/**
	 * The dialog is modal, so setVisible(true) blocks until it is hidden. pack() comes before
	 * centerOn so the size used for centering is final.
	 */
	protected void setupContent(JPanel panel)
    {
		AuthDialogs.addInfoPanel(panel, context, closeListener, emptyBorder(10, 10, 10, 10));
		addTopBar(panel);

		setContentPane(panel);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		if (JtsIniSettings.getSessionFlag()){
			Color color = UIManager.getColor("LoginAuthenticationScreen.background");
			getContentPane().setBackground(color);
		}

        ComponentUtils.installEscapeHandler((RootPaneContainer) this);
        pack();
        StringUtils.centerOn(this);
        StringUtils.runLater(new DialogPackTask(this));
        setVisible(true); // no code after this
    }

	protected void openUrl(final MiscUrl route)
    {
        route.fetchWithDialog(this);
    }

    protected Border emptyBorder(int top, int left, int bottom, int right)
    {
		return BorderFactory.createEmptyBorder(scale(top), scale(left), scale(bottom), scale(right));
    }

	/**
	 * Truncates toward zero: 5 at scale 1.25 gives 6, not 6.25.
	 */
	protected int scale(final int value)
    {
		return (int) (value * scale);
    }

	protected Component verticalSpacer(int height)
    {
		return Box.createVerticalStrut(scale(height));
    }

    /**
     * The second argument is the inverse of endedByUser; closing and errorCode are passed through
     * unchanged, and errorCode is null unless the change-device link was used.
     */
    public LoginOptions buildResult() {
		return new LoginOptions(result, !endedByUser, highlighted, closing, errorCode);
    }

    /** Shows the modal dialog and returns what it ended with. */
    public LoginOptions showDialog() {
        setVisible(true);
        return buildResult();
    }

    /** The read-only login was chosen in the top bar: the dialog ends with that choice. */
    void refresh() {
        onStateChanged(true);
        endedByUser = true;
        setVisible(false);
        dispose();
    }

    /**
     * setVisible(true) reaches show(), so a disposed dialog is never shown again.
     */
    @Override
    public void show() {
		if (!disposed) {
			super.show();
		}
    }

	@Override
	public void dispose() {
    	super.dispose();
    	disposed = true;
	}

	/**
	 * Sets both endedByUser and closing before hiding, so buildResult sees them.
	 */
	protected void cancel() {
        endedByUser = true;
        closing = true;
        setVisible(false);
        dispose();
	}

	/** Whether to allow cancellation or skipping of the dialog */
	protected boolean isUsable()
    {
		// Subclasses show the change-device link only when this returns true.
		return context.isAllowCancel();
    }

	/**
     * Adds the read-only panel at the top of the given panel
     */
	protected void addTopBar(JPanel panel)
    {
		// The top inset is 10 only when the session flag is set, otherwise 0.
		DialogBuilder dialogBuilder = context;

		boolean contentPaneFlag = JtsIniSettings.getSessionFlag();
        ReadOnlyLaunchUtils.addReadOnlyPanel(dialogBuilder, panel, new DialogRefreshTask(this),
				emptyBorder(contentPaneFlag?10:0, 10, 10, 10));
    }

    /**
     * Clicking the link calls onClose through closeListener.
     */
    protected JComponent createHtmlPane()
    {
		final String html = HtmlTextPanes.toLinkHtml(StringUtils.normalize(TagKeys.CHANGE_DEVICE.getText()));
		final JTextPane return_pane = HtmlTextPanes.getInstance().createLinkPaneDefaultFont(html, closeListener);

		if (JtsIniSettings.getSessionFlag()){
			return_pane.setOpaque(false);
		}
        TextPaneStyler.apply(return_pane);

		return return_pane;
    }

	/** Handle changing devices */
	private void onClose(final ActionEvent event)
	{
		// Records the change-device outcome for buildResult; closing stays false.
		errorCode = 2099;
		endedByUser = true;
		setVisible(false);
		dispose();
	}
}
