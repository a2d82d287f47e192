/*
 * Shade set whose bands run from one step brighter to two steps brighter, back to one step, then
 * to the base color and finally one step darker, so the highlight peaks a quarter of the way down.
 * With no token set and the flat look enabled, the gradient is replaced by a solid fill in the
 * base color.
 */
package obtator.jtable.basic.ui3d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import obtator.jsetting.JtsIniSettings;

public class Shaded3DLabelUI extends Bevel3DLabelUI {
   protected Color lightestShade(Color baseColor) {
      return baseColor.brighter();
   }

   protected Color lightShade(Color baseColor) {
      return baseColor.brighter().brighter();
   }

   protected Color midShade(Color baseColor) {
      return baseColor.brighter();
   }

   protected Color baseShade(Color baseColor) {
      return baseColor;
   }

   protected Color darkShade(Color baseColor) {
      return baseColor.darker();
   }

   public void paintBevel(Rectangle rects, Graphics2D graphics2D, double double3, boolean boolean4, Color color) {
      String token = getToken();
      if(token == null) {
         // The flat-look check is made on every paint, so changing that setting affects the next
         // repaint without a new UI.
         if(!JtsIniSettings.isFlatLook()) {
            super.paintBevel(rects, graphics2D, double3, boolean4, color);
            return;
         }

         paintSolidBevel(rects, graphics2D, 100.0D, boolean4, color);
      }

      if(token == null) {
         return;
      }

      super.paintBevel(rects, graphics2D, double3, boolean4, color);
   }
}
