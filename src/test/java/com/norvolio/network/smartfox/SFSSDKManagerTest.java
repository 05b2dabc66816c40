/*
 * Drives SFSSDKManager against a server at HOST and PORT and checks the callback scripts it
 * evaluates through Cocos2dxJavascriptJavaBridge. The from field marks how much of the bridge's
 * list has been read. start sets it after activity setup, and each sent() call returns the scripts
 * since then and moves it forward, so two sent() calls never return the same script. loggedIn
 * chains connect, zone selection and a login request, draining the main looper between steps so
 * that callbacks posted there run before the next step.
 */
package com.norvolio.network.smartfox;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SFSSDKManagerTest {
    // The stand-in server listens where these settings point (this machine by default).
    private static final String HOST = System.getProperty("sfs.host", "127.0.0.1");
    /**
     * The port is read from the sfs.port system property and defaults to 9933. disconnectVariants
     * uses PORT + 1 as a port where the connection is expected to fail.
     */
    private static final int PORT = Integer.getInteger("sfs.port", 9933);

    /**
     * Index into the bridge's evaluated list of the first script that sent() has not yet returned.
     */
    private int from;

    private SFSSDKManager start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        from = Cocos2dxJavascriptJavaBridge.getEvaluated().size();
        return SFSSDKManager.getInstance();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Joins the new scripts with newlines into one string for substring checks, then moves from to
     * the end of the list.
     */
    private String sent() {
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluated();
        String text = String.join("\n", all.subList(from, all.size()));
        from = all.size();
        return text;
    }

    private SFSSDKManager loggedIn(String name) {
        SFSSDKManager sfs = start();
        sfs.connect(HOST, PORT);
        idle();
        sfs.setZoneName("GinRummy");
        // Login uses an empty command and JSON parameters carrying userName. The name is
        // concatenated in unescaped, so it must not contain a double quote.
        sfs.sendMsg("login", "", "{\"userName\":\"" + name + "\"}", false);
        idle();
        return sfs;
    }

    @Test
    public void connectLoginAndCommandReachGame() {
        SFSSDKManager sfs = loggedIn("ann");
        String sent = sent();
        assertTrue(sent.contains("SFSSDKHelper.onMsgReceived('connection', '{\"type\":\"connection\",\"success\":true}');"));
        assertTrue(sent.contains("onMsgReceived('login'") && sent.contains("\"name\":\"ann\""));
        assertTrue(sent.contains("onMsgReceived('roomJoin'") && sent.contains("\"name\":\"Lobby\""));

        // The apostrophe in the card value tests escaping: the expected script shows it as \'
        // inside the single-quoted script argument.
        sfs.sendMsg("room", "PlayCard", "{\"card\":\"it's 7\"}", false);
        idle();
        sent = sent();
        assertTrue(sent.contains("onMsgReceived('extensionResponse'"));
        assertTrue(sent.contains("\"cmd\":\"PlayCard\"") && sent.contains("{\"card\":\"it\\'s 7\"}"));
    }

    @Test
    public void heartbeatGapOverTenSecondsKillsConnection() throws Exception {
        SFSSDKManager sfs = loggedIn("hal");
        // Resets the heartbeat clock so that the first KeepConnection falls within the allowed gap
        // and is sent.
        sfs.refreshHeartTime();
        sfs.sendMsg("zone", "KeepConnection", "{}", false);
        idle();
        assertTrue(sent().contains("\"cmd\":\"KeepConnection\""));

        // lastHeartTime is private, so reflection back-dates it by 11000 ms, one second past the
        // ten-second gap. The next KeepConnection is then expected to drop the connection instead
        // of being sent, and to report connectionLost with reason unknown.
        Field last = SFSSDKManager.class.getDeclaredField("lastHeartTime");
        last.setAccessible(true);
        last.setLong(sfs, System.currentTimeMillis() - 11000); // last heartbeat 11 s ago
        sfs.sendMsg("zone", "KeepConnection", "{}", false);
        idle();
        String sent = sent();
        assertTrue(sent.contains("onMsgReceived('connectionLost'") && sent.contains("\"reason\":\"unknown\""));
        assertFalse(sent.contains("KeepConnection"));
        assertFalse(sfs.isConnected());
    }

    @Test
    public void roomAndUserSnapshots() {
        SFSSDKManager sfs = loggedIn("bob");
        assertTrue(sfs.getCurSFSUser().contains("\"name\":\"bob\""));
        assertEquals("[" + sfs.getCurSFSUser() + "]", sfs.getCurRoomUserList());
        assertTrue(sfs.getCurRoomJson().contains("\"userCount\":1"));
        // Strips every closing brace from the room snapshot before the substring check. The match
        // then does not depend on how the reported room object is closed inside a larger message.
        assertTrue(sent().contains(sfs.getCurRoomJson().replace("}", "")));
    }

    @Test
    public void disconnectVariants() {
        SFSSDKManager sfs = start();
        // Connecting to the wrong port reports success false, and the manager stays initialised
        // but unconnected.
        sfs.connect(HOST, PORT + 1);
        idle();
        assertTrue(sent().contains("\"success\":false"));
        assertTrue(sfs.isSFSInit() && !sfs.isConnected());

        sfs.connect(HOST, PORT);
        idle();
        // A plain disconnect on a live connection clears the initialised state without reporting
        // connectionLost.
        sfs.disconnect();
        idle();
        assertFalse(sfs.isSFSInit());
        assertFalse(sent().contains("connectionLost"));

        sfs.connect(HOST, PORT);
        idle();
        // disconnectForTour also clears the initialised state, but it reports connectionLost with
        // reason manual.
        sfs.disconnectForTour();
        idle();
        assertFalse(sfs.isSFSInit());
        assertTrue(sent().contains("\"reason\":\"manual\""));

        sfs.connect(HOST, PORT);
        sfs.disconnect(); // still connecting: kept
        assertTrue(sfs.isSFSInit());
        // forceDisconnect tears down the session even while it is still connecting. Afterwards no
        // script mentioning connection is evaluated at all.
        sfs.forceDisconnect();
        idle();
        assertFalse(sfs.isSFSInit());
        assertFalse(sent().contains("connection"));
    }

    @Test
    public void badMessagesAreDropped() {
        SFSSDKManager sfs = loggedIn("cat");
        sent();
        // Params that are not JSON, and a login sent after an empty zone name, are each expected
        // to be dropped without any script reaching the game.
        sfs.sendMsg("room", "PlayCard", "not json", false);
        sfs.setZoneName("");
        sfs.sendMsg("login", "", "{\"userName\":\"dan\"}", false);
        idle();
        assertEquals("", sent());
    }
}
