package obtator.jtscomponents.html;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Implemented by panes that want further html-specific layout support.
 */
public interface HtmlHost
{
	/**
	 * @return the host pane's bounds
	 */
	Rectangle getHostBounds();

	/**
	 * refresh host layout
	 */
	void refresh();

	/**
	 * @param embedded the html panel
	 * @return the measured insets of the host container for the given
	 * nested component.
	 */
	Insets getInsets(
			final Component embedded);
}
