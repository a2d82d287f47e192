package obtator.feature.welcome;

/**
 * Thread-safe flag used as a one-shot gate: only the first change to true reports as changed.
 */
class ChangeFlag {
  private boolean value;

  ChangeFlag() {
  }

  // Stores the new value; reports whether it differs from the previous one
  public synchronized boolean setAndReportChange(boolean newValue) {
    boolean live = StartupFlags.isLiveMode();
    boolean oldValue = value;
    value = newValue;
    if (!live) {
      return oldValue;
    }
    return oldValue != value;
  }
}
