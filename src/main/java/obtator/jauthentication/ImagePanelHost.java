/*
 * Shows a passcode-card dialog with an image of the card, a field for the card values and a submit
 * button that is enabled only while the trimmed text passes TextChecks.isHash. buildUi adds key
 * and document listeners to the field and stacks the text, image, input row, input warning label
 * and buttons from top to bottom. It then passes the panel to setupContent, which shows the modal
 * dialog, so the constructor returns only after the dialog closes. submit stores the trimmed text
 * as result when StringUtils.isValid accepts it, and setImage swaps the picture in the existing
 * image panel.
 */
package obtator.jauthentication;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import obtator.jclient.AdInfoHolder;
import obtator.jclient.readonly.ReadOnlyLaunchUtils;
import obtator.ji18n.Messages;
import obtator.jsetting.JtsIniSettings;
import obtator.jutils.StringUtils;
import obtator.jutils.TextChecks;
import obtator.jutils.inputmethod.IndicatorInputMethod;
import obtator.jutils.inputmethod.IndicatorInputMethod;
import obtator.trader.action.TaggedAction;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.ButtonDecorator;
import obtator.trader.common.document.LauncherTextField;
import obtator.trader.common.tag.TagLabel;
import obtator.trader.common.tag.TagKeys;
import obtator.trader.common.url.MiscUrl;

public class ImagePanelHost extends BaseAuthDialog
{
    private ImagePanel imagePanel;
	/**
	 * Both updateSubmitState and submit read this field's trimmed text, so leading or trailing
	 * spaces never reach result.
	 */
	private final JTextField inputField = IndicatorInputMethod.PLAIN_FACTORY
	        .decorate(LauncherTextField.createWithColumns(100, 10, false));
	private final TaggedAction submitAction = new SubmitAction(this, Messages.get("Submit"));

    @Override
	protected MiscUrl getHelpUrl()
	{
		return MiscUrl.BINGO_HELP;
	}

    /**
     * A Dialog owner selects the Dialog constructor; any other Window is cast to Frame and throws
     * ClassCastException if it is not one.
     */
    public static ImagePanelHost create(Window owner, DialogBuilder context) {
        return owner instanceof Dialog
                ? new ImagePanelHost((Dialog) owner, context)
                : new ImagePanelHost((Frame) owner, context);
    }

    private ImagePanelHost(Dialog owner, DialogBuilder context) {
		super(owner, context.setTagType(TagKeys.PASSCODE_CARD_TITLE));
        // The image is read after the super call and only handed to ImagePanel in buildUi; it is
        // not kept in this class.
        buildUi(context.getImage());
	}

    private ImagePanelHost(final Frame owner, final DialogBuilder context)
    {
		super(owner, context.setTagType(TagKeys.PASSCODE_CARD_TITLE));
        buildUi(context.getImage());
	}

