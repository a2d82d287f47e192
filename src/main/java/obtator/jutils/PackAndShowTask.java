/*
 * Runnable that packs an OptionDialog to its preferred size and then shows it.
 */
package obtator.jutils;

class PackAndShowTask implements Runnable {
    final OptionDialog window;

    PackAndShowTask( OptionDialog window) { this.window = window; }

    @Override
    public void run() {
        window.pack();
        StringUtils.showWindow( window);
    }
}
