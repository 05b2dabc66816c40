/*
 * Checks that AdapterBase.getDefaultInstance returns the identical AdapterData on every call,
 * holding exactly five maps that are all empty.
 */
package ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

public class AdapterBaseTest {
    @Test
    public void defaultInstanceIsSharedWithFiveEmptyMaps() {
        AdapterData data = AdapterBase.getDefaultInstance();
        // assertSame compares identity, so an equal but new instance would fail.
        assertSame(data, AdapterBase.getDefaultInstance());
        assertEquals(5, data.getMaps().size());
        for (Map<?, ?> map : data.getMaps())
            assertTrue(map.isEmpty());
    }
}
