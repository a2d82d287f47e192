/*
 * Builds the login form as a three-column GridBagLayout grid, one row per entry: a label, the
 * input, and an extra component, with rowCount giving each row its own grid line. The constructor
 * sets labelFont before buildLayout because every row helper applies that font. Which rows appear
 * depends on whether LoginContext.getStartupArgs() is null, on flags and components read from the
 * LoginContext, and, for the settings check boxes, on that context being a LoginWindow. The
 * optional row can be shown or hidden later through setOptionalRowVisible.
 */
package obtator.jclient;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import obtator.feature.configure.language.LocaleLoader;
import obtator.jtscomponents.plaf.modern.ModernFontSizeSelection;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.tag.TagKeys;

public class LoginFormPanel extends JPanel {
	/**
	 * Rows added with offset false use paddedRowInsets, rowInsets and firstColumnInsets for their
	 * three cells; offset rows use rightPadInsets, zeroInsets and leftPadInsets, dropping the
	 * 5-pixel vertical gaps.
	 */
	private static final Insets	paddedRowInsets	= new Insets(5, 0, 5, 10);
	private static final Insets	rightPadInsets	= new Insets(0, 0, 0, 10);
	private static final Insets	rowInsets	= new Insets(5, 0, 5, 0);
	private static final Insets	zeroInsets	= new Insets(0, 0, 0, 0);
	private static final Insets	firstColumnInsets	= new Insets(5, 5, 5, 0);
	private static final Insets	leftPadInsets	= new Insets(0, 5, 0, 0);

	protected final LoginContext loginWindow;
	private JPanel optionalRowPanel;
    /**
     * Incremented before each row is placed, so the first row gets gridy 1; addSpacer also
     * increments it, so the row after a spacer skips a grid line.
     */
    private int rowCount;
    protected Font	labelFont;

	public LoginFormPanel(LoginContext loginWindow) {
	    this.loginWindow = loginWindow;
	    initFont();
		buildLayout();
	}

	/**
	 * Overridable but called from the constructor, so an override runs before any field
	 * initialisers of its subclass.
	 */
	protected void initFont(){
		labelFont = ModernFontSizeSelection.getScaledFont(loginWindow.getBaseComponent().getFont(), ModernFontSizeSelection.SMALL);
	}

	
	private void buildLayout(){
		loginWindow.registerComponent(this);
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		setBorder(BorderFactory.createEmptyBorder(LayoutSpacing.unitWidth(ModernLoginUIConstants.Size.L), 0, 0, 0));
		addFormRows(c);
		addSpacer(ModernLoginUIConstants.Size.S);
		addSelectionRows(c, new JLabel());
	}
	
	protected void addFormRows(GridBagConstraints c) {
		String[] supportedLocales;
		
        // The title label is renamed and right-aligned even when the title rows below are not
        // added.
        loginWindow.getTitleLabel().setText(TagKeys.PREFERRED_CHANNEL.getText());
        loginWindow.getTitleLabel().setHorizontalAlignment(SwingConstants.RIGHT);
        supportedLocales = LoginContext.getStartupArgs();
		JLabel emptyLabel = new JLabel();
		boolean showRow = loginWindow.isSecondaryRowShown();
		// With null startup args, the title and title-suffix rows follow the secondary-row flag,
		// and the first row plus a spacer always come next; with non-null args only the
		// flag-driven second row, user name and action rows are added.
		if(supportedLocales == null){
			if(showRow){
				addRow(loginWindow.getTitleLabel(), loginWindow.getTitleValue(), emptyLabel, c);
				addRow(new JLabel(), loginWindow.getTitleSuffix(), emptyLabel, c);
			}
			addRow(loginWindow.getFirstLabel(), loginWindow.getFirstField(), emptyLabel, c);
			addSpacer(ModernLoginUIConstants.Size.M);
			// From here showRow no longer means the secondary-row flag: the second row is shown
			// only when LocaleLoader reports at least one supported locale.
			showRow = LocaleLoader.getSupportedLocales().length > 0;
		}
		if(showRow){
			addRow(loginWindow.getSecondRowLabel(), loginWindow.getSecondRowField(), emptyLabel, c);
		}
		addRow(loginWindow.getUsernameLabel(), loginWindow.getUsernameField(), emptyLabel, c);
		if(supportedLocales == null){
			// The selector row is the only row here guarded by a null check: it is added only when
			// the context has a selector box.
			if(loginWindow.getSelectorBox() != null){
				addRow(loginWindow.getSelectorLabel(), loginWindow.getSelectorField(), emptyLabel, c);
			}
			addRow(loginWindow.getRowOneLabel(), loginWindow.getRowOneField(), loginWindow.getRowOneExtra(), c);
			addSpacer(ModernLoginUIConstants.Size.M);
			addRow(loginWindow.getRowTwoLabel(), loginWindow.getRowTwoField(), emptyLabel, c);
			addRow(loginWindow.getRowThreeLabel(), loginWindow.getRowThreeField(), loginWindow.getRowThreeExtra(), c);
			addRow(loginWindow.getFooterLabel(), loginWindow.getFooterField(), emptyLabel, c);
		}
		loginWindow.actionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		addRow(loginWindow.actionLabel, loginWindow.actionField, loginWindow.actionExtra, c);
	}
	
