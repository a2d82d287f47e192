package obtator.jclient.login;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import obtator.jclient.context.IApplicationContext;
import obtator.jsetting.JtsIniSettings;
import obtator.jutils.StringUtil;

class LoginArgumentsTest {
    @Test
    void keyValueArgumentsAndParam1AsTheSourceDirectory() {
        Properties props = StringUtil.parseProperties(new String[] {"/opt/tws", "peer=gw.example:4001", "debug"}, "param");
        assertEquals("/opt/tws", props.getProperty("param1"));
        assertEquals("gw.example:4001", props.getProperty("peer"));
        assertTrue(PropertyHelper.isFlagSet(props, "debug"));
        assertFalse(PropertyHelper.isFlagSet(props, "beta"));
        assertEquals("/opt/tws" + File.separator, SettingsLocation.getAll(props.getProperty("param1"))[0].getPath());

        // the peer argument wins over jts.ini; without both the default server is used
        PropertyHelper.initialize("default.example:4000");
        assertEquals("gw.example:4001", PropertyHelper.getServer(props, new JtsIniSettings()));
        assertEquals("default.example:4000", PropertyHelper.getServer(new Properties(), new JtsIniSettings()));
    }

    @Test
    void hostPortSplitsThePeerAtTheColon() {
        HostPort peer = new HostPort("gw.example:4001");
        assertEquals("gw.example", peer.getPort());
        assertEquals(4001, peer.getPortNumber());
        HostPort badPort = new HostPort("gw.example:x");
        assertEquals("gw.example", badPort.getPort());
        assertEquals(0, badPort.getPortNumber());
        HostPort none = new HostPort((String) null);
        assertNull(none.getPort());
        assertEquals(0, none.getPortNumber());
        assertTrue(HostPort.isAddressBlank("gw.example", 0));
        assertFalse(HostPort.isAddressBlank("gw.example", 4001));
    }

    @Test
    void settingsKeepUserModeAndHost() {
        TwsLoginSettings settings = new TwsLoginSettings();
        settings.setUsername("trader1");
        assertEquals("trader1", settings.getUserName());

        assertEquals(IApplicationContext.Mode.TWS, settings.getMode());
        settings.setMode(IApplicationContext.Mode.IBIS.name());
        assertEquals(IApplicationContext.Mode.IBIS, settings.getMode());
        settings.setMode("other");
        assertEquals(IApplicationContext.Mode.TWS, settings.getMode());

        assertFalse(settings.hasConnectionAddress());
        settings.setConnectionFromHostPort(new HostPort("gw.example:4001"));
        assertTrue(settings.hasConnectionAddress());
        assertEquals("gw.example", settings.getConnectionDetails().getHost());
        assertEquals(4001, settings.getConnectionDetails().getPort());
    }
}
