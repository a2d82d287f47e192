/*
 * Lays out a container's children in a grid with a fixed number of columns, filled row by row in
 * child order. Each column is as wide as the widest preferred width in it, and each row is as tall
 * as its tallest cell. preferredLayoutSize and layoutContainer both walk the rows in steps of
 * columns. They pad a short last row with a shared spacer. When trailingGap is set, they drop rows
 * that have nothing to show. Columns must be at least 1, because every loop steps its index by
 * columns.
 */
package obtator.jtscomponents;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;

import obtator.jutils.StringUtils;

public class AlignedGridLayout implements LayoutManager {
	
	private static final int DEFAULT_COLUMNS = 2;

	public static final int DEFAULT_ROW_GAP = 4;
	public static final int DEFAULT_COLUMN_GAP = 10;
	/**
	 * Returned for cell indexes past the last child, so it pads a short final row. Its 1x1
	 * preferred size gives such a row a height of at least 1.
	 */
	private static final Component spacer = Box.createRigidArea(new Dimension(1, 1));

	/**
	 * Any non-null client property under this key makes that JComponent take its own preferred
	 * width instead of its column's width.
	 */
	public static final String USE_PREF_WIDTH_KEY = "USE_PREF_WIDTH_PROPERTY";

	private final int columns;
	private final boolean fillEmpty;
	private final boolean trailingGap;
	/**
	 * When true, preferredLayoutSize keeps a row in the height even under trailingGap when no cell
	 * in that row is visible.
	 */
	private boolean expanded;
	private final int[] columnGaps;
	private int rowGap = DEFAULT_ROW_GAP;
	private boolean useAlignmentY;

	private boolean dirty;

	public int getColumns() {
		return columns;
	}

	public void markDirty() {
		dirty = true;
	}

	public void setRowGap(final int rowGap) {
		this.rowGap = rowGap;
	}

	public void setColumnGap(final int column, final int gap) {
		// column must be in 0..columns-1. The gap is added after that column.
		columnGaps[column] = gap;
	}

