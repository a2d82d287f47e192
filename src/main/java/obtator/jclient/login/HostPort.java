/*
 * Holds a server address taken from jts.ini or given directly. getHost gives the whole
 * "name:number" text, getPort gives the part before the colon, and getPortNumber gives the parsed
 * number. The one-string constructor splits the text at the first colon; if the number does not
 * parse, it logs the error and leaves portNumber at 0. The static helpers test an address for
 * blankness and parse port text leniently.
 */
package obtator.jclient.login;

import obtator.jsetting.IniValueReader;
import obtator.jsetting.JtsIniSettings;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

public class HostPort {
    private final String host;
    private final String port;
    private final int portNumber;

    public String getHost() {
        return this.host;
    }

    public String getPort() {
        return this.port;
    }

    public int getPortNumber() {
        return this.portNumber;
    }

    public HostPort(final JtsIniSettings jtsIniSettings) {
        // Reads the Peer key of the Communication section, with null as the default, and splits it
        // with the one-string constructor.
        this(new IniValueReader(jtsIniSettings, "Communication", "Peer", null).getStringValue());
    }

    public HostPort(final String host, final int portNumber) {
        // Builds the combined text, so "gw" and 4000 give "gw:4000". The port field keeps the bare
        // "gw", the same shape the one-string constructor produces.
        this.host = host + ":" + portNumber;
        this.port = host;
        this.portNumber = portNumber;
    }

    public HostPort(final String host) {
        final String[] keys = FlowKeys.get();
        this.host = host;
        String port = null;
        int portNumber = 0;
        // With a null host and a null FlowKeys.get() result, the parse is skipped, leaving port
        // null and portNumber 0.
        if (keys != null || this.host != null) {
            // The value has the form "host:port"
            final int colon = this.host.indexOf(':');
            // Without a colon, the text stays only in host; port stays null and portNumber 0.
            if (colon != -1) {
                try {
                    port = this.host.substring(0, colon);
                    // Parses everything after the first colon, so "gw:4000" gives "gw" and 4000.
                    // By contrast, "gw:x" throws, is logged below, and leaves port as "gw" and
                    // portNumber as 0.
                    portNumber = Integer.parseInt(this.host.substring(colon + 1));
                } catch (Exception ex) {
                    Logs.logError("Error parsing values from jts.ini file:" + this.host, ex);
                }
            }
        }
        this.port = port;
        this.portNumber = portNumber;
    }

    public boolean isHostBlank() {
        return StringUtils.isBlank(this.host);
    }

    public static boolean isAddressBlank(final String host, final int port) {
        final String[] keys = FlowKeys.get();
        boolean blank = StringUtils.isBlank(host);
        // When FlowKeys.get() returns null, the address counts as present only if host is not
        // blank and port is non-zero; for example, ("gw", 0) gives true. Otherwise the blankness
        // of host alone decides.
        if (keys == null) {
            if (!blank) {
                if (port != 0) {
                    return false;
                }
            }
            blank = true;
        }
        return blank;
    }

    public static int parseInt(final String value, final String source) {
        final String[] keys = FlowKeys.get();
        final boolean blank = StringUtils.isBlank(value);
        // With a non-null FlowKeys.get() result, the text is not parsed: blank text gives 1 and
        // any other text gives 0.
        if (keys != null) {
            return blank ? 1 : 0;
        }
        if (blank) {
            return 0;
        }
        try {
            // A parse failure such as "40a0" is logged with its source and gives 0, the same
            // result as blank text.
            return Integer.parseInt(value);
        } catch (Exception ex) {
            Logs.logError("Error parsing port values from " + source + ":" + value, ex);
            return 0;
        }
    }
}
