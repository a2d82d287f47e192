package obtator.jclient;

/**
 * Revalidates, repaints and packs the login window, then re-centres it.
 */
class RepackRunnable implements Runnable {
    final AbstractLoginPanel owner;

    RepackRunnable(AbstractLoginPanel form) { 
        owner = form; 
    }

    @Override
    public void run() {
        owner.context.revalidate();
        owner.context.repaint();
        owner.context.pack();

        // Centring happens after pack, because pack can change the window size.
        AbstractLoginPanel.centerWindowOf(owner);
    }
}
