/*
 * Robolectric tests of AppsFlyer attribution: starting AppActivity runs AFAnalytics.init. The
 * tests then read what was stored in Cocos2dxLocalStorage under AF_INSTALL_REF and AF_OPEN_REF,
 * and which AFHelper JS calls the bridge recorded. They check that an organic install is sent once
 * across two launches, and that a deep link gives an open record plus a non-organic install whose
 * media_source is the link's pid. They also check how values are embedded and escaped.
 */
package com.norvolio.analytics.appsflyer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AFListenerTest {
    /**
     * Keeps only the recorded calls that start with prefix. Counts are compared as before/after
     * differences because calls from earlier launches may remain.
     */
    private static List<String> sent(String prefix) {
        List<String> out = Cocos2dxJavascriptJavaBridge.getEvaluated();
        out.removeIf(s -> !s.startsWith(prefix));
        return out;
    }

    @Test
    public void organicInstallStoredAndSentOnlyOnce() {
        int before = sent("AFHelper.onInstallRefGet(").size();
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertTrue(Cocos2dxLocalStorage.getItem("AF_INSTALL_REF").contains("\"af_status\":\"Organic\""));
        assertEquals(before + 1, sent("AFHelper.onInstallRefGet(").size());

        // A second launch with install data already stored must add no install call.
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertEquals(before + 1, sent("AFHelper.onInstallRefGet(").size());
    }

    @Test
    public void deepLinkOpenAndNonOrganicInstallSent() {
        // The assertions expect pid to appear as pid in the open record and as media_source in the
        // install record, with the whole URI as link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("ginrummy://open?pid=promo_int&c=spring"));
        Robolectric.buildActivity(AppActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        String open = Cocos2dxLocalStorage.getItem("AF_OPEN_REF");
        assertTrue(open.contains("\"pid\":\"promo_int\"") && open.contains("\"link\":\"ginrummy://open?pid=promo_int&c=spring\""));
        List<String> opens = sent("AFHelper.onOpenRefGet(");
        // The open call embeds the stored text unchanged, so the stored JSON must hold no
        // backslash or apostrophe for AFHelper to escape.
        assertEquals("AFHelper.onOpenRefGet('" + open + "');", opens.get(opens.size() - 1));
        List<String> installs = sent("AFHelper.onInstallRefGet(");
        assertTrue(installs.get(installs.size() - 1).contains("\"media_source\":\"promo_int\""));
    }

    @Test
    public void jsonValueEmbeddedRawAndQuotesEscaped() {
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Non-organic");
        // A string holding array text is expected as a raw JSON array, not a quoted string, and a
        // null value as JSON null.
        data.put("af_sub1", "[1,2]");
        // The apostrophe is stored as it's and sent as it\'s inside the single-quoted JS string.
        data.put("campaign", "it's");
        data.put("af_message", null);
        // The listener is called directly after launch, replacing the install data stored during
        // start-up.
        new AFListener().onConversionDataSuccess(data);
        shadowOf(getMainLooper()).idle();
        String stored = Cocos2dxLocalStorage.getItem("AF_INSTALL_REF");
        assertTrue(stored.contains("\"af_sub1\":[1,2]") && stored.contains("\"af_message\":null"));
        List<String> installs = sent("AFHelper.onInstallRefGet(");
        assertTrue(installs.get(installs.size() - 1).contains("\"campaign\":\"it\\'s\""));
    }
}
