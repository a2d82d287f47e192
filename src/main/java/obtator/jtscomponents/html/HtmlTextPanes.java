package obtator.jtscomponents.html;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import obtator.jutils.StringUtils;
import obtator.trader.common.ComponentUtils;

/**
 * This helper class creates configured HTML JTextPanes.
 */
public class HtmlTextPanes
{
	/**
	 * Also used as the href of generated links. toLinkHtml looks for it to recognise text that is
	 * already linked.
	 */
	public static final String ACTION_COMMAND = "#action";
	private static final String LINK_STYLE_RULE = "a { color: %s; }";
	private static final HtmlTextPanes INSTANCE = new HtmlTextPanes();
	/**
	 * A single label shared by all panes, used only to measure text at its one-line preferred
	 * size. Measurements therefore must not overlap.
	 */
	private final JLabel sizer = new JLabel();

	/**
	 * One listener instance serves every tracked pane. The event's component tells which pane to
	 * lay out.
	 */
	private final HierarchyBoundsListener boundsListener =
			new AncestorResizeListener(
					this);

	private final HierarchyListener hierarchyListener =
			new HierarchyChangeListener(
					this);

	/**
	 * @return
	 *      the one true {@link HtmlTextPanes} instance.
	 */
	public static HtmlTextPanes getInstance()
	{
		return HtmlTextPanes.INSTANCE;
	}

	/**
	 * Ctor.
	 */
	private HtmlTextPanes()
	{
	}

	/**
	 * If no guard is set, hidden panes are skipped until they become visible.
	 */
	private void onHierarchyChanged(
			final HierarchyEvent event)
	{
		final Component component = event.getComponent();
		if (component instanceof JTextPane)
		{
			if ((HtmlTextPanes.getGuard() != null) || component.isVisible())
			{
				this.updatePaneLayout((JTextPane)component);
			}
		}
	}

	/**
	 * Attempts to correctly dimension {@code pane} within a
	 * JScrollPane that is vertically scrollable.
	 *
	 * @param pane the pane to be sized.
	 */
	public void updatePaneLayout(
			final JTextPane pane)
	{
		// A width of 0 means neither a scroll pane nor a host was found. In that case the pane is
		// left untouched.
		int scrollableWidth = 0;
		Point loc = null;

		JScrollPane scroller = (JScrollPane)SwingUtilities.getAncestorOfClass(
				JScrollPane.class,
				pane);
		if (HtmlTextPanes.getGuard() == null)
		{
			if (scroller != null)
			{
				// The usable width is the viewport width minus the right insets of every container
				// between the pane's parent and the viewport.
				scrollableWidth =
						(int)((scroller.getViewport().getWidth() -
								this.measureRightInset(
										pane.getParent(),
										scroller.getViewport())) * 1.0d);
				// Gives the pane's position in view coordinates, so scrollableWidth - loc.x is the
				// room to the pane's right.
				loc = SwingUtilities.convertPoint(
						pane.getParent(),
						pane.getLocation(),
						scroller.getViewport().getView());
			}
		}
		else
		{
			loc = SwingUtilities.convertPoint(
					scroller,
					pane.getLocation(),
					scroller.getViewport().getView());
		}

		HtmlHost host = (HtmlHost)SwingUtilities.getAncestorOfClass(
				HtmlHost.class,
				pane);
		if (host != null)
		{
			if (HtmlTextPanes.getGuard() == null)
			{
				// The host's bounds are used only when there is no scroll pane. A scroll pane
				// takes precedence.
				if (scroller == null)
				{
					scrollableWidth = (int)host.getHostBounds().getWidth();
					loc = SwingUtilities.convertPoint(
							pane.getParent(),
							pane.getLocation(),
							(Component)host);
				}
			}
			else
			{
				loc = SwingUtilities.convertPoint(
						scroller,
						pane.getLocation(),
						(Component)host);
			}
		}

		if ((scrollableWidth > 0) && (loc != null))
		{
			// Example: a 400 px viewport with 10 px of right insets gives 390. A pane at x=40 gets
			// 350, and a 5+5 border makes pad 10 and width 340.
			int width = scrollableWidth - loc.x;
			int pad = 0;
			if (HtmlTextPanes.getGuard() == null)
			{
				final Border border = pane.getBorder();
				if (border != null)
				{
					final Insets borderInsets =
							pane.getBorder().getBorderInsets(pane);
					pad += borderInsets.left + borderInsets.right;
					width -= pad;
				}
			}
			else
			{
				final Insets borderInsets =
						pane.getBorder().getBorderInsets(pane);
				pad += borderInsets.left + borderInsets.right;
				width -= pad;
			}

			if (HtmlTextPanes.getGuard() == null)
			{
				if (host != null)
				{
					// Host insets shrink the width but are not added to pad, so they stay outside
					// the pane's preferred width.
					final Insets hostInsets = host.getInsets(pane);
					width -= hostInsets.left + hostInsets.right;
				}

				this.sizer.setBorder(null);
				this.sizer.setFont(pane.getFont());
				this.sizer.setText(pane.getText());
			}

			// Estimates the line count as ceil(one-line width / available width). For example,
			// 1000 px of text in 340 px gives 3 rows, each one line tall.
			final Dimension size = this.sizer.getPreferredSize();
			final int totalWidth = (int)size.getWidth();
			final int totalHeight = (int)size.getHeight();
			final int rows =
					(int)Math.ceil((totalWidth * 1.0d) / (width * 1.0d));
			// pad is added back so the border lies outside the width the text wraps in.
			pane.setPreferredSize(
					new Dimension(width + pad, totalHeight * rows));
			pane.setSize(pane.getPreferredSize());
			if (HtmlTextPanes.getGuard() == null)
			{
				// Pinning the maximum size stops layouts from stretching the pane beyond the
				// computed size.
				pane.setMaximumSize(pane.getPreferredSize());
				if (host != null)
				{
					// With a host, the host's refresh and repaint take the place of
					// pane.revalidate().
					host.refresh();
					((JComponent)host).repaint();
					if (HtmlTextPanes.getGuard() == null)
					{
						return;
					}
					StringUtils.setGuard(new int[4]);
				}
			}
			pane.revalidate();
		}
	}

