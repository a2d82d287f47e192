/*
 * Turns a mouse release on a link pane into an ActionEvent carrying HtmlTextPanes.ACTION_COMMAND,
 * sent to the listener given at construction.
 */
package obtator.jtscomponents.html;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextPane;

class LinkClickListener extends MouseAdapter
{
	final JTextPane pane;
	final ActionListener listener;
	final HtmlTextPanes owner;

	LinkClickListener(
			final HtmlTextPanes owner,
			final JTextPane pane,
			final ActionListener listener)
	{
		super();
		this.owner = owner;
		this.pane = pane;
		this.listener = listener;
	}

	@Override
	public void mouseReleased(
			final MouseEvent evt)
	{
		final int[] guard = HtmlTextPanes.getGuard();
		final Point location = evt.getPoint();
		if (guard == null)
		{
			// A release outside the pane, after a press inside it, fires nothing: with a 200x40
			// pane, a release at (50,45) fails the height check.
			if (location.x < 0)
			{
				return;
			}
			if (location.y < 0)
			{
				return;
			}
			if (location.x >= this.pane.getWidth())
			{
				return;
			}
			if (location.y < this.pane.getHeight())
			{
				this.listener.actionPerformed(new ActionEvent(this.pane,
						ActionEvent.ACTION_PERFORMED,
						HtmlTextPanes.ACTION_COMMAND));
			}
		}
		else if (location.x < this.pane.getWidth())
		{
			this.listener.actionPerformed(new ActionEvent(this.pane,
					ActionEvent.ACTION_PERFORMED,
					HtmlTextPanes.ACTION_COMMAND));
		}
	}
}
