/*
 * Paints a title, a horizontal top line and a vertical right-edge line around Swing components.
 * Each line is decided from the SmartLineStyle and from where other showing components sit in the
 * same window. calculateInsets registers each component once with the shared hierarchy listeners,
 * which keep the static showingComponents set current and clear the per-component result caches;
 * computeHorizontalLine and computeVerticalLine scan that set for aligned neighbours. A result is
 * marked cached only when more than 50 ms have passed since the last clear, and the cached values
 * live in this border's own fields. Most methods branch on whether CallStack.current() is null,
 * and the comments below describe the non-null path.
 */
package obtator.jtscomponents.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

import obtator.jtscomponents.plaf.LauncherSmartLineType.SmartLineConstant;
import obtator.jutils.Logs;
import obtator.jutils.WeakSet;
import obtator.trader.common.ButtonDecorator;
import obtator.trader.common.SeparatorPanel;
import obtator.trader.common.traverse.ScaleApplier;

/**
 * A border that draws intelligent lines along the top and right of a component, with optional text support.
 *
 * This border automatically detects neighboring components to determine if lines should be drawn along adjacent edges.
 * It handles component visibility changes and recalculates lines when components are hidden/shown.
 */
public class SmartLineBorder implements Border, ScaleApplier {

  public static final double SCALE = 0.6;