	/**
	 * @param comp the deep hierarchy.
	 * @param ancestor an ancestor of {@code comp}.
	 * @return the total right inset offset between {@code comp} and
	 * {@code ancestor}.
	 */
	private int measureRightInset(
			final Component comp,
			final Component ancestor)
	{
		// Adds up the right insets of each JComponent from comp upward, stopping before ancestor.
		// If ancestor is never reached, it walks to the root.
		int offset = 0;
		Component child = comp;
		while (child != null)
		{
			if (HtmlTextPanes.getGuard() == null)
			{
				if (child == ancestor)
				{
					break;
				}
				if (child instanceof JComponent)
				{
					final Insets insets = (((JComponent)child).getInsets());
					offset += insets.right;
				}
			}
			child = child.getParent();
			if (HtmlTextPanes.getGuard() != null)
			{
				break;
			}
		}
		return offset;
	}

	/**
	 * Creates a JTextPane for rendering html content with embedded
	 * links.
	 *
	 * @param text the text to display in the resulting pane, as retrieved from
	 * resources. May contain embedded html markup.
	 * @param listener the listener to be notified for mouse clicks upon the
	 * rendered link.
	 * @return the configured JTextPane.
	 */
	public JTextPane createLinkPane(
			final String text,
			final ActionListener listener)
	{
		// Creates a tracked pane, with the text turned into a link and links drawn in the theme
		// colour.
		return this.buildLinkPane(
				text,
				UIManager.getFont("Label.font"),
				listener,
				true,
				true,
				true);
	}

	/**
	 * Creates a JTextPane for rendering html content with embedded
	 * links, and which will be tracked by this class automatically
	 * upon hierarchy bound changes.
	 *
	 * @param text the text to display in the resulting pane, as retrieved from
	 * resources. May contain embedded html markup.
	 * @param listener the listener to be notified for mouse clicks upon the
	 * rendered link.
	 * @return the configured JTextPane.
	 */
	public JTextPane createLinkPaneTracked(
			final String text,
			final ActionListener listener)
	{
		return this.createLinkPaneWithFlag(text, listener, true);
	}

	/**
	 * Creates a JTextPane for rendering html content with embedded
	 * links, using the default label font, and which will be tracked
	 * by this class automatically upon hierarchy bound changes.
	 *
	 * @param text the text to display in the resulting pane, as retrieved from
	 * resources. May contain embedded html markup.
	 * @param listener the listener to be notified for mouse clicks upon the
	 * rendered link.
	 * @param htmlLink when <b>true</b>, {@code text} is turned into an
	 * html link before it is displayed.
	 * @return the configured JTextPane.
	 */
	public JTextPane createLinkPaneWithFlag(
			final String text,
			final ActionListener listener,
			final boolean htmlLink)
	{
		return this.createLinkPaneWithFontFlag(
				text,
				UIManager.getFont("Label.font"),
				listener,
				htmlLink);
	}

