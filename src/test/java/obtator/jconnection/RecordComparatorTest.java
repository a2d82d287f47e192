package obtator.jconnection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RecordComparatorTest {

    private static List<String> hosts(List<ServerEndpoint> endpoints) {
        List<String> hosts = new ArrayList<>();
        for (ServerEndpoint endpoint : endpoints) {
            hosts.add(endpoint.getHost() + ":" + endpoint.getPort());
        }
        return hosts;
    }

    @Test
    void hotBackupNamesFollowTheHostAndLeadBackToIt() {
        List<ServerEndpoint> peers = RecordComparator.generateHotBackupList(new ServerEndpoint("gw1.example.com", 4000), 2);
        assertEquals(List.of("gw1.example.com:4000", "gw1_hb1.example.com:4000", "gw1_hb2.example.com:4000"), hosts(peers));

        ServerEndpoint backup = peers.get(2);
        assertTrue(RecordComparator.isHotBackup(backup));
        assertFalse(RecordComparator.isHotBackup(peers.get(0)));
        assertEquals("gw1.example.com", RecordComparator.convertHotBackupEndpoint(backup).getHost());
        // A hot backup host gets no peers of its own.
        assertEquals(1, RecordComparator.generateHotBackupList(backup, 2).size());
    }
}
