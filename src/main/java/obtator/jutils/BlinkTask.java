/*
 * One animation step: it makes the owner's component opaque so its background gets painted and
 * sets the color at the current tick. It then advances the tick and stops the owner's timer once
 * the tick reaches the cycle length.
 */
package obtator.jutils;

class BlinkTask implements Runnable {
   final BlinkingBackground owner;

   BlinkTask(BlinkingBackground owner) {
      this.owner = owner;
   }

   public void run() {
      BlinkingBackground.getComponent(this.owner).setOpaque(true);
      BlinkingBackground.getComponent(this.owner).setBackground(BlinkingBackground.getColors(this.owner)[BlinkingBackground.getTick(this.owner)]);
      BlinkingBackground.getComponent(this.owner).repaint();
      if (BlinkingBackground.incrementTick(this.owner) >= BlinkingBackground.getCycleLength(this.owner)) {
         BlinkingBackground.getTimer(this.owner).stop();
      }

   }
}
