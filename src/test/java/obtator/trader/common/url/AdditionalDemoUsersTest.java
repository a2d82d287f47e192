package obtator.trader.common.url;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * Parsing of the additionalDemoUsers value of the misc URLs reply.
 */
class AdditionalDemoUsersTest {

    @Test
    void entriesAreSortedByPriorityWithDecodedNames() {
        AdditionalDemoUsers users = new AdditionalDemoUsers("gold=prio:2/name:x%20y, silver=prio:1");
        assertEquals(2, users.count());
        assertEquals("silver/1/", users.get(0).describe());
        assertEquals("gold/2/x y", users.get(1).describe());
    }

    @Test
    void oneMalformedEntryDiscardsAllAndEmptyGivesNoTypes() {
        assertEquals(0, new AdditionalDemoUsers("gold=prio:2, broken").count());
        assertNull(new AdditionalDemoUsers("").getTypes());
    }

    @Test
    void badPriorityKeepsTheEntryWithDefault() {
        AdditionalDemoUsers users = new AdditionalDemoUsers("gold=prio:x/name:n");
        assertEquals("gold/-1/n", users.get(0).describe());
    }

    @Test
    void attributeWithoutValueIsSkipped() {
        AdditionalDemoUsers users = new AdditionalDemoUsers("gold=prio:2/name");
        assertEquals("gold/2/", users.get(0).describe());
    }
}
