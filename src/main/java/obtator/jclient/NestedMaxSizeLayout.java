package obtator.jclient;

import java.awt.Container;

import obtator.jtscomponents.AlignedGridLayout;
import obtator.jutils.WeakSet;

/**
 * Grid layout that gives registered containers matching column widths. For a registered container,
 * each column is as wide as the widest matching column in any registered container, so stacked
 * grids line up.
 */
public class NestedMaxSizeLayout extends AlignedGridLayout {

  private WeakSet<Container> containerSet = new WeakSet<>();

  public void addContainer(final Container container) {
    containerSet.add(container);
  }

  @Override
  protected int columnWidth(final Container parent, final int index) {
    if (containerSet.contains(parent)) {
      int columnWidth = 0;
      // Example: if column 0 is 80 px wide in one container and 120 px in another, both get 120 px
      // for column 0.
      for (final Container child : containerSet) {
        columnWidth = Math.max(columnWidth, super.columnWidth(child, index));
      }
      return columnWidth;
    }
    // Containers that were never added keep the normal per-container width.
    return super.columnWidth(parent, index);
  }

  public NestedMaxSizeLayout(final int alignment) {
    super(alignment);
  }
}
