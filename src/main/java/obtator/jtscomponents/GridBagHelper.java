/*
 * Builds rows of components in a JPanel by adding each one with a fresh GridBagConstraints, so the
 * panel's layout must be a GridBagLayout. Every instance method ends its row with a cell whose
 * gridwidth is REMAINDER, so the next call starts a new row. Insets come from the SpacingSpec:
 * rows get top and bottom spacing, the outer value at the row's two edges, and the inner value
 * between neighbouring cells. alignEnd decides whether a row's first cell is anchored EAST or
 * WEST. The static methods instead place a list of components into a given layout in one row.
 */
package obtator.jtscomponents;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

@SuppressWarnings("nls")
public class GridBagHelper {

	private final JPanel panel;
	private final SpacingSpec spacing;
	private boolean alignEnd;

	public SpacingSpec getSpacing() {
		return spacing;
	}

	public void setAlignEnd(final boolean alignEnd) {
		this.alignEnd = alignEnd;
	}

	public GridBagHelper(final JPanel panel) {
		this.panel = panel;
		// The helper owns this spec. Callers can reach it through getSpacing.
		spacing = new SpacingSpec(null);
	}

	public GridBagHelper(final JPanel panel, final SpacingSpec spacing) {
		this.panel = panel;
		this.spacing = spacing;
	}

	public void addThreeColumns(final JComponent c1, final JComponent c2, final JComponent c3) {
		final GridBagConstraints gbc1 = new GridBagConstraints();
		// EAST pushes the first cell against the second column, and WEST keeps it at the row
		// start.
		gbc1.anchor = alignEnd ? GridBagConstraints.EAST : GridBagConstraints.WEST;
		gbc1.insets = new Insets(SpacingSpec.getTop(spacing), SpacingSpec.getOuter(spacing), SpacingSpec.getBottom(spacing), SpacingSpec.getInner(spacing));
		panel.add(c1, gbc1);
		
		final GridBagConstraints gbc2 = new GridBagConstraints();
		// The middle cell takes all extra width. The third cell fills its column but gets no extra
		// share.
		gbc2.weightx = 1;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.insets = new Insets(SpacingSpec.getTop(spacing), SpacingSpec.getInner(spacing), SpacingSpec.getBottom(spacing), SpacingSpec.getInner(spacing));
		panel.add(c2, gbc2);
		
		final GridBagConstraints gbc3 = new GridBagConstraints();
		gbc3.fill = GridBagConstraints.HORIZONTAL;
		gbc3.gridwidth = GridBagConstraints.REMAINDER;
		gbc3.insets = new Insets(SpacingSpec.getTop(spacing), SpacingSpec.getInner(spacing), SpacingSpec.getBottom(spacing), SpacingSpec.getOuter(spacing));
		panel.add(c3, gbc3);
	}

	/**
	 * The caller supplies every inset and weight. Only the anchor still follows alignEnd.
	 */
	public void addThreeColumnsWithInsets(final JComponent c1, final JComponent c2, final JComponent c3, final Insets i1, final Insets i2, final Insets i3,
			final double w1, final double w2, final double w3) {
		final GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.anchor = alignEnd ? GridBagConstraints.EAST : GridBagConstraints.WEST;
		gbc1.insets = i1;
		gbc1.weightx = w1;
		panel.add(c1, gbc1);
		
		final GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.weightx = w2;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.insets = i2;
		panel.add(c2, gbc2);
		
		final GridBagConstraints gbc3 = new GridBagConstraints();
		gbc3.weightx = w3;
		gbc3.insets = i3;
		gbc3.fill = GridBagConstraints.HORIZONTAL;
		gbc3.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(c3, gbc3);
	}

	public void addPairWithInsets(final JComponent c1, final JComponent c2) {
		final GridBagConstraints gbc1 = new GridBagConstraints();
		// c1 spans two grid columns, which lines it up with the first two cells of three-column
		// rows. Neither cell has a weight.
		gbc1.gridwidth = 2;
		gbc1.anchor = alignEnd ? GridBagConstraints.EAST : GridBagConstraints.WEST;
		gbc1.insets = new Insets(SpacingSpec.getTop(spacing), SpacingSpec.getOuter(spacing), SpacingSpec.getBottom(spacing), SpacingSpec.getInner(spacing));
		panel.add(c1, gbc1);
		
		final GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		gbc2.insets = new Insets(SpacingSpec.getTop(spacing), SpacingSpec.getInner(spacing), SpacingSpec.getBottom(spacing), SpacingSpec.getOuter(spacing));
		panel.add(c2, gbc2);
	}