	public void setUseAlignmentY(final boolean useAlignmentY) {
		this.useAlignmentY = useAlignmentY;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(final boolean expanded) {
		this.expanded = expanded;
	}

	public AlignedGridLayout() {
		this(DEFAULT_COLUMNS);
	}

	public AlignedGridLayout(final int columns) {
		this(columns, false);
	}

	public AlignedGridLayout(final int columns, final int columnGap, final int rowGap) {
		this(columns, false, columnGap, rowGap);
	}

	public AlignedGridLayout(final boolean fillEmpty) {
		this(DEFAULT_COLUMNS, fillEmpty);
	}

	public AlignedGridLayout(final boolean fillEmpty, final boolean trailingGap) {
		this(DEFAULT_COLUMNS, fillEmpty, trailingGap, DEFAULT_COLUMN_GAP, DEFAULT_ROW_GAP);
	}

	public AlignedGridLayout(final int columns, final boolean fillEmpty) {
		this(columns, fillEmpty, DEFAULT_COLUMN_GAP, DEFAULT_ROW_GAP);
	}

	public AlignedGridLayout(final int columns, final boolean fillEmpty, final int columnGap, final int rowGap) {
		this(columns, fillEmpty, fillEmpty, columnGap, rowGap);
	}

	public AlignedGridLayout(final int columns, final boolean fillEmpty, final boolean trailingGap, final int columnGap, final int rowGap) {
		this.columns = columns;
		this.fillEmpty = fillEmpty;
		this.trailingGap = trailingGap;
		this.rowGap = rowGap;
		this.columnGaps = new int[this.columns];
		for (int i = 0; i < columns; ++i) {
			columnGaps[i] = columnGap;
		}
	}
	
	/**
	 * Nothing is recorded per component, because every sizing and layout call reads the parent's
	 * children afresh by index.
	 */
	public void addLayoutComponent(final String name, final Component comp) {
	}

	public void removeLayoutComponent(final Component comp) {
	}
	
	private static int maxHeight(final Dimension[] dim) {
		// Expects at least one entry, since dim[0] is read without a check.
		int max = dim[0].height;
		for (int i = 1; i < dim.length; ++i) {
			max = Math.max(max, dim[i].height);
		}
		return max;
	}
	
	/**
	 * Scans the children at indexes x, x+columns, x+2*columns and so on. Collapsed Collapsible
	 * cells are skipped.
	 */
	protected int columnWidth(final Container parent, final int x) {
		int max = 0;
		for (int i = x; i < parent.getComponentCount();) {
			final Component comp = componentAt(parent, i);
			if (comp instanceof Collapsible) {
				if (((Collapsible)comp).isCollapsed()) {
					i += columns;
					continue;
				}
			}
			// With fillEmpty, hidden cells do not widen the column. Without it, every cell counts.
			if (!fillEmpty || comp.isVisible()) {
				max = Math.max(max, comp.getPreferredSize().width);
			}
			i += columns;
		}
		return max;
	}
	
	private static Component componentAt(final Container parent, final int i) {
		if (i >= 0) {
			if (i < parent.getComponentCount()) {
				return parent.getComponent(i);
			}
		}
		return spacer;
	}
	
	public Dimension preferredLayoutSize(final Container parent) {
		int y = 0;
		boolean needGap = false;
		for (int i = 0; i < parent.getComponentCount();) {
			boolean validRow = false;
			int max = 0;
			for (int j = 0; j < columns; ++j) {
				final Component comp = componentAt(parent, i + j);
				// Becomes true as soon as any cell in the row is visible, and stays true.
				validRow = validRow || (!validRow ? comp.isVisible() : true);
				max = Math.max(max, comp.getPreferredSize().height);
			}
			// Under trailingGap, a row with no visible cell adds neither its height nor a gap
			// unless expanded is set. For example, kept rows of 20 and 30 with a gap of 4 give a
			// height of 54.
			if (!trailingGap || validRow || expanded) {
				if (!needGap) {
					needGap = true;
				} else {
					y += rowGap;
				}
				y += max;
			}
			i += columns;
		}
		final Insets insets = parent.getInsets();
		int x = 0;
		for (int i = 0; i < columns; ++i) {
			if (i > 0) {
				x += columnGaps[i - 1];
			}
			x += columnWidth(parent, i);
		}
		// Width is the column widths plus the gaps after columns 0 to columns-2, plus insets. Example:
		// columns 50 and 80, gap 10, inset 2 on each side give 144.
		return new Dimension(insets.left + x + insets.right, insets.top + y + insets.bottom);
	}
	
	/**
	 * The container is never given a minimum smaller than its preferred size.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}
	
	public void layoutContainer(Container parent) {
		final int[] columnWidths = new int[columns];
		for (int i = 0; i < columns; ++i) {
			columnWidths[i] = columnWidth(parent, i);
		}
		int y = 0;
		final Insets insets = parent.getInsets();
		boolean firstRow = false;
		final Component[] comp = new Component[columns];
		final Dimension[] dim = new Dimension[columns];
		final int[] yAlign = new int[columns];
		for (int i = 0; i < parent.getComponentCount();) {
			boolean validRow = false;
			for (int j = 0; j < columns; ++j) {
				comp[j] = componentAt(parent, i + j);
				dim[j] = comp[j].getPreferredSize();
				// isShown treats a JLabel with empty text as not shown, so a row of blank labels
				// is dropped under trailingGap.
				validRow = validRow || (!validRow ? isShown(comp[j]) : true);
			}
			int max = maxHeight(dim);
			for (int j = 0; j < columns; ++j) {
				// With max 30 and a cell height of 20, centering gives 5. An alignmentY of 1.0
				// gives 10, which puts the cell at the bottom.
				yAlign[j] = (dim[j].height == max) ? 0 :
					(useAlignmentY) ? Math.round(comp[j].getAlignmentY() * (max - dim[j].height)) :
					(max - dim[j].height) / 2;
			}
			if (!trailingGap || validRow) {
				if (!firstRow) {
					firstRow = true;
				} else {
					y += rowGap;
				}
				// Columns start at the left inset with fixed widths. The parent's actual width is
				// never read, so any extra width stays empty on the right.
				int x = 0;
				for (int j = 0; j < columns; ++j) {
					boolean preferredWidth = usesPreferredWidth(comp[j]);
					// the last column takes its preferred width once marked
					final int w = ((dirty && j == columns - 1) || preferredWidth) ? 
						comp[j].getPreferredSize().width : columnWidths[j];
					comp[j].setSize(w, dim[j].height);
					comp[j].setLocation(insets.left + x, insets.top + y + yAlign[j]);
					x += w + columnGaps[j];
				}
				y += max;
			}
			i += columns;
		}
	}

	private boolean usesPreferredWidth(final Component comp) {
		if (!(comp instanceof JComponent)) {
			return false;
		}
		// Only the presence of the property matters, not its value.
		return ((JComponent)comp).getClientProperty(USE_PREF_WIDTH_KEY) != null;
	}

	private static boolean isShown(Component comp) {
		if (comp instanceof JLabel) {
			return StringUtils.isEmpty(((JLabel)comp).getText()) ? false : comp.isVisible();
		} else {
			return comp.isVisible();
		}
	}
}
