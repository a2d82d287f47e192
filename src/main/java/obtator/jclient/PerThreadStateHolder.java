package obtator.jclient;

/**
 * Gives each thread its own ThreadDelayTracker, created on first use and linked back to this
 * holder and its reporter.
 */
class PerThreadStateHolder extends ThreadLocal<ThreadDelayTracker> {

  @Override
  protected ThreadDelayTracker initialValue() {
    return new ThreadDelayTracker(this);
  }

  final LoginDelayReporter owner;

  PerThreadStateHolder(final LoginDelayReporter owner) {
    this.owner = owner;
  }
}
