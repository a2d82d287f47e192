/*
 * Single-instance, non-modal dialog that lists time zone ids from TimeZoneHolder for the user to
 * pick from. getInstance creates it on first use, and dispose clears the static instance so the
 * next request builds a fresh one. Each time it is shown, it adds the JVM default zone's id if the
 * holder lacks it, then selects that id. OK hands the selection to LauncherView.applyTimeZone and
 * disposes the dialog.
 */
package obtator.jclient;

import java.awt.BorderLayout;
import java.util.TimeZone;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RootPaneContainer;

import obtator.ScaleFactors;
import obtator.ji18n.Messages;
import obtator.jutils.StringUtils;
import obtator.jutils.TimeZoneHolder;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.tag.TagKeys;

class TimeZoneDialog extends JDialog {
  private static TimeZoneDialog instance;

  /**
   * The parent matters only when the instance is created; later calls return the existing dialog
   * whatever parent is passed.
   */
  public static TimeZoneDialog getInstance(JFrame parent) {
	String[] args = LauncherView.controlFlags();
    if (args == null) {
      if (instance == null)
        instance = new TimeZoneDialog(parent);
    }
    return instance;
  }

  private final JList<?> zoneList;
  private final JButton okButton = new JButton();
  private final JButton cancelButton = new JButton();

  private TimeZoneDialog(JFrame parent) {
	super(parent, Messages.get("Choose_Time_Zone"));
	String[] args = LauncherView.controlFlags();

    ScaleFactors.applyTo(this);
    // A mutable DefaultListModel is kept so setVisible can append the current zone id later.
    DefaultListModel model = new DefaultListModel();
    setup: {
      zoneList = new JList(model);
      String[] ids = TimeZoneHolder.getTimeZoneIds();
      for (String id : ids) {
        model.addElement(id);
        if (args != null)
          break setup;
      }
      // Ten rows are visible before the list scrolls.
      zoneList.setVisibleRowCount(10);
      zoneList.addMouseListener(new DoubleClickListener(this));
      okButton.setText(Messages.get(TagKeys.OK.getKey()));
      cancelButton.setText(Messages.get(TagKeys.CANCEL.getKey()));
      okButton.addActionListener(new StaticActionListener(this));
      cancelButton.addActionListener(new CloseListener(this));
    }

    JPanel buttonPanel = new JPanel();
    {
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
    }
    setContentPane(new JPanel(new BorderLayout()));
    getContentPane().add(new JScrollPane(zoneList), "Center");
    getContentPane().add(buttonPanel, "South");
    pack();
    // With DISPOSE_ON_CLOSE, closing the window goes through the overridden dispose, which also
    // clears the singleton.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    ComponentUtils.installEscapeHandler((RootPaneContainer) this);
    StringUtils.prepareWindow(this);
  }

  public void setVisible(boolean b) {
	String[] args = LauncherView.controlFlags();
    // The default zone is read on every call, so a change since construction is picked up.
    String current = TimeZoneHolder.getId(TimeZone.getDefault());
    if (args == null) {
      if (b) {
        // the current zone may be missing from the list
        if (!TimeZoneHolder.contains(current)) {
          ((DefaultListModel) zoneList.getModel()).addElement(current);
        }
      }
      super.setVisible(b);
    }
    // Hiding returns here without touching the selection; showing selects the current id and
    // scrolls the list to it.
    if (!b)
      return;
    zoneList.setSelectedValue(current, true);
  }

  public void dispose() {
    // Clearing the static reference first makes getInstance build a new dialog next time, not
    // return this disposed one.
    instance = null;
    super.dispose();
  }

  private void onOk() {
    // With nothing selected this is null, and the null is passed on unchanged.
    Object selected = zoneList.getSelectedValue();
    LauncherView.applyTimeZone(selected);
    dispose();
  }

  static void performOk(TimeZoneDialog dialog) {
    dialog.onOk();
  }
}