	/**
	 * Creates a JTextPane for rendering html content with embedded
	 * links, with caller specified font, and which will be tracked
	 * by this class automatically upon hierarchy bound changes.
	 *
	 * @param text the text to display in the resulting pane, as retrieved from
	 * resources. May contain embedded html markup.
	 * @param font the font to apply to the resulting pane.
	 * @param listener the listener to be notified for mouse clicks upon the
	 * rendered link.
	 * @param htmlLink when <b>true</b>, {@code text} is turned into an
	 * html link before it is displayed.
	 * @return the configured JTextPane.
	 */
	public JTextPane createLinkPaneWithFontFlag(
			final String text,
			final Font font,
			final ActionListener listener,
			final boolean htmlLink)
	{
		// Creates a tracked pane; links keep the default style sheet colour.
		return this.buildLinkPane(
				text,
				font,
				listener,
				true,
				htmlLink,
				false);
	}

	/**
	 * Creates a JTextPane for rendering html content with embedded
	 * links.
	 *
	 * @param text the text to display in the resulting pane, as retrieved from
	 * resources. May contain embedded html markup.
	 * @param listener the listener to be notified for mouse clicks upon the
	 * rendered link.
	 * @return the configured JTextPane.
	 */
	public JTextPane createLinkPaneDefaultFont(
			final String text,
			final ActionListener listener)
	{
		return this.createLinkPaneWithFont(
				text,
				UIManager.getFont("Label.font"),
				listener);
	}

	/**
	 * Creates a JTextPane for rendering html content with embedded
	 * links, with caller specified font.
	 *
	 * @param text the text to display in the resulting pane, as retrieved from
	 * resources. May contain embedded html markup.
	 * @param font the font to apply to the resulting pane.
	 * @param listener the listener to be notified for mouse clicks upon the
	 * rendered link.
	 * @return the configured JTextPane.
	 */
	public JTextPane createLinkPaneWithFont(
			final String text,
			final Font font,
			final ActionListener listener)
	{
		// Creates an untracked pane, suited to containers that are not vertically scrolling.
		return this.buildLinkPane(
				text,
				font,
				listener,
				false,
				true,
				false);
	}

	/**
	 * Creates a JTextPane for rendering html content with embedded
	 * links.
	 *
	 * @param text the text to display in the resulting pane, as retrieved from
	 * resources. May contain embedded html markup.
	 * @param font the font to be used to initialize the pane
	 * @param listener the listener to be notified for mouse clicks upon the
	 * rendered link.
	 * @return the configured JTextPane.
	 */
	public JTextPane createClickablePane(
			final String text,
			final Font font,
			final MouseAdapter listener)
	{
		// No link listener is added; the caller's MouseAdapter handles every click.
		final JTextPane pane =
				this.buildPane(
						text,
						font,
						false,
						true);
		pane.addMouseListener(listener);
		return pane;
	}

	/**
	 * Builds a text pane configured to behave like an html link.
	 *
	 * @param text the text to display in the resulting pane, as retrieved from
	 * resources. May contain embedded html markup.
	 * @param font to be used to initialize the pane
	 * @param listener to be notified for mouse clicks upon the
	 * rendered link.
	 * @param doTrack to be provided if this pane will be a host
	 * within a scroll pane that will scroll vertically, when
	 *      <b>true</b>, or when <b>false</b> if this pane will
	 *      not appear within a scroll pane. Setting to true
	 *      carries the overhead of adding hierarchy listeners that
	 *      resize this pane when its hierarchy or its ancestors'
	 *      bounds change.
	 * @param htmlLink when <b>true</b>, {@code text} is turned into an
	 * html link before it is displayed.
	 * @param isCustomized when <b>true</b>, links are colored with the
	 * theme's link color.
	 * @return the configured JTextPane.
	 */
	private JTextPane buildLinkPane(
			final String text,
			final Font font,
			final ActionListener listener,
			final boolean doTrack,
			final boolean htmlLink,
			final boolean isCustomized)
	{
		final JTextPane pane =
				this.buildPane(
						text,
						font,
						doTrack,
						htmlLink);
		if (isCustomized)
		{
			HtmlTextPanes.applyLinkStyle(pane);
		}
		pane.addMouseListener(
				new LinkClickListener(
						this,
						pane,
						listener));
		return pane;
	}

