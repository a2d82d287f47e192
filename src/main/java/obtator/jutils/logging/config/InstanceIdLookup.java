/*
 * Resolves the ${instanceid:} placeholder in LogConfig's log pattern as the Log4j lookup plugin
 * named instanceid, so each log line carries an instance tag.
 */
package obtator.jutils.logging.config;

import mivalia.DontObfuscate;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.lookup.AbstractLookup;

import obtator.iserver.IServer;
import obtator.iserver.IServerRegistry;
import obtator.jsetting.AppSettings;

@Plugin(name = "instanceid", category = "Lookup")
public class InstanceIdLookup extends AbstractLookup implements DontObfuscate {
	@Override
	public String lookup(LogEvent event, String key) {
		String instanceId = LogConfig.getInstanceId();
		IServer server = IServerRegistry.getIServer();
		// An id set on LogConfig wins. Without one, the settings default is used before login and
		// the server's client version after login.
		if (instanceId == null && !server.isLoggedIn()) {
			return AppSettings.getInstance().getDefaultInstanceId();
		}
		String clientVersion = server.getClientVersion();
		if (instanceId == null) {
			return clientVersion;
		}
		return instanceId;
	}
}