  // Constants for line drawing
  private static final int MIN_DISTANCE = 3;
  private static final int MIN_GAP = 3;
  /**
   * Used as the parent insets when the component has no parent, so adjustInset gives every side
   * the trailing gap.
   */
  private static final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);
  /**
   * Time in milliseconds of the last clearCaches call; isRecentlyUpdated measures its 50 ms window
   * from here.
   */
  private static long lastUpdateTime;
  private static final int REFRESH_DELAY_MS = 50;

  // Static cache to avoid computing borders too many times
  private static final WeakSet<Component> borderInsetsCache = new WeakSet<>();
  /**
   * Holds components that were showing at their last showing change; both line tests and
   * isUnobstructedAcrossWindows scan it for neighbours.
   */
  private static final WeakSet<Component> showingComponents = new WeakSet<>();
  /**
   * Membership in this set and the next two marks that this border's matching field (cachedInsets,
   * verticalLineNeeded, horizontalLineNeeded) holds a valid result for that component; clearCaches
   * empties all three.
   */
  private static final WeakSet<Component> insetsCache = new WeakSet<>();
  private static final WeakSet<Component> verticalLineCache = new WeakSet<>();
  private static final WeakSet<Component> horizontalLineCache = new WeakSet<>();
  /**
   * One listener instance is shared by every registered component and is added once per component
   * in calculateInsets.
   */
  private static final HierarchyListener hierarchyListener = new SmartLineShowingListener();
  private static final HierarchyBoundsListener hierarchyBoundsListener = new SmartLineBoundsListener();
  // Instance fields
  private String title;
  /**
   * Holds the last computed insets; a cache hit returns them directly, and paintBorder reads them
   * for text and line positions.
   */
  private Insets cachedInsets;
  /**
   * Holds the insets last returned by getBorderInsets; updateBorderInsets compares fresh insets
   * against it to decide whether a refresh is queued.
   */
  private Insets lastInsets;
  private boolean verticalLineNeeded;
  private boolean horizontalLineNeeded;
  private final SmartLineStyle lineConfig;
  private HtmlViewCache viewCache;
  /**
   * Scales the leading gap added below a title when a horizontal line follows; with 1.2 and a gap
   * of 5 the title row grows by 6.
   */
  private double scaleFactor = 1.2;
  /**
   * Sets the font for plain-text titles; its size also sets the title's share of the top inset.
   */
  private Font font = ThemeManager.getCurrentPrimaryPallet().getSecondaryFont();
  /**
   * When set, replaces the left, bottom and (without a horizontal line) right insets, but only
   * when at least one line is drawn.
   */
  private Insets userInsets = null;

  @Override
  public boolean isBorderOpaque() {
    return false;
  }

  public String getTitle() {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setScaleFactor(double scaleFactor) {
    this.scaleFactor = scaleFactor;
  }

  public SmartLineBorder(String title, SmartLineStyle lineConfig) {
    this.title = title;
    this.lineConfig = lineConfig;
  }

  /**
   * Computes insets first; if an earlier result exists it recomputes through updateBorderInsets,
   * so a change from lastInsets queues a refresh, while the first call only records the result as
   * the new lastInsets.
   */
  @Override
  public Insets getBorderInsets(Component c) {
    int[] guard = CallStack.current();
    Insets insets = calculateInsets(c);
    Insets default_ = this.lastInsets;
    if (guard != null) {
      if (default_ != null) {
        updateBorderInsets(c);
      }
      default_ = insets;
      this.lastInsets = insets;
    }

    return default_;
  }

  public void setUserInsets(Insets userInsets) {
    this.userInsets = userInsets;
  }

  /**
   * Skips the derive when the size is unchanged; a size of -1 resets to the theme's secondary font
   * size.
   */
  @Override
  public void setFontSize(int size) {
    int[] guard = CallStack.current();
    if (guard != null) {
      if (this.font.getSize() == size) {
        return;
      }
    }

    this.font = this.font.deriveFont(
        this.font.getStyle(), guard != null ? (
            size == -1 ? ThemeManager.getCurrentPrimaryPallet()
                .getSecondaryFont().getSize() : size)
            : size);
  }

  /**
   * Returns cachedInsets on a cache hit outside the 50 ms window; otherwise it registers a new
   * component, measures the title, runs both line tests and builds insets from the parent's
   * insets.
   */
  private Insets calculateInsets(Component c) {
    int[] guard = CallStack.current();
    boolean refreshed = isRecentlyUpdated();
    boolean cc = refreshed;
    if (guard != null) {
      if (cc) {
        cc = insetsCache.contains(c);
        if (guard != null) {
          if (cc) {
            Insets insets = this.cachedInsets;
            if (guard == null) {
              return insets;
            }
            if (insets != null) {
              this.lastInsets = this.cachedInsets;
              return this.cachedInsets;
            }
          }

          cc = borderInsetsCache.contains(c);
        }
      } else {
        cc = borderInsetsCache.contains(c);
      }
    }

    int textHeight;
    label138: {
      if (guard != null) {
        if (!cc) {
          borderInsetsCache.add(c);
          // On the first sight of a component, both listeners are added once; recording its
          // showing state then clears every result cache.
          c.addHierarchyListener(hierarchyListener);
          c.addHierarchyBoundsListener(hierarchyBoundsListener);
          handleShowingChange(c);
        }

        if (guard == null) {
          textHeight = this.font.getSize();
          break label138;
        }

        // The top inset starts at the font size for a non-empty title and at zero otherwise.
        cc = this.title == null || this.title.isEmpty();
      }

      textHeight = cc ? 0 : this.font.getSize();
    }

    boolean hline = computeHorizontalLine((JComponent) c);
    boolean vline = computeVerticalLine((JComponent) c);
    label118: {
      if (guard != null) {
        if (textHeight <= 0) {
          break label118;
        }
      }

      // The compound assignment truncates back to int: font 12 with leading gap 5 gives 12 + 6.0 =
      // 18 when a horizontal line follows (scale 1.2) and 17 without one.
      textHeight += (guard != null ? (hline ?
          (double) this.lineConfig.getLeadingGap() * this.scaleFactor
              : (double) this.lineConfig.getLeadingGap()) : (hline ? 1 : 0));
    }

    // adjustInset turns a nonzero parent inset into 0 and a zero one into the trailing gap; for
    // example, parent (0,4,0,0) with gap 3 yields top 3, left 0, bottom 3, right 3 when no title
    // sets the top.
    Insets parentInsets = guard != null ? (
        c.getParent() == null ? ZERO_INSETS : (
            c.getParent()).getInsets()) : (
        c.getParent()).getInsets();
    Insets insets = parentInsets;
    int lineFlag = hline ? 1 : 0;

    label124:
    {
      int top;
      label147:
      {
        label123:
        {
          // With neither line, the final branch builds all four sides from adjustInset and ignores
          // userInsets; with either line, a nonzero title height is kept as the top inset.
          if (guard != null) {
            if (lineFlag == 0) {
              top = vline ? 1 : 0;
              if (guard == null) {
                break label147;
              }

              if (top == 0) {
                break label123;
              }
            }

            lineFlag = textHeight;
          }

          if (guard != null) {
            if (lineFlag == 0) {
              lineFlag = this.adjustInset(insets.top);
              textHeight = lineFlag;
            }
          } else {
            textHeight = lineFlag;
          }

          boolean noUserInsets = this.userInsets == null;
          // With a horizontal line the right inset is the leading gap regardless of userInsets;
          // paintBorder centres the vertical line in this right inset.
          this.cachedInsets = new Insets(
              textHeight,
              noUserInsets ? this.adjustInset(insets.left)
                  : this.userInsets.left, noUserInsets
              ? this.adjustInset(insets.bottom)
              : this.userInsets.bottom, hline ? this.lineConfig
              .getLeadingGap()
              : (noUserInsets ? this.adjustInset(insets.right)
                  : this.userInsets.right));
          if (guard != null) {
            break label124;
          }
        }

        top = textHeight;
      }

      if (guard != null) {
        if (top == 0) {
          top = this.adjustInset(insets.top);
          textHeight = top;
        }
      } else {
        textHeight = top;
      }

      this.cachedInsets = new Insets(
          textHeight, this.adjustInset(insets.left),
          this.adjustInset(insets.bottom),
          this.adjustInset(insets.right));
    }

    // A result computed within 50 ms of a cache clear is not marked cached, so the next call
    // recomputes it.
    if (refreshed) {
      insetsCache.add(c);
    }

    return this.cachedInsets;
  }

  /**
   * Space is added only on sides where the parent has no inset, so it never stacks on an existing
   * parent inset.
   */
  private int adjustInset(int insetValue) {
    return CallStack.current() != null ? (
        insetValue != 0 ? 0 : this.lineConfig.getTrailingGap())
        : insetValue;
  }

  /**
   * Rechecks the insets, then draws the title at the left inset, a horizontal line after it at
   * bottomY and a vertical line centred in the right inset.
   */
  @Override
  public void paintBorder(
      Component c, Graphics g, int x, int y, int w, int h) {
    int[] guard = CallStack.current();
    if (c instanceof JComponent) {
      if (guard != null) {
        if (this.lastInsets != null) {
          this.updateBorderInsets(c);
        }
      } else {
        this.updateBorderInsets(c);
      }
    }

    Graphics2D g2d = (Graphics2D) g;
    g2d.setColor(
        ThemeManager.getCurrentSecondaryPallet().getForeground());
    // Without a title, the horizontal line sits one pixel above the trailing gap.
    int bottomY = this.lineConfig.getTrailingGap() - 1;
    int leftX = this.cachedInsets.left;
    boolean hline = this.title != null && !this.title.isEmpty();
    if (guard != null) {
      label190:
      {
        if (hline) {
          Font originalFont = g2d.getFont();
          g2d.setFont(this.font);
          int fontHeight = this.font.getSize();
          // Puts the line about two-thirds down the text height: a 12-point font gives 12 - 4 = 8.
          bottomY = fontHeight - fontHeight / 3;
          String displayText = this.title;
          int maxWidth = this.title.length();
          boolean isHtml = BasicHTML.isHTMLString(this.title);
          int textWidth = isHtml ? 1 : 0;
          boolean measured;
          if (guard != null) {
            // HTML titles are painted through a View and never shortened; the line starts after
            // the view's preferred width plus the trailing gap.
            if (isHtml) {
              Color originalColor = g.getColor();
              View view = this.getHtmlView((JComponent) c);
              Rectangle bounds = new Rectangle(
                  this.cachedInsets.left, y + 2, w, h);
              view.paint(g, bounds);
              leftX = this.cachedInsets.left + this.lineConfig
                  .getTrailingGap() + (int) view
                  .getPreferredSpan(View.X_AXIS);
              g.setColor(originalColor);
              if (guard != null) {
                break label190;
              }

              measured = false;
            } else {
              measured = false;
            }
          } else {
            measured = true;
          }

          // Shorten the title by five characters at a time until it fits
          while (true) {
            if (measured) {
              leftX = this.cachedInsets.left + this.lineConfig
                  .getTrailingGap() + textWidth;
              // The first pass only measures the text. After each too-wide result, five more
              // characters are dropped and an ellipsis is appended, and once fewer than five
              // remain the last candidate is drawn even if it overflows; a 12-character title
              // tries the full text, then 7 plus "...", then 2 plus "...".
              if (leftX >= w - this.cachedInsets.left) {
                if (guard == null) {
                  int safeTextStart = Math.min(maxWidth, 5);
                  g2d.drawLine(leftX, safeTextStart, leftX,
                      h - safeTextStart);
                  return;
                }

                if (maxWidth >= 5 || guard == null) {
                  maxWidth -= 5;
                  displayText = this.title.substring(0, maxWidth) + "...";
                  if (guard != null) {
                    measured = false;
                    continue;
                  }
                }
              }

              // leftX keeps the width of the text actually drawn, so the horizontal line starts
              // just after it.
              LauncherPaintUtils
                  .drawString(g2d, displayText, this.cachedInsets.left,
                      fontHeight);
              g2d.setFont(originalFont);
              break;
            }

            textWidth = g2d.getFontMetrics().stringWidth(displayText);
            measured = true;
          }
        }
      }

      // The title test above only chose how to paint text; whether a horizontal line is drawn
      // comes from computeHorizontalLine.
      hline = this.computeHorizontalLine((JComponent) c);
    }

    boolean vline = hline;
    if (guard != null) {
      if (hline) {
        // When allowed, SeparatorPanel draws it from leftX + 3 with a span of w - leftX less 1.5
        // leading gaps, plus the preferred-to-actual width ratio; otherwise a plain line runs from
        // leftX + 3 to w less 1.5 gaps, e.g. 43 to 191 for leftX 40, w 200 and gap 6.
        if (this.isUnobstructedAcrossWindows(c)) {
          double widthRatio =
              c.getPreferredSize().getWidth() / c.getSize()
                  .getWidth();
          SeparatorPanel.drawSeparator(
              g2d, g.getColor(), 0, leftX + 3, bottomY,
              (int) ((double) (w - leftX) - (double) this.lineConfig
                  .getLeadingGap() * (double) 1.5F), 0,
              widthRatio, 1.0D);
          if (guard == null) {
            g2d.drawLine(
                leftX + 3, bottomY, (int) ((double) w
                    - (double) this.lineConfig.getLeadingGap()
                    * (double) 1.5F), bottomY);
          }
        } else {
          g2d.drawLine(
              leftX + 3, bottomY, (int) ((double) w
                  - (double) this.lineConfig.getLeadingGap()
                  * (double) 1.5F), bottomY);
        }
      }

      vline = this.computeVerticalLine((JComponent) c);
    }

    if (guard == null) {
      int inset = vline ? 1 : 0;
      g2d.drawLine(leftX, inset, leftX, h - inset);
      return;
    }

    if (!vline) {
      return;
    }

    // The vertical line is centred in the right inset and shortened at both ends by the smaller of
    // top inset plus trailing gap and the leading gap.
    leftX = w - this.cachedInsets.right / 2;
    int inset = Math.min(
        this.cachedInsets.top + this.lineConfig.getTrailingGap(),
        this.lineConfig.getLeadingGap());
    g2d.drawLine(leftX, inset, leftX, h - inset);
  }

  /**
   * A SOLID top style gives false and FADED gives true; any other style gives true unless a
   * showing component in the same window, c included, has a SmartLineBorder whose last
   * vertical-line result was true.
   */
  private boolean isUnobstructedAcrossWindows(Component c) {
    int[] guard = CallStack.current();
    SmartLineConstant style = this.lineConfig.getTopStyle();
    SmartLineConstant expected = SmartLineConstant.SOLID;
    if (guard != null) {
      if (style == expected) {
        return false;
      }

      style = this.lineConfig.getTopStyle();
      expected = SmartLineConstant.FADED;
    }

    if (style == expected) {
      return true;
    }

    for (Component comp : showingComponents) {
      Component candidate = SwingUtilities.getWindowAncestor(comp);
      if (guard != null) {
        if (candidate != SwingUtilities.getWindowAncestor(c) && guard != null) {
          continue;
        }

        candidate = comp;
      }

      boolean isSmartLine = candidate instanceof JComponent;
      label131:
      {
        Border border;
        label122:
        {
          if (guard != null) {
            if (!isSmartLine) {
              break label131;
            }

            border = ((JComponent) comp).getBorder();
            if (guard == null) {
              break label122;
            }

            isSmartLine = border instanceof SmartLineBorder;
          }

          if (!isSmartLine) {
            break label131;
          }

          border = ((JComponent) comp).getBorder();
        }

        // Reads the neighbour border's stored field, so the answer reflects that border's last
        // computeVerticalLine call.
        boolean neighbourNeedsLine = ((SmartLineBorder) border).verticalLineNeeded;
        if (guard == null) {
          return neighbourNeedsLine;
        }

        if (neighbourNeedsLine) {
          return false;
        }
      }

      if (guard == null) {
        break;
      }
    }

    return true;
  }

  /**
   * Requires lastInsets to be non-null because it is dereferenced; when the recomputed insets
   * differ, the refresh is queued with invokeLater instead of running during layout or painting.
   */
  private void updateBorderInsets(Component c) {
    Insets previousInsets = this.lastInsets;
    Insets newInsets = this.calculateInsets(c);
    if (!previousInsets.equals(newInsets)) {
      SwingUtilities.invokeLater(new ComponentRefresher(this, c));
    }
  }

  /**
   * Any top style other than DEFAULT or NONE forces the line on, and NONE forces it off. Under
   * DEFAULT, a non-empty title turns it on, and a JSplitPane parent or a missing window turns it
   * off; otherwise it is on when another showing component sits above with its left edge and width
   * each within 2 pixels.
   */
  private boolean computeHorizontalLine(JComponent c) {
    int[] guard = CallStack.current();
    boolean cc = isRecentlyUpdated();
    boolean refreshed = cc;
    if (guard != null) {
      if (cc) {
        refreshed = horizontalLineCache.contains(c);
        if (guard != null) {
          if (refreshed) {
            return this.horizontalLineNeeded;
          }

          refreshed = cc;
        }
      }
    }

    // The component is marked cached before computing; the result is stored in
    // horizontalLineNeeded, which a cache hit returns.
    if (refreshed) {
      horizontalLineCache.add(c);
    }

    this.horizontalLineNeeded = false;
    SmartLineConstant style = this.lineConfig.getTopStyle();
    SmartLineConstant expected = SmartLineConstant.DEFAULT;
    label84:
    {
      label75:
      {
        if (guard != null) {
          if (style != expected) {
            style = this.lineConfig.getTopStyle();
            expected = SmartLineConstant.NONE;
            if (guard == null) {
              break label75;
            }

            if (style != expected) {
              this.horizontalLineNeeded = true;
              return true;
            }
          }

          if (guard == null) {
            break label84;
          }

          style = this.lineConfig.getTopStyle();
          expected = SmartLineConstant.NONE;
        }
      }

      if (style == expected) {
        this.horizontalLineNeeded = false;
        return false;
      }
    }

    cc = this.title != null && !this.title.isEmpty();
    label79:
    {
      if (guard != null) {
        if (cc) {
          this.horizontalLineNeeded = true;
          return true;
        }

        if (guard == null) {
          break label79;
        }

        cc = c.getParent() instanceof JSplitPane;
      }

      if (cc) {
        return false;
      }
    }

    Window parentWindow = SwingUtilities.getWindowAncestor(c);
    if (parentWindow == null) {
      return false;
    }

    // Components in other windows map to (0,0) in getPointInWindow, so they are compared as if at
    // this window's origin.
    Point componentLoc = this.getPointInWindow(c, parentWindow);
    for (Component showingComponent : showingComponents) {
      if (showingComponent == c && guard != null) {
        continue;
      }

      Point showingComponentLoc = this.getPointInWindow(
          showingComponent, parentWindow);
      // Example: c at (10,100) width 200 matches another at (11,20) width 201, since both
      // differences are below 3 and 20 is above 100.
      int delta = Math.abs(showingComponentLoc.x - componentLoc.x);
      int limit = 3;
      label76:
      {
        if (guard != null) {
          if (delta >= limit) {
            break label76;
          }

          // Only neighbours strictly above c (smaller y) qualify.
          delta = showingComponentLoc.y;
          limit = componentLoc.y;
        }

        if (guard != null) {
          if (delta >= limit) {
            break label76;
          }

          delta = Math.abs(
              showingComponent.getWidth() - c.getWidth());
          if (guard == null) {
            return delta != 0;
          }

          limit = 3;
        }

        if (delta < limit) {
          this.horizontalLineNeeded = true;
          return true;
        }
      }

      if (guard == null) {
        break;
      }
    }

    return false;
  }

  /**
   * The line is off when the bottom style is NONE, the parent is a JSplitPane or there is no
   * window; otherwise it is on when another showing component lies strictly to the right with its
   * top and height each within 2 pixels.
   */
  private boolean computeVerticalLine(JComponent c) {
    boolean cc = isRecentlyUpdated();
    int[] guard = CallStack.current();
    boolean refreshed = cc;
    if (guard != null) {
      if (cc) {
        refreshed = verticalLineCache.contains(c);
        if (guard != null) {
          if (refreshed) {
            return this.verticalLineNeeded;
          }

          refreshed = cc;
        }
      }
    }

    if (refreshed) {
      verticalLineCache.add(c);
    }

    this.verticalLineNeeded = false;
    if (this.lineConfig.getBottomStyle() == SmartLineConstant.NONE) {
      return false;
    }

    if (guard != null) {
      if (c.getParent() instanceof JSplitPane) {
        return false;
      }
    }

    Window parentWindow = SwingUtilities.getWindowAncestor(c);
    if (parentWindow == null) {
      return false;
    }

    Point componentLoc = this.getPointInWindow(c, parentWindow);
    for (Component showingComponent : showingComponents) {
      if (showingComponent == c && guard != null) {
        continue;
      }

      Point showingComponentLoc = this.getPointInWindow(
          showingComponent, parentWindow);
      // Example: c at (10,50) height 80 matches another at (220,51) height 79.
      int distance = Math.abs(showingComponentLoc.y - componentLoc.y);
      int limit = 3;
      label2:
      {
        if (guard != null) {
          if (distance >= limit) {
            break label2;
          }

          distance = showingComponentLoc.x;
          limit = componentLoc.x;
        }

        if (guard != null) {
          if (distance <= limit) {
            break label2;
          }

          distance = Math.abs(
              showingComponent.getHeight() - c.getHeight());
          if (guard == null) {
            return distance != 0;
          }

          limit = 3;
        }

        if (distance < limit) {
          this.verticalLineNeeded = true;
          return true;
        }
      }

      if (guard == null) {
        break;
      }
    }

    return false;
  }

  /**
   * Converts c's location from its parent's coordinates into parentWindow's; a component in a
   * different window yields (0,0).
   */
  private Point getPointInWindow(Component c, Window parentWindow) {
    Point loc = new Point(0, 0);
    int[] guard = CallStack.current();
    Container cWindow = SwingUtilities.getWindowAncestor(c);
    Component comp = parentWindow;
    if (guard != null) {
      if (cWindow != comp) {
        return loc;
      }

      cWindow = c.getParent();
      comp = c;
    }

    loc = SwingUtilities
        .convertPoint(cWindow, comp.getLocation(), parentWindow);
    return loc;
  }

  private void refreshWindow(Component c) {
    Window w = SwingUtilities.getWindowAncestor(c);
    ButtonDecorator.revalidateComponent(w);
  }

  // True once the caches have been left untouched for longer than the refresh delay
  private static boolean isRecentlyUpdated() {
    int[] guard = CallStack.current();
    long timeDiff = System.currentTimeMillis() - lastUpdateTime;
    boolean recent = timeDiff != 50L;
    if (guard != null) {
      // Example: after a clear at time t, a call at t + 30 returns false, so no result is cached
      // until after t + 50.
      recent = timeDiff > (long) 50;
    }

    return recent;
  }

  /**
   * Every call clears the result caches, because any component appearing or disappearing can
   * change a neighbour's lines.
   */
  public static void handleShowingChange(Component c) {
    int[] guard = CallStack.current();
    if (guard != null) {
      if (!c.isShowing()) {
        showingComponents.remove(c);
        clearCaches();
        return;
      }

      showingComponents.add(c);
    }

    if (guard == null) {
      showingComponents.remove(c);
    }

    clearCaches();
  }

  /**
   * borderInsetsCache is left alone, so listeners stay registered only once; resetting
   * lastUpdateTime starts a new 50 ms window in which results are not cached.
   */
  private static void clearCaches() {
    insetsCache.clear();
    verticalLineCache.clear();
    horizontalLineCache.clear();
    lastUpdateTime = System.currentTimeMillis();
  }

  /**
   * Creates the view cache on first use with the current title, then passes the current title on
   * every call, so later titles reach it as well.
   */
  private View getHtmlView(JComponent c) {
    int[] guard = CallStack.current();
    HtmlViewCache cache = this.viewCache;
    if (guard != null) {
      if (cache == null) {
        this.viewCache = new HtmlViewCache(this.title);
      }

      cache = this.viewCache;
    }

    return cache.getHtmlView(this.title, c);
  }

  /**
   * Gives code elsewhere in the package access to the private refreshWindow.
   */
  static void refreshWindowFor(SmartLineBorder border, Component c) {
    border.refreshWindow(c);
  }

}