	private JTextPane buildPane(
			final String text,
			final Font font,
			final boolean doTrack,
			final boolean htmlLink)
	{
		final JTextPane pane = new JTextPane();
		pane.setEditorKit(new HTMLEditorKit());
		pane.setEditable(false);
		pane.setBackground(ComponentUtils.panelBackground());
		// The selection colour matches the background, so selected text looks unselected.
		pane.setSelectionColor(pane.getBackground());
		pane.setBorder(null);
		// Makes the HTML render with the pane's font and colours, so the setFont below takes
		// effect on the text.
		pane.putClientProperty(
				JEditorPane.HONOR_DISPLAY_PROPERTIES,
				Boolean.TRUE);
		pane.setFont(font);
		pane.setText(
				(htmlLink
						? HtmlTextPanes.toLinkHtml(text)
						: text));
		if (HtmlTextPanes.getGuard() == null)
		{
			// The pane behaves as a label and never takes keyboard focus.
			pane.setFocusable(false);
			if (doTrack)
			{
				pane.addHierarchyBoundsListener(this.boundsListener);
				pane.addHierarchyListener(this.hierarchyListener);
			}
		}
		return pane;
	}

	/**
	 * @param input text to turn into an html link and wrap in an html
	 * tag if not already wrapped.
	 * @return
	 *      the input text as a link to {@link #ACTION_COMMAND}, wrapped
	 *      in html if not wrapped already.
	 */
	public static String toLinkHtml(
			final String input)
	{
		boolean html;
		String output = input;
		// The input must not be null. Text already containing ACTION_COMMAND keeps its links as
		// they are.
		int actionIndex = output.indexOf(HtmlTextPanes.ACTION_COMMAND);
		if (HtmlTextPanes.getGuard() == null)
		{
			if (actionIndex < 0)
			{
				// A bare "<a>" gets the action href added. Any other "<a" tag, such as one with
				// its own href, is left unchanged.
				int tagIndex = output.indexOf("<a>");
				if (HtmlTextPanes.getGuard() == null)
				{
					if (tagIndex >= 0)
					{
						// Example: "Click <a>here</a>" becomes "Click <a href=#action>here</a>".
						// The +2 keeps "<a" in front of the inserted href.
						output = output.substring(0, tagIndex + 2).concat(
								" href=").concat(HtmlTextPanes.ACTION_COMMAND).
								concat(
										output.substring(tagIndex + 2));
					}
					tagIndex = output.indexOf("<a");
				}
				actionIndex = tagIndex;
			}
			else
			{
				actionIndex = output.indexOf("<a");
			}
		}
		if (HtmlTextPanes.getGuard() == null)
		{
			if (actionIndex < 0)
			{
				// Text with no anchor at all becomes one link spanning the whole text.
				output = "<a href=".concat(HtmlTextPanes.ACTION_COMMAND).
						concat(">").concat(output).concat("</a>");
			}
			// Only a literal "<html>" prefix counts, so leading whitespace leads to a second
			// wrapping.
			html = output.startsWith("<html>");
		}
		else
		{
			html = actionIndex != 0;
		}
		if (!html)
		{
			output = "<html>".concat(output).concat("</html>");
		}
		if (StringUtils.getGuard() == null)
		{
			HtmlTextPanes.setGuard(new int[1]);
		}
		return output;
	}

	/**
	 * Apply style rule to {@code pane}'s html document to render links
	 * as colored links.
	 *
	 * @param pane the pane to receive link style.
	 */
	private static void applyLinkStyle(
			final JTextPane pane)
	{
		final StyleSheet linkStyleRule = new StyleSheet();
		final Color linkColor =
				ComponentUtils.nonNullColor(
						UIManager.getColor("Modern.textPrimaryBlue.foreground"));
		final String rule =
				StringUtils.format(
						HtmlTextPanes.LINK_STYLE_RULE,
						new String[]{StringUtils.toColorString(linkColor)});
		linkStyleRule.addRule(rule);
		final HTMLDocument doc = (HTMLDocument)pane.getDocument();
		// The rule goes into this document's own style sheet, so other panes keep their link
		// colours.
		doc.getStyleSheet().addStyleSheet(linkStyleRule);
	}

	/**
	 * A static bridge that lets the package's listener classes reach the private
	 * onHierarchyChanged.
	 */
	static void dispatchHierarchyChange(
			final HtmlTextPanes htmlTextPanes,
			final HierarchyEvent event)
	{
		htmlTextPanes.onHierarchyChanged(event);
	}

	private static int[] guard;

	public static void setGuard(
			final int[] aValue)
	{
		guard = aValue;
	}

	public static int[] getGuard()
	{
		return guard;
	}

	static
	{
		HtmlTextPanes.setGuard((int[])null);
	}
}
