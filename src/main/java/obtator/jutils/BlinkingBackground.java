/*
 * Animates a component's background through a color sequence, one color per timer tick. The
 * constructor stores the settings and creates the timer Task with a BlinkTask, which reads and
 * advances this instance's state through the static accessors. It then stops any animation already
 * registered for the same component in a shared weak map, registers its own and runs it.
 * interpolateColors builds the default gray-to-white palette and can build others.
 */
package obtator.jutils;

import java.awt.Color;
import java.util.WeakHashMap;

import javax.swing.JComponent;

import obtator.jutils.thread.Task;

public class BlinkingBackground {
   private static final int DEFAULT_PERIOD = 20;
   private static final int DEFAULT_CYCLE_LENGTH = 16;
   private static final Color[] DEFAULT_COLORS;
   /**
    * Holds the latest timer for each component; weak keys let the entry of a discarded component
    * be collected.
    */
   private static final WeakHashMap<JComponent, Task> ANIMATORS;
   private int tick;
   private final JComponent component;
   private final int period;
   private final int cycleLength;
   private final Color[] colors;
   private final Task timer;

   public BlinkingBackground(JComponent component) {
      this(component, DEFAULT_COLORS, 20, 16);
   }

   public BlinkingBackground(JComponent component, Color[] colors, int period, int cycleLength) {
      this.tick = 0;
      this.component = component;
      this.colors = colors;
      this.period = period;
      this.cycleLength = cycleLength;
      // The fields that BlinkTask reads are assigned before the task is created.
      this.timer = Task.submitTimed(0, this.period, new BlinkTask(this));
      // Stopping the previous timer keeps two animations from repainting the same component with
      // competing colors.
      Task task = (Task)ANIMATORS.get(this.component);
      if (task != null) {
         task.stop();
      }

      ANIMATORS.put(this.component, this.timer);
      this.timer.run();
   }

   /**
    * Returns a ramp whose first and last entries are exactly the given colors; for a cycleLength
    * below 3 it returns only the two endpoints, so 1 or 2 both yield a 2-element array.
    */
   public static Color[] interpolateColors(Color startColor, Color endColor, int cycleLength) {
      if (cycleLength < 3) {
         return new Color[]{startColor, endColor};
      } else {
         float deltaBlue = (endColor.getBlue() - startColor.getBlue()) / (cycleLength - 1);
         float deltaGreen = (endColor.getGreen() - startColor.getGreen()) / (cycleLength - 1);
         float deltaRed = (endColor.getRed() - startColor.getRed()) / (cycleLength - 1);
         float deltaAlpha = (endColor.getAlpha() - startColor.getAlpha()) / (cycleLength - 1);
         Color[] colors = new Color[cycleLength];
         Color lastColor = startColor;
         colors[0] = startColor;

         // Each middle color adds the per-channel step to the previous one; with cycleLength 4 the
         // loop fills indices 1 and 2, and index 3 is set to endColor afterward.
         for(int i = 1; i < cycleLength - 1; ++i) {
            Color currentColor = new Color((int)((float)lastColor.getRed() + deltaRed), (int)((float)lastColor.getGreen() + deltaGreen), (int)((float)lastColor.getBlue() + deltaBlue), (int)((float)lastColor.getAlpha() + deltaAlpha));
            colors[i] = currentColor;
            lastColor = currentColor;
         }

         colors[cycleLength - 1] = endColor;
         return colors;
      }
   }

   /**
    * These package-level accessors are how BlinkTask reaches this instance's private state.
    */
   static JComponent getComponent(BlinkingBackground blinkingBackground) {
      return blinkingBackground.component;
   }

   static Color[] getColors(BlinkingBackground blinkingBackground) {
      return blinkingBackground.colors;
   }

   static int getTick(BlinkingBackground blinkingBackground) {
      return blinkingBackground.tick;
   }

   /**
    * Pre-increments, so the returned value is what BlinkTask compares with cycleLength; with 16,
    * the colors at ticks 0 through 15 are shown before the timer stops.
    */
   static int incrementTick(BlinkingBackground blinkingBackground) {
      return ++blinkingBackground.tick;
   }

   static int getCycleLength(BlinkingBackground blinkingBackground) {
      return blinkingBackground.cycleLength;
   }

   static Task getTimer(BlinkingBackground blinkingBackground) {
      return blinkingBackground.timer;
   }

   static {
      // The default palette has 16 entries, which matches the cycle length of 16 passed by the
      // one-argument constructor, so every tick has a color.
      DEFAULT_COLORS = interpolateColors(Color.GRAY, Color.WHITE, 16);
      ANIMATORS = new WeakHashMap();
   }
}
