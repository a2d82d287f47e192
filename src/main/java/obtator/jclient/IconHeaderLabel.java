package obtator.jclient;

class IconHeaderLabel extends HeaderLabel {
    final IconHolder owner;

    // the super constructor already calls updateUI(), before the owner is set
    IconHeaderLabel(IconHolder holder) {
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
