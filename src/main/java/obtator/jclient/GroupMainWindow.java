package obtator.jclient;

import obtator.trader.common.BaseUICommon$WindowType;

/**
 * A main window of the application that keeps its dialogs in its window group, so they are
 * raised, shown and stacked together with it.
 */
public interface GroupMainWindow {
    void addGroupDialog(BaseDialog dialog, BaseUICommon$WindowType windowType);
}
