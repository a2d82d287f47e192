package obtator.jtscomponents;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Destroys the popup's rows once it closes, so their global mouse listeners are removed.
 */
final class PopupCleanupListener implements PopupMenuListener {
    final IconButtonPopup popup;

    PopupCleanupListener(IconButtonPopup popup) {
        this.popup = popup;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        for (Object row : IconButtonPopup.getRows(popup)) {
            ((HighlightPanel) row).destroy();
        }
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
