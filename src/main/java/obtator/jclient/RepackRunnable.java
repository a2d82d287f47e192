package obtator.jclient;

class RepackRunnable implements Runnable {
    final LoginFormPanel owner;

    RepackRunnable(LoginFormPanel form) { 
        owner = form; 
    }

    @Override
    public void run() {
        // Revalidating before pack lets pack size the frame from the current layout.
        owner.frame.revalidate();
        owner.frame.repaint();
        owner.frame.pack();

        // This runs after pack, so it sees the frame's final size.
        LoginFormPanel.afterRepack(owner);
    }
}
