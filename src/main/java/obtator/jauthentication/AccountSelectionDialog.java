/*
 * Shows a modal list of second-factor token protocols and records the one the user confirms. Each
 * constructor passes the builder to the base dialog with the second-factor title tag. buildUi then
 * assembles the list, text and buttons and hands the panel to setupContent, which packs, centres
 * and shows the dialog, so the constructor returns only after the dialog is hidden. confirm stores
 * the chosen protocol in selected and sets result to "OK", which getSelected and buildResult
 * expose afterwards. Selection changes refresh the list's tooltip through the static
 * updateTooltip.
 */
package obtator.jauthentication;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;

import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.ButtonList;
import obtator.jtscomponents.HelpIconLabel;
import obtator.jutils.StringUtils;
import obtator.jutils.TipDialogs;
import obtator.trader.action.TaggedAction;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.ButtonDecorator;
import obtator.trader.common.tag.TagKeys;
import obtator.trader.common.url.MiscUrl;

/**
 * Dialog providing second factor device selection options
 */
public class AccountSelectionDialog extends BaseAuthDialog
{
	/**
	 * Built in buildListPanel; confirm reads its current selection, so it must exist before the
	 * dialog can be confirmed.
	 */
	private JList<ValueWrapper> list;
	private TaggedAction okAction = new OkAction2(this, TagKeys.OK.getText());

	private final TaggedAction cancelAction = new RetryAction(this, TagKeys.CANCEL.getText());

	/**
	 * Assigned only in confirm, so it stays null when the dialog ends through cancel,
	 * change-device or read-only login.
	 */
	private TokenProtocol selected;

    @Override
	protected MiscUrl getHelpUrl()
	{
		return MiscUrl.SDSA_HELP;
	}

	public TokenProtocol getSelected() {
		return selected;
	}

    /**
     * The constructor follows the owner's runtime type: a Dialog owner uses the Dialog
     * constructor, and any other Window is cast to Frame, so a Window that is neither throws
     * ClassCastException.
     */
    public static AccountSelectionDialog create(Window owner, DialogBuilder context) {
        return owner instanceof Dialog
                ? new AccountSelectionDialog((Dialog) owner, context)
                : new AccountSelectionDialog((Frame) owner, context);
    }

    private AccountSelectionDialog(Dialog owner, DialogBuilder context) {
		super(owner, context.setTagType(TagKeys.SECOND_FACTOR_AUTH));
        buildUi();
	}

    private AccountSelectionDialog(final Frame owner, final DialogBuilder context)
    {
		super(owner, context.setTagType(TagKeys.SECOND_FACTOR_AUTH));
        buildUi();
	}

    /**
     * createContentPanel runs first so the font scale is set before buildListPanel calls
     * emptyBorder; setupContent must come last because it shows the modal dialog and blocks until
     * it closes.
     */
    private void buildUi() {
        final JPanel topPanel = createContentPanel();

        topPanel.add(buildListPanel(context.getItems(), context.getSelectedItem()));
        setupContent(topPanel);
    }

    /** Create wrapped items for the list model */
    private static ValueWrapper wrap(final TokenProtocol protocol)
    {
		return ValueWrapper.convert(protocol);
    }

