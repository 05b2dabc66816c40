/*
 * Robolectric tests of QueryInfoGenerator with a real a_2 signal group. Each request enters the
 * group first, the callback records its result, and the group's completion action must not run
 * until the main looper is idled. One test covers all three formats. The other uses a request
 * factory that returns null and expects a failure that still leaves the group.
 */
package ads.query;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import format.AdFormatType;
import request.AdRequestFactory;
import signals.SignalCallback;

@RunWith(RobolectricTestRunner.class)
public class QueryInfoGeneratorTest {
    private final List<String> results = new ArrayList<>();
    private final SignalCallback callback = new SignalCallback() {
        @Override
        public void onSuccess(String adUnitId, String query) {
            // Records "adUnitId=first field": the query is Base64-decoded and cut at the first
            // '|'. For example, the banner request is expected as "unit-0=BANNER", so the decoded
            // query starts with the format name.
            results.add(adUnitId + "=" + new String(Base64.decode(query, Base64.NO_WRAP)).split("\\|")[0]);
        }

        @Override
        public void onFailure(String error) {
            results.add("failed");
        }
    };

    @Test
    public void queryCarriesAdUnitAndFormatForEachFormat() {
        Context context = RuntimeEnvironment.getApplication();
        QueryInfoGenerator generator = new QueryInfoGenerator(new AdRequestFactory());
        a_2 group = new a_2();
        for (AdFormatType type : AdFormatType.values()) {
            // IDs come from the ordinal: BANNER gets unit-0, INTERSTITIAL unit-1 and REWARDED
            // unit-2, following the enum's declaration order.
            generator.setAdUnitId(type, "unit-" + type.ordinal());
            // Entering once per request keeps the group open until all three callbacks have left
            // it.
            group.a();
            generator.generateQueryInfoForFormat(context, type, group, callback);
        }
        boolean[] done = {false};
        group.c(() -> done[0] = true);
        // Generation completes only on the main looper, which has not yet run, so the completion
        // action must still be pending.
        assertFalse(done[0]);
        shadowOf(getMainLooper()).idle();
        assertTrue(done[0]);
        // The expected order matches the request order, so results must arrive in the order the
        // requests were made.
        assertEquals(List.of("unit-0=BANNER", "unit-1=INTERSTITIAL", "unit-2=REWARDED"), results);
    }

    @Test
    public void failedGenerationStillLeavesTheGroup() {
        QueryInfoGenerator generator = new QueryInfoGenerator(new AdRequestFactory() {
            @Override
            public AdRequest buildRequest() {
                // A null request makes generation fail, and the test expects onFailure and the
                // group left all the same.
                return null;
            }
        });
        a_2 group = new a_2();
        group.a();
        generator.generateQueryInfoWithAdUnit(RuntimeEnvironment.getApplication(), "u", AdFormatType.BANNER, group, callback);
        boolean[] done = {false};
        group.c(() -> done[0] = true);
        shadowOf(getMainLooper()).idle();
        assertTrue(done[0]);
        assertEquals(List.of("failed"), results);
    }
}
