/*
 * Writes the given time zone into the Logon/TimeZone setting of the INI file.
 */
package obtator.jsetting;

final class TimeZoneSaver implements Runnable {
  final String timeZone;

  TimeZoneSaver(String timeZone) {
    this.timeZone = timeZone;
  }

  public void run() {
    JtsIniSettings.setValueInFile("Logon", "TimeZone", this.timeZone);
  }
}
