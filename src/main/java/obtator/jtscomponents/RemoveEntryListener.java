package obtator.jtscomponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * The remove button of a popup row: drops the row and its entry, tells the secondary handler, and
 * closes the popup when no entry is left.
 */
final class RemoveEntryListener implements ActionListener {
    final IconButtonPopup popup;
    final HighlightPanel row;
    final NameProvider item;

    RemoveEntryListener(IconButtonPopup popup, HighlightPanel row, NameProvider item) {
        this.popup = popup;
        this.row = row;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JPanel itemsPanel = IconButtonPopup.getItemsPanel(popup);
        itemsPanel.remove(row);
        row.destroy();
        IconButtonPopup.getRows(popup).remove(row);
        IconButtonPopup.getItemList(popup).remove(item);
        Acceptor handler = IconButtonPopup.getSecondaryHandler(popup);
        if (handler != null) {
            handler.accept(item);
        }
        if (IconButtonPopup.getItemList(popup).isEmpty()) {
            popup.setVisible(false);
            return;
        }
        itemsPanel.revalidate();
        IconButtonPopup.refreshPopupSize(popup);
        popup.pack();
        itemsPanel.repaint();
    }
}
