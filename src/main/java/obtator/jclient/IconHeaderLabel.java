package obtator.jclient;

class IconHeaderLabel extends HeaderLabel {
    final IconHolder owner;

    // the owner is set first because the super constructor already calls updateUI()
    IconHeaderLabel(IconHolder holder) {
      owner = holder;
      super();
    }

    @Override
    public void updateUI() {
      super.updateUI();
      // Re-reads the icon on every UI update so it follows the theme.
      setIcon(owner.getCurrentIcon());
    }
  }
