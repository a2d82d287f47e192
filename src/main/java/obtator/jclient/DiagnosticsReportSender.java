/*
 * Thread that waits until the diagnostics service exists and then sends one diagnostics report
 * through it, without waiting for the send to finish.
 */
package obtator.jclient;

import obtator.jutils.Logs;
import obtator.jutils.NamedThread;
import obtator.jutils.SLogging;

class DiagnosticsReportSender extends NamedThread {

  final SLogging.DiagnosticsReport report;
  final LoginDelayReporter owner;

  DiagnosticsReportSender(final LoginDelayReporter owner, final String name, final SLogging.DiagnosticsReport report) {
    super(name);
    this.owner = owner;
    this.report = report;
  }

  @Override
  public void run() {
    // Polls every 100 ms with no upper limit, so the thread stays alive until diagnostics become
    // available.
    while (Logs.getDiagnostics() == null) {
      sleepFor(100L);
    }
    if (Logs.getDiagnostics() == null) {
      return;
    }
    // The second argument is passed as false for this report.
    Logs.getDiagnostics().report(report, false);
    Logs.logInfoMessage("Report sent");
  }
}