	protected void addSelectionRows(GridBagConstraints c, JLabel emptyLabel){
		String[] supportedLocales = LoginContext.getStartupArgs();
		LoginMode mode = loginWindow.getLoginMode();
		if(supportedLocales == null){
			if(loginWindow instanceof LoginWindow){
				// The local loginWindow shadows the field with the narrower LoginWindow type;
				// after this block the name again refers to the field.
				LoginWindow loginWindow = (LoginWindow)this.loginWindow;
				if(loginWindow.shouldAddRemoteSettings(mode)) {
					addRowWithInsets(emptyLabel, createPairRow(loginWindow.getStoreSettingsBox(), loginWindow.getStoreSettingsTipLabel()), emptyLabel, c, true);
				}
				loginWindow.getMigrateSettingsBox().setOpaque(false);
				addRowWithInsets(emptyLabel, createPairRow(loginWindow.getMigrateSettingsBox(), loginWindow.getMigrateSettingsTipLabel()), emptyLabel, c, true);
			}
			loginWindow.getStatusPanel().setOpaque(false);
			addRowWithInsets(emptyLabel, createPairRow(loginWindow.getStatusPanel(), loginWindow.getStatusField()), emptyLabel, c, true);
		}
		loginWindow.getSelectionBox().setOpaque(false);
		addRowWithInsets(emptyLabel, createInlineRow(loginWindow.getSelectionBox(), emptyLabel), emptyLabel, c, true);
		optionalRowPanel = createPairRow(loginWindow.getOptionalLabel(), loginWindow.getOptionalField());
		addRowWithInsets(emptyLabel, createInlineRow(optionalRowPanel, emptyLabel), emptyLabel, c, true);
		// Must follow creation of optionalRowPanel, since setOptionalRowVisible dereferences it;
		// the row starts in step with the selection box's current state.
		setOptionalRowVisible(loginWindow.getSelectionBox().isSelected());
		addSpacer(ModernLoginUIConstants.Size.M);		
	}
	
	protected JPanel createInlineRow(JComponent control, JLabel emptyLabel) {
	    control.setOpaque(false);
	    emptyLabel.setOpaque(false);
		control.setFont(labelFont);
		emptyLabel.setFont(labelFont);
		return ComponentUtils.createTransparentBoxPanel(BoxLayout.X_AXIS, new Component[]{control, Box.createHorizontalGlue(), emptyLabel});
		
	}
	
	/**
	 * The spacer is an empty transparent panel spanning the remaining columns; its height comes
	 * only from its top inset, one spacing unit of the given size.
	 */
	protected void addSpacer(ModernLoginUIConstants.Size size) {
		GridBagConstraints c = new GridBagConstraints();
		rowCount ++;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(LayoutSpacing.unitWidth(size), 0, 0, 0);
		JPanel rigidPanel = new JPanel();
		rigidPanel.setOpaque(false);
		add(rigidPanel, c);
	}
	
	protected void addRow(JComponent label, JComponent input, JComponent additionalInput, GridBagConstraints c) {
	    addRowWithInsets(label, input, additionalInput, c, false);
	}
	
	/**
	 * Label and extra columns both get weightx 1 while the input column gets 0, so spare width is
	 * split between the two outer columns and the input column keeps its preferred width.
	 */
	protected void addRowWithInsets(JComponent label, JComponent input, JComponent additionalInput, GridBagConstraints c, boolean offset){
	    label.setForeground(UIManager.getColor("ModernsecondaryText.foreground"));
	    label.setFont(labelFont);
	    input.setFont(labelFont);
	    additionalInput.setFont(labelFont);
	    
		GridBagConstraints labelConstraint = new GridBagConstraints();
		rowCount ++;
		labelConstraint.anchor = GridBagConstraints.EAST;
		labelConstraint.gridx = 0;
		labelConstraint.gridy = rowCount;
		labelConstraint.gridwidth = 1;
		labelConstraint.gridheight = 1;
		labelConstraint.fill = GridBagConstraints.BOTH;
		labelConstraint.insets = offset ? rightPadInsets : paddedRowInsets;
		labelConstraint.weightx = 1;
		add(label, labelConstraint);
		
		// Reusing one constraints object works because GridBagLayout copies the constraints on
		// each add; fields not reset, such as gridheight, carry over from the label cell.
		labelConstraint.anchor = GridBagConstraints.WEST;
		labelConstraint.gridx = 1;
		labelConstraint.gridy = rowCount;
		labelConstraint.fill = GridBagConstraints.BOTH;
		labelConstraint.insets = offset ? zeroInsets : rowInsets;
		labelConstraint.gridwidth = 1;
		labelConstraint.weightx = 0;	
		labelConstraint.weighty = 1;
		add(input, labelConstraint);
		
		labelConstraint.anchor = GridBagConstraints.WEST;
		labelConstraint.gridx = 2;
		labelConstraint.gridy = rowCount;
		labelConstraint.fill = GridBagConstraints.NONE;
		labelConstraint.insets = offset ? leftPadInsets : firstColumnInsets;
		labelConstraint.gridwidth = GridBagConstraints.REMAINDER;
		labelConstraint.weightx = 1;
		labelConstraint.weighty = 1;
		add(additionalInput, labelConstraint);
	}

	private JPanel createPairRow(JComponent first, JComponent second) {
		first.setFont(labelFont);
		second.setFont(labelFont);
		ComponentUtils.syncSizeWith(first, second);
		// Struts give a fixed 15-pixel indent before the first component and a 10-pixel gap
		// between the two.
		return ComponentUtils.createTransparentBoxPanel(BoxLayout.X_AXIS, new Component[]{Box.createHorizontalStrut(15), first, Box.createHorizontalStrut(10), second});
	}
	
	public void setOptionalRowVisible(boolean showing) {
		optionalRowPanel.setVisible(showing);
	}

}
