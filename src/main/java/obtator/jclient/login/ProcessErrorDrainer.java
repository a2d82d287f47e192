/*
 * A named thread that reads a child process's error stream byte by byte until end of stream, then
 * closes it. Any IOException from reading or closing is logged.
 */
package obtator.jclient.login;

import java.io.IOException;
import java.io.InputStream;

import obtator.jutils.Logs;
import obtator.jutils.NamedThread;

final class ProcessErrorDrainer extends NamedThread {
    final Process process;

    ProcessErrorDrainer(final String name, final Process process) {
        super(name);
        this.process = process;
    }

    @Override
    public void run() {
        try {
            // Reads the error stream to its end so the process cannot block on it
            final InputStream stream = this.process.getErrorStream();
            try {
                do {
                } while (stream.read() != -1);
            } catch (IOException e) {
                // Hands the read failure unchanged to the outer handler, which logs it.
                throw unwrap(e);
            }
            // Reached only after read has returned -1.
            stream.close();
        } catch (IOException e) {
            Logs.logErrorThrowable(e);
        }
    }

    private static IOException unwrap(IOException e) {
        return e;
    }
}
