/*
 * Task whose operations all do nothing; Task.NO_OP holds one shared instance for places that need
 * a Task but should run no work.
 */
package obtator.jutils.thread;

final class NoOpTask extends Task {

    @Override
    public void setRange(int step, int timeout) {
    }

    @Override
    public void setPriority(int priority) {
    }

    @Override
    public void setDaemon(boolean b) {
    }

    @Override
    public void run() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void resume() {
    }
}
