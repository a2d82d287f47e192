/*
 * Turns a mouse press followed by a nearby release into a synthetic click. install registers a
 * ClickEventListener for mouse events, which sends each event through dispatch to handleEvent. A
 * press records pressPoint, and a release schedules a SyntheticClickPoster on the event thread.
 * The poster asks isClickCandidate whether the release lies near the press, posts a
 * CustomMouseEvent click if so, and clears pressPoint.
 */
package obtator.jutils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Watches mouse presses and releases and posts a synthetic click when the
 * release happens close to the press (same table cell, or within a few pixels).
 */
public class MouseClickTracker {
   /**
    * Largest distance in pixels, on each axis separately, that still counts as the same spot.
    */
   private static final int tolerance = 3;
   /**
    * Static state shared with SyntheticClickPoster; null means no press is pending.
    */
   private static Point pressPoint;

   /**
    * Lets handlers tell the clicks SyntheticClickPoster posts apart from other mouse events.
    */
   public static boolean isSynthetic(AWTEvent event) {
      return event instanceof CustomMouseEvent;
   }

   public static void install() {
      // 16L == AWTEvent.MOUSE_EVENT_MASK
      Toolkit.getDefaultToolkit().addAWTEventListener(new ClickEventListener(), 16L);
   }

   private static void handleEvent(AWTEvent event) {
      StringUtils[] guard = Logs.getHolder();
      // Events other than MouseEvent are dropped here when Logs.getHolder() returns non-null.
      if(guard != null && !(event instanceof MouseEvent)) {
         return;
      } else {
         MouseEvent mouseEvent = (MouseEvent)event;
         int id = mouseEvent.getID();
         int expectedId = 501;
         if(guard != null) {
            // 501 == MouseEvent.MOUSE_PRESSED
            if(id == 501) {
               if(mouseEvent.getSource() instanceof JTable) {
                  // for tables the press point holds the (row, column) of the cell
                  JTable table = (JTable)mouseEvent.getSource();
                  int row = table.rowAtPoint(mouseEvent.getPoint());
                  int column = table.columnAtPoint(mouseEvent.getPoint());
                  pressPoint = new Point(row, column);
                  return;
               }

               pressPoint = new Point(mouseEvent.getX(), mouseEvent.getY());
               return;
            }

            // 502 == MouseEvent.MOUSE_RELEASED
            if(id == 502) {
               // The nearness test is deferred to the event thread; a release with no recorded
               // press, or whose source is not a Component, falls through.
               if(pressPoint != null && mouseEvent.getSource() instanceof Component) {
                  SwingUtilities.invokeLater(new SyntheticClickPoster(mouseEvent));
                  return;
               }
            }

            id = mouseEvent.getID();
            // 500 == MouseEvent.MOUSE_CLICKED
            expectedId = 500;
         }

         // With a non-null holder a MOUSE_CLICKED event drops the pending press; with a null
         // holder a press lands here instead and clears it.
         if(id == expectedId) {
            pressPoint = null;
         }
      }
   }

   /**
    * Precondition: pressPoint is non-null. Returns true outright when Logs.getHolder() is null.
    */
   private static boolean isNearPressPoint(MouseEvent event) {
      StringUtils[] guard = Logs.getHolder();
      boolean onTable = event.getSource() instanceof JTable;
      if(guard == null) {
         return true;
      }

      if(onTable) {
         JTable table = (JTable)event.getSource();
         if(table.rowAtPoint(event.getPoint()) != pressPoint.x) {
            return false;
         }

         return table.columnAtPoint(event.getPoint()) == pressPoint.y;
      }

      // Example: press at (10, 10); a release at (13, 8) is near, while one at (14, 10) is not,
      // since 4 exceeds the tolerance of 3.
      if(Math.abs(event.getX() - pressPoint.x) > tolerance) {
         return false;
      }

      return Math.abs(event.getY() - pressPoint.y) <= tolerance;
   }

   static void dispatch(AWTEvent event) {
      handleEvent(event);
   }

   static Point getPressPoint() {
      return pressPoint;
   }

   static boolean isClickCandidate(MouseEvent event) {
      return isNearPressPoint(event);
   }

   static Point setPressPoint(Point point) {
      pressPoint = point;
      return point;
   }
}
