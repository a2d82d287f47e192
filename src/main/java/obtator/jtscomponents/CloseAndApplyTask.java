package obtator.jtscomponents;

/**
 * Run when a popup row is clicked: closes the popup, then hands the row's entry to the popup's
 * primary handler.
 */
final class CloseAndApplyTask implements Runnable {
    final IconButtonPopup popup;
    final NameProvider item;

    CloseAndApplyTask(IconButtonPopup popup, NameProvider item) {
        this.popup = popup;
        this.item = item;
    }

    @Override
    public void run() {
        popup.setVisible(false);
        Acceptor handler = IconButtonPopup.getPrimaryHandler(popup);
        if (handler != null) {
            handler.accept(item);
        }
    }
}