    private void buildUi(BufferedImage image) {
        final JPanel topPanel = createContentPanel();

		ComponentUtils.fixWidthToPreferred(inputField);
		// The listeners receive this dialog; submitFrom and refreshSubmitState are the
		// package-visible ways to reach submit and updateSubmitState.
		inputField.addKeyListener(new EnterKeyListener(this));
		inputField.getDocument().addDocumentListener(new DocumentChangeListener(this));

		final JTextArea textArea = ButtonDecorator.createTextArea(TagKeys.PASSCODE_TEXT, 40);
        textArea.setBorder(this.emptyBorder(0, 5, 0, 5));

        // Created before the layout below and kept in a field so setImage can later replace its
        // picture.
        imagePanel = new ImagePanel(this, image);

		JPanel vertPanel =
				ComponentUtils.createHorizontalPanel(new Component[]{new TagLabel("Card_Values"),
                        ComponentUtils.createSmallGap(), inputField});

		JPanel labNumPanel= ComponentUtils.createHorizontalPanel(new Component[]{new TagLabel("Index_Numbers")});

		final JPanel panel2 = ComponentUtils.createHorizontalPanel(new Component[]{submitAction.createTagButton(),
				ComponentUtils.createSmallGap(), helpAction.createTagButton()});

        topPanel.add(verticalSpacer(10));

		JPanel textAreaPanel= ComponentUtils.createHorizontalPanel(new Component[]{textArea});
        topPanel.add(textAreaPanel);

		topPanel.add(labNumPanel);

		topPanel.add(verticalSpacer(10));
        topPanel.add(imagePanel);
		topPanel.add(verticalSpacer(10));

        // If the dialog may be cancelled, the change-device link is shown below the input
		if (isUsable()) {
			// The input row sits in the centre and the change-device link below it, with a
			// 10-pixel vertical gap between them.
			JPanel wrap = new JPanel(new BorderLayout(0, 10));

            JPanel input = ComponentUtils.createFlowPanel(vertPanel, 0, 0, 1);
			wrap.add(input, BorderLayout.CENTER);
            JPanel html = ComponentUtils.createFlowPanel(createHtmlPane(), 0, 0, 1);
			wrap.add(html, BorderLayout.SOUTH);

            // With the session flag on, the wrapper panels become transparent so the background
            // colour set in setupContent shows through.
            if (JtsIniSettings.getSessionFlag()){
                wrap.setOpaque(false);
                input.setOpaque(false);
                html.setOpaque(false);
            }

			topPanel.add(wrap);
        } else {
            topPanel.add(vertPanel);
        }

        // We need a warning label for when the user does not input an allowed character
        // This depends on watching the keyboard input in the text field

        final JLabel indicator = IndicatorInputMethod.createWarningLabel(inputField, false);
        indicator.setBorder(this.emptyBorder(5, 0, 5, 0));

        topPanel.add(verticalSpacer(10));
        topPanel.add(indicator);
        topPanel.add(verticalSpacer(10));
        topPanel.add(panel2);

		// Compact mode adds the two-factor notice and refreshes and saves the ad info. Otherwise,
		// when help is wanted, only a 15-unit spacer is added, scaled by the font factor, for
		// example to 22 at scale 1.5.
		if (context.isCompact()) {
			ReadOnlyLaunchUtils.addTwoFactorNotice(topPanel);
			final AdInfoHolder info = StringUtils.getInstance().getAdInfo();
			info.refresh();
			JtsIniSettings.saveClientConfig(info);
        }
		else if (context.isWithHelp())
		{
            topPanel.add(verticalSpacer(15));
		}

		boolean contentPaneFlag = JtsIniSettings.getSessionFlag();
		if (contentPaneFlag){
            textArea.setOpaque(false);
            textAreaPanel.setOpaque(false);
            imagePanel.setOpaque(false);
            indicator.setOpaque(false);
            vertPanel.setOpaque(false);
			labNumPanel.setOpaque(false);
			panel2.setOpaque(false);
		}
		
		// The button's enabled state must be set here from the field's current text, because
		// setupContent blocks while the modal dialog is open.
		updateSubmitState();

        setupContent(topPanel);
    }

	private void submit() {
		final String str = inputField.getText().trim();
		// Text that fails isValid leaves the dialog open, shows no message and leaves result
		// unchanged.
		if (StringUtils.isValid(str)) {
            endedByUser = true;
            result = str;
            setVisible(false);
            dispose();
		}
	}

    public void setImage(final BufferedImage image)
    {
    	imagePanel.setImage(image);
        // invalidate only marks the layout as stale; it neither lays out nor repaints by itself.
        invalidate();
	}

	private void updateSubmitState() {
		// Tests the same trimmed text that submit would store.
		submitAction.setEnabled(TextChecks.isHash(inputField.getText().trim()));
	}

	/**
	 * Package-visible bridges so other classes in this package can trigger the private submit and
	 * enable-state logic.
	 */
	static void submitFrom(ImagePanelHost dialog) {
		dialog.submit();
	}

	static void refreshSubmitState(ImagePanelHost dialog) {
		dialog.updateSubmitState();
	}
}