	public void addTwoColumns(final JComponent c1, final JComponent c2, final Insets i1, final Insets i2) {
		final GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.anchor = alignEnd ? GridBagConstraints.EAST : GridBagConstraints.WEST;
		gbc1.insets = i1;
		panel.add(c1, gbc1);
		
		final GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.weightx = 1;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		gbc2.insets = i2;
		panel.add(c2, gbc2);
	}

	/**
	 * Mirrors the three-column spacing: outer on the left of c1 and the right of c2, inner between
	 * them.
	 */
	public void addPair(final JComponent c1, final JComponent c2) {
		addTwoColumns(c1, c2, new Insets(SpacingSpec.getTop(spacing), SpacingSpec.getOuter(spacing),
									            SpacingSpec.getBottom(spacing), SpacingSpec.getInner(spacing)),
							            new Insets(SpacingSpec.getTop(spacing), SpacingSpec.getInner(spacing),
									            SpacingSpec.getBottom(spacing), SpacingSpec.getOuter(spacing)));
	}

	public void addFullRow(final JComponent c) {
		final GridBagConstraints gbc = new GridBagConstraints();
		// No fill is set, so the component keeps its preferred width and sits at the left of the
		// full-width cell.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1;
		gbc.insets = new Insets(SpacingSpec.getTop(spacing), SpacingSpec.getOuter(spacing), SpacingSpec.getBottom(spacing), SpacingSpec.getOuter(spacing));
		panel.add(c, gbc);
	}

	public void addSpacerRow() {
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// An empty non-opaque panel whose top inset is the separator spacing. It adds vertical
		// space without drawing anything.
		gbc.insets = new Insets(SpacingSpec.getSeparator(spacing), 0, 0, 0);
		final JPanel spacer = new JPanel();
		spacer.setOpaque(false);
		panel.add(spacer, gbc);
	}

	/**
	 * Uses the same constraints as addFullRow: anchored WEST, weight 1, no fill.
	 */
	public void addRightRow(final JComponent c) {
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(SpacingSpec.getTop(spacing), SpacingSpec.getOuter(spacing), SpacingSpec.getBottom(spacing), SpacingSpec.getOuter(spacing));
		panel.add(c, gbc);
	}

	public void addFillRow(final JComponent c) {
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1;
		// Unlike addFullRow, the component is stretched across the whole row width.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(SpacingSpec.getTop(spacing), SpacingSpec.getOuter(spacing), SpacingSpec.getBottom(spacing), SpacingSpec.getOuter(spacing));
		panel.add(c, gbc);
	}

	public void addGrowRow(final JComponent c) {
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1;
		gbc.weighty = 1;
		// Weighty 1 with fill BOTH lets this row take extra height as well as width.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(SpacingSpec.getTop(spacing), SpacingSpec.getOuter(spacing), SpacingSpec.getBottom(spacing), SpacingSpec.getOuter(spacing));
		panel.add(c, gbc);
	}

	/**
	 * Adds the components as one row of a container with a GridBagLayout.
	 * The last component takes the remaining width.
	 */
	public static GridBagConstraints layoutComponents(final Container panel, final GridBagLayout layout, final int height, final Component... components) {
		// A vertical weight of 0 means this row gets no extra height.
		return layoutComponentsWithWeight(panel, layout, height, 0, components);
	}

	/**
	 * Same as {@link #layoutComponents}, with the given vertical weight.
	 * @return the constraints used for the last component.
	 */
	public static GridBagConstraints layoutComponentsWithWeight(
			final Container panel, final GridBagLayout layout, final int height, final int weight, final Component... components) {
		// One constraints object is reused for every component. GridBagLayout.setConstraints keeps
		// a copy, so later changes do not affect components that were already placed.
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridheight = height;
		gbc.weighty = weight;
		final int last = components.length - 1;
		for (int i = 0; i < components.length; ++i) {
			final Component comp = components[i];
			final boolean isLast = i == last;
			// For three components this gives 1, RELATIVE and REMAINDER. A single component gets
			// only REMAINDER.
			gbc.gridwidth = isLast ? GridBagConstraints.REMAINDER : (i == last - 1) ? GridBagConstraints.RELATIVE : 1;
			// Only the last component takes extra width.
			gbc.weightx = isLast ? 1 : 0;
			layout.setConstraints(comp, gbc);
			panel.add(comp);
		}
		// With no components, this returns the untouched defaults apart from fill, gridheight and
		// weighty.
		return gbc;
	}
}
