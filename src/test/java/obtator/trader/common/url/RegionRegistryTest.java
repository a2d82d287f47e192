package obtator.trader.common.url;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/**
 * Region choice: the Region setting by code, else the Peer host and port. Nothing connects.
 */
class RegionRegistryTest {

    @Test
    void regionCodeWinsOverThePeerIgnoringCase() {
        assertSame(UrlRegion.EUROPE, RegionRegistry.resolve(" CH ", "us-gateway.example:4000"));
        assertSame(UrlRegion.CUSTOM, RegionRegistry.resolve("usr", null));
        assertEquals("eu-gateway.example:4000", UrlRegion.EUROPE.getHostAndPort());
    }

    @Test
    void peerOnSharedHostIsToldApartByPort() {
        assertSame(UrlRegion.INTERNAL_TALLINN, RegionRegistry.resolve("", "tallinn-gateway.example:4000"));
        assertSame(UrlRegion.DEVELOPMENT_TALLINN, RegionRegistry.resolve(null, "tallinn-gateway.example:4080"));
        assertSame(UrlRegion.QA_TALLINN, RegionRegistry.resolve("unknown", "TALLINN-gateway.example:4040"));
        assertNull(RegionRegistry.resolve(null, "tallinn-gateway.example:4999"));
    }

    @Test
    void hotBackupNameOfARegionHostMatchesThatRegion() {
        assertSame(UrlRegion.US, RegionRegistry.resolve(null, "us-gateway_hb2.example:4000"));
        assertNull(RegionRegistry.resolve(null, "other.example:4000"));
        assertNull(RegionRegistry.resolve(null, "us-gateway.example:port"));
    }
}
