/*
 * Writes the HTTP proxy host, the proxy port and the NoInternet flag into the Communication
 * section of the given INI file.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;

final class HttpProxySetter implements Runnable {
    HttpProxySetter(final String fileName, final String proxyHost, final int proxyPort, final boolean noInternet) {
        this.fileName = fileName;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.noInternet = noInternet;
    }

    @Override
    public void run() {
        // This local variable shadows the JtsIniSettings class name, so the static helpers are
        // called by their fully qualified name.
        final JtsIniSettings JtsIniSettings = new JtsIniSettings();
        final StringUtils[] controlFlowKeys = obtator.jsetting.JtsIniSettings.getControlFlowKeys();
        final boolean loaded = JtsIniSettings.load(this.fileName);
        if (controlFlowKeys != null && loaded) {
            // Each call's last argument is the default paired with its key: an empty host, port 0,
            // and NoInternet false. saveFile runs after all three calls, whether or not they
            // changed a value.
            obtator.jsetting.JtsIniSettings.setStringIfChangedOn(JtsIniSettings, "Communication", "HttpProxyHost", this.proxyHost, "");
            obtator.jsetting.JtsIniSettings.setIntIfChangedOn(JtsIniSettings, "Communication", "HttpProxyPort", this.proxyPort, 0);
            obtator.jsetting.JtsIniSettings.setBooleanIfChangedOn(JtsIniSettings, "Communication", "NoInternet", this.noInternet, false);
            obtator.jsetting.JtsIniSettings.saveFile(JtsIniSettings, this.fileName);
        }
    }
    
    final String fileName;
    final String proxyHost;
    final int proxyPort;
    final boolean noInternet;
}