    private JPanel buildListPanel(List<TokenProtocol> items, TokenProtocol defaultItem) {
		final List<ValueWrapper> wrapperList = items.stream().map(AccountSelectionDialog::wrap).collect(Collectors.toList());
		list = new JList<>(wrapperList.toArray(new ValueWrapper[wrapperList.size()]));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Starts at the first entry, so items must not be empty, since get(0) on an empty list
		// throws IndexOutOfBoundsException. A matching defaultItem replaces it, and the break
		// keeps the first match: for items A, B, C with defaultItem matching B, B is preselected,
		// and with no match A stays.
		ValueWrapper selectedWrapper = wrapperList.get(0);

		if (defaultItem != null)
		{
			for (final ValueWrapper pair : wrapperList)
			{
				if (StringUtils.matches(ValueWrapper.getValue(pair), defaultItem))
				{
					selectedWrapper = pair;
					break;
				}
			}

		}
        // The true argument scrolls the list so the preselected entry is visible.
        list.setSelectedValue(selectedWrapper, true);

		list.addMouseMotionListener(new ListMouseMotionListener(this));
		// Added after the preselection, so setting the initial value fires no tooltip update.
		list.addListSelectionListener(AccountSelectionDialog::onSelectionChanged);

        final JPanel panel = new JPanel(new BorderLayout(0, 5));

		final JTextArea label = ButtonDecorator.createTextArea(TagKeys.SELECT_SECOND_FACTOR_DEVICE, 20);
        panel.add(label, BorderLayout.WEST);
        panel.add(list, BorderLayout.CENTER);
        panel.add(ButtonDecorator.createSmallGap(), BorderLayout.EAST);

		ButtonList buttonList = new ButtonList();
		buttonList.addButton(okAction.createTagButton());
		buttonList.addButton(cancelAction.createTagButton());
		buttonList.addButton(helpAction.createTagButton());
		buttonList.clear();

		final JPanel buttons = ComponentUtils.createHorizontalPanel(new Component[]{buttonList.getButton(0),
				Box.createHorizontalStrut(15), buttonList.getButton(1),
				Box.createHorizontalStrut(15), buttonList.getButton(2)});
		
        final JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(buttons);

        panel.add(south, BorderLayout.SOUTH);
        // Insets are multiplied by the scale from createContentPanel and truncated: at scale 1.5
        // the top inset 15 becomes 22.
        panel.setBorder(this.emptyBorder(15, 10, 5, 5));

		// With the session flag on, the panels, label and list become transparent so the
		// background colour set in setupContent shows through, and the label takes its text colour
		// from the look-and-feel defaults.
		boolean contentPaneFlag = JtsIniSettings.getSessionFlag();
		if (contentPaneFlag){
            panel.setOpaque(false);
            south.setOpaque(false);
			label.setOpaque(false);
			label.setBorder(null);
			buttons.setOpaque(false);
			list.setOpaque(false);

			Color color = UIManager.getColor("ModernLaucherText.foreground");
			label.setForeground(color);
			
		}

        return panel;
	}

	private static void onSelectionChanged(final ListSelectionEvent event)
	{
        final JList<?> src = (JList<?>) event.getSource();
        final ListModel<ValueWrapper> model = (ListModel<ValueWrapper>) src.getModel();
		final int index = src.getSelectedIndex();
		// getSelectedIndex returns -1 when nothing is selected, which yields a null protocol here.
		final ValueWrapper item = index > -1 ? model.getElementAt(index) : null;
        final TokenProtocol protocol = item == null ? null : ValueWrapper.getValue(item);
        // Builds a MOUSE_MOVED event at point (0, 50) on the list, so the tooltip helper has a
        // position even when the selection changed without a mouse move.
        updateTooltip(new MouseEvent(src, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 0, 50, 0, false), src,
                protocol);
	}

	private static void updateTooltip(final MouseEvent event, final JComponent src, final TokenProtocol protocol)
	{
		// Only second-factor protocols get a tooltip naming the device; for any other value the
		// tooltip text is removed and a visible tooltip is hidden.
		if (TokenProtocol.isSecondFactor(protocol))
		{
			src.setToolTipText(StringUtils.format(TagKeys.IB_KEY_PROVIDES_TWO_FACTOR_AUTHENTICATION.getText(),
					new String[]{protocol.getDisplayName()}));
			HelpIconLabel.showToolTipImmediately(event);
		}
		else
		{
			src.setToolTipText(null);
			HelpIconLabel.hideToolTip();
		}
	}

    /**
     * When no protocol is resolved, a tip is shown and the dialog stays open. Otherwise result is
     * "OK", selected keeps the choice, and endedByUser is set to true, so buildResult's second
     * argument is false.
     */
    private void confirm() {
		selected = ValueWrapper.getValue(list.getSelectedValue());
		if (selected == null) {
			TipDialogs.showTipMessage(this, TagKeys.SELECT_SECOND_FACTOR_DEVICE.getText());
        } else {
            endedByUser = true;
            result = "OK";
            setVisible(false);
            dispose();
		}
	}

    /**
     * Sets endedByUser to false, so buildResult's second argument is true; closing is left
     * unchanged.
     */
    private void cancelDialog() {
        endedByUser = false;
        setVisible(false);
        dispose();
	}

	/**
	 * Package-visible bridges that let other classes in this package reach the private confirm,
	 * cancel and tooltip logic.
	 */
	static void confirmFrom(AccountSelectionDialog dialog) {
		dialog.confirm();
	}

	static void cancelFrom(AccountSelectionDialog dialog) {
		dialog.cancelDialog();
	}

	static void updateTooltipFrom(MouseEvent event, JComponent src, TokenProtocol protocol) {
		AccountSelectionDialog.updateTooltip(event, src, protocol);
	}
}
