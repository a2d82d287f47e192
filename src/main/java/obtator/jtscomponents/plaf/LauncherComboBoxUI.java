package obtator.jtscomponents.plaf;

import java.awt.Component;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

import mivalia.DontObfuscate;

/**
 * Combo box UI: flat arrow button, borderless editor, a popup styled from the pallet, selected
 * rows tinted with the focus colour, and Enter committing the highlighted row or typed text.
 */
public class LauncherComboBoxUI extends MetalComboBoxUI implements DontObfuscate {

	/**
	 * When false the popup is as tall as its list and shows no scroll bar.
	 */
	boolean m_showPopupScrollbar = true;

	public static ComponentUI createUI(final JComponent c) {
		return new LauncherComboBoxUI();
	}

	static ComboPopup accessPopup(final LauncherComboBoxUI ui) {
		return ui.popup;
	}

	static JComboBox accessComboBox(final LauncherComboBoxUI ui) {
		return ui.comboBox;
	}

	static Component accessEditor(final LauncherComboBoxUI ui) {
		return ui.editor;
	}

	@Override
	protected ComboPopup createPopup() {
		return new LauncherComboPopup(this, this.comboBox);
	}

	/**
	 * Metal's arrow button, painted flat by ComboBoxButtonUI.
	 */
	@Override
	protected JButton createArrowButton() {
		final JButton button = super.createArrowButton();
		button.setUI(new ComboBoxButtonUI(this));
		return button;
	}

	@Override
	protected ComboBoxEditor createEditor() {
		return new BorderlessComboBoxEditor();
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected ListCellRenderer createRenderer() {
		final Object renderer = UIManager.get("ComboBox.renderer");
		return renderer instanceof ListCellRenderer ? (ListCellRenderer) renderer : super.createRenderer();
	}

	@Override
	protected void installKeyboardActions() {
		super.installKeyboardActions();
		this.comboBox.getActionMap().put("enterPressed", new ComboCommitAction());
	}
}
