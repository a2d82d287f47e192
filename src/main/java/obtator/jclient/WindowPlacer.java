package obtator.jclient;

import java.awt.Dialog;

import obtator.trader.common.BaseUICommon$WindowType;

/**
 * Positions a dialog according to the given window type.
 */
public interface WindowPlacer {
    void place(Dialog dialog, BaseUICommon$WindowType windowType);
}
