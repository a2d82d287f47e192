/*
 * Orders windows so that those in Log.INSTANCE's item list sort after all others, and among
 * themselves by their position in that list. The remaining windows are ordered by their index in
 * the order list. Example: with items [A] and order [B, C], compare(A, B) is 1 and compare(B, C)
 * is -1. A window missing from order gets index -1 and sorts first.
 */
package obtator.jutils;

import java.awt.Window;
import java.util.Comparator;
import java.util.List;

import obtator.jclient.EmptyMarker;

final class OwnerlessWindowComparator implements Comparator<Window> {
    List<? extends EmptyMarker> topWindows;
    final List order;

    OwnerlessWindowComparator(List order) {
        this.order = order;
        this.topWindows = Log.INSTANCE.getItems();
    }

    @Override
    public int compare(Window o1, Window o2) {
        boolean o1Top = this.topWindows.contains(o1);

        if (o1Top) {
            boolean o2Top = this.topWindows.contains(o2);
            if (o2Top) {
                return this.topWindows.indexOf(o1) - this.topWindows.indexOf(o2);
            }
            return 1;
        }

        if (this.topWindows.contains(o2)) {
            return -1;
        }
        return this.order.indexOf(o1) - this.order.indexOf(o2);
    }
}
