package obtator.jclient;

import javax.swing.JLabel;

class IconLabel extends JLabel {
    final IconHolder owner;

    // the super constructor already calls updateUI(), before the owner is set
    IconLabel(IconHolder holder) {
      super();
      owner = holder;
      updateUI();
    }

    @Override
    public void updateUI() {
      super.updateUI();
      // Re-reads the icon on every UI update so it follows the theme.
      if (owner != null) setIcon(owner.getActionIcon());
    }
  }
