/*
 * Swing label UI that draws an optional shaded background behind the text and places the icon at
 * the label's right edge. Subclasses choose five shades derived from one base color. paintBevel
 * stacks four horizontal bands, each a quarter of the height, whose vertical gradients step from
 * the lightest shade down to the dark one. paintSolidBevel draws one flat band instead. Both take
 * a width percentage and a flag that says whether the band starts at the left edge.
 */
package obtator.jtable.basic.ui3d;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

import obtator.jtable.basic.Bevelable;
import obtator.jtscomponents.plaf.LauncherPaintUtils;
import obtator.jutils.StringUtils;

public abstract class Bevel3DLabelUI extends BasicLabelUI {
   private static String token;

   protected abstract Color lightestShade(Color var1);

   protected abstract Color lightShade(Color var1);

   protected abstract Color midShade(Color var1);

   protected abstract Color baseShade(Color var1);

   protected abstract Color darkShade(Color var1);

   public void update(Graphics g, JComponent jc) {
      super.update(g, jc);
   }

   /**
    * With no token set, a bevelled label first gets a full-width gradient from its background
    * color, and the text is drawn on top. The icon is painted in every case.
    */
   protected void paintEnabledText(JLabel label, Graphics g, String s, int int3, int int4) {
      if(getToken() == null) {
         if(isBevelled(label)) {
            Graphics2D graphics2D = (Graphics2D)g;
            paintBevel(new Rectangle(label.getSize()), graphics2D, 100.0D, true, label.getBackground());
         }

         paintText(label, g, s, int3, int4);
      }

      Icon icon = label.getIcon();
      if(icon != null) {
         paintIcon(label, g, icon);
      }

   }

   static void paintText(JLabel label, Graphics g, String s, int int3, int int4) {
      g.setColor(label.getForeground());
      LauncherPaintUtils.drawString(g, s, int3, int4);
   }

   private static void paintIcon(JLabel label, Graphics g, Icon icon) {
      // The icon sits 3 pixels in from the right edge and is centered vertically: a 100x20 label
      // with a 16x16 icon puts it at x 81, y 2.
      icon.paintIcon(label, g, label.getWidth() - icon.getIconWidth() - 3, label.getHeight() / 2 - icon.getIconHeight() / 2);
   }

   /**
    * With no token set, 100 means the full width and other values scale it: 50 on a 200-pixel
    * rectangle gives 100.
    */
   private static double percentOfWidth(Rectangle rects, double double2) {
      return getToken() == null?(double2 == 100.0D?rects.getWidth():double2 / 100.0D * rects.getWidth()):double2 * 100.0D;
   }

   public void paintBevel(Rectangle rects, Graphics2D graphics2D, double double3, boolean boolean4, Color color) {
      String token = getToken();
      // When the flag is set, the bands start at the left edge and span the percentage of the
      // width. Otherwise they start at that percentage as an offset and span the full width.
      double double12 = boolean4?0.0D:percentOfWidth(rects, double3);
      double double14 = boolean4?percentOfWidth(rects, double3):rects.getWidth();
      // A 20-pixel-high rectangle gets 5-pixel bands starting at y, y+5, y+10 and y+15.
      double double16 = rects.getHeight() / 4.0D;
      paintGradientBand(graphics2D, this.lightestShade(color), this.lightShade(color), new Rectangle2D.Double(double12 + (double)rects.x, (double)rects.y, double14, double16));
      paintGradientBand(graphics2D, this.lightShade(color), this.midShade(color), new Rectangle2D.Double(double12 + (double)rects.x, (double)rects.y + double16, double14, double16));
      paintGradientBand(graphics2D, this.midShade(color), this.baseShade(color), new Rectangle2D.Double(double12 + (double)rects.x, (double)rects.y + 2.0D * double16, double14, double16));
      paintGradientBand(graphics2D, this.baseShade(color), this.darkShade(color), new Rectangle2D.Double(double12 + (double)rects.x, (double)rects.y + 3.0D * double16, double14, double16));
      if(token != null) {
         StringUtils.setMarks(new int[4]);
      }
   }

   static void paintSolidBevel(Rectangle rects, Graphics g, double double3, boolean boolean4, Color color) {
      double double8 = boolean4?0.0D:percentOfWidth(rects, double3);
      double double10 = boolean4?percentOfWidth(rects, double3):rects.getWidth();
      fillBand(g, color, new Rectangle2D.Double(double8 + (double)rects.x, (double)rects.y, double10, rects.getHeight()));
      if(StringUtils.getMarks() == null) {
         setToken("Cbu2mb");
      }

   }

   protected static boolean isBevelled(JLabel label) {
      // The label must implement Bevelable, otherwise the cast throws ClassCastException.
      return ((Bevelable)label).isBevelled();
   }

   protected static void paintGradientBand(Graphics2D graphics2D, Color color2, Color color3, Rectangle2D.Double double4) {
      // The gradient runs straight down from the band's top edge to its bottom edge, so the color
      // changes only vertically.
      GradientPaint gradientPaint5 = new GradientPaint((float)double4.x, (float)double4.y, color2, (float)double4.x, (float)(double4.y + double4.height), color3);
      graphics2D.setPaint(gradientPaint5);
      graphics2D.fill(double4);
   }

   protected static void fillBand(Graphics g, Color color, Rectangle2D.Double double3) {
      g.setColor(color);
      // Coordinates are truncated toward zero to whole pixels, so fractional sizes from
      // percentOfWidth lose their fraction.
      g.fillRect((int)double3.x, (int)double3.y, (int)double3.width, (int)double3.height);
   }

   public static String getToken() {
      return token;
   }

   static {
      if(getToken() != null) {
         setToken("Z7EDfb");
      }

   }

   public static void setToken(String token_) {
      token = token_;
   }
}
