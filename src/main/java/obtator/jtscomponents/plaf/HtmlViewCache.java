/*
 * Keeps one BasicHTML view and the text it was built from, parsing again only when getHtmlView
 * receives different text.
 */
package obtator.jtscomponents.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

import obtator.jutils.Logs;

class HtmlViewCache
{
	private View view;
	private String text;

	/**
	 * The view starts out null, so the first getHtmlView call builds one even when html equals
	 * this initial text.
	 */
	public HtmlViewCache(String text)
	{
		this.text = text;
	}

	public View getHtmlView(String html, JComponent component)
	{
		if (CallStack.snapshot() != null)
		{
			if (view != null)
			{
				if (CallStack.snapshot() != null)
				{
					// Rebuild the cached view only when the text has changed
					if (!java.util.Objects.equals(text, html))
					{
						text = html;
						view = BasicHTML.createHTMLView(component, html);
					}
				}
			}
			else
			{
				text = html;
				view = BasicHTML.createHTMLView(component, html);
			}
		}
		else
		{
			view = BasicHTML.createHTMLView(component, html);
		}
		return view;
	}
}
