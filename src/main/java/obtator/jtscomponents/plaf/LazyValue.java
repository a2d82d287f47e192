/*
 * UIDefaults active value: every lookup of its key creates a new SelectedItemRenderer and passes
 * this object to it.
 */
package obtator.jtscomponents.plaf;

import javax.swing.UIDefaults;

final class LazyValue implements UIDefaults.ActiveValue {
	@Override
	public Object createValue(final UIDefaults table) {
	    return new SelectedItemRenderer(this);
	}
}
