/*
 * Checks FBSDKManager's login, permission, share, invite and graph request paths against the
 * com.facebook classes used here. The login and game request screens are simulated as activities
 * started for a result from AppActivity. setUp logs out first because the manager is a singleton
 * and each test must start signed out. Every callback appends to the shared got list, and each
 * test asserts the whole list, so the order and count of callbacks are checked too.
 */
package com.norvolio.social.facebook;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FBSDKManagerTest {
    private AppActivity activity;
    private FBSDKManager fb;
    private final List<String> got = new ArrayList<>();
    /**
     * Records each login callback as id and token joined by '/'. On cancel or error the token is
     * empty, giving Cancle/ and Error/.
     */
    private final FBSDKManager.OnLoginListener onLogin = (id, token) -> got.add(id + "/" + token);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        fb = FBSDKManager.getInstance();
        // Logs out with no callback to wipe any session left by an earlier test.
        fb.logout(null);
    }

    /**
     * Takes the next activity started for a result and checks its action, so a test fails if the
     * manager opened a different screen.
     */
    private Intent started(String action) {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        return intent;
    }

    /**
     * Answers a login request with a successful result carrying user id u42 and token tok.
     */
    private void login(Intent request) {
        shadowOf(activity).receiveResult(request, RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "u42").putExtra(LoginManager.EXTRA_TOKEN, "tok"));
    }

    @Test
    public void loginStatusAndLogout() {
        fb.loginWithRead(onLogin);
        login(started(LoginManager.ACTION_LOGIN));
        assertTrue(fb.isLogined());
        assertFalse(fb.isContainPublishPermissions());
        // While logged in, the status is JSON with connected and an authResponse. After logout the
        // status is just logout, and the logout callback fires between the two.
        fb.getLoginStatus(got::add);
        fb.logout(() -> got.add("out"));
        fb.getLoginStatus(got::add);
        assertFalse(fb.isLogined());
        assertEquals(Arrays.asList("u42/tok",
                "{\"status\":\"connected\",\"authResponse\":{\"userID\":\"u42\",\"accessToken\":\"tok\"}}",
                "out", "{\"status\":\"logout\"}"), got);
    }

    @Test
    public void loginCancelAndError() {
        fb.loginWithRead(onLogin);
        // A cancelled result, and an OK result carrying an error extra, each reach the callback
        // and leave the manager logged out.
        shadowOf(activity).receiveResult(started(LoginManager.ACTION_LOGIN), RESULT_CANCELED, null);
        fb.loginWithRead(onLogin);
        shadowOf(activity).receiveResult(started(LoginManager.ACTION_LOGIN), RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ERROR, "network"));
        assertEquals(Arrays.asList("Cancle/", "Error/"), got);
        assertFalse(fb.isLogined());
    }

    @Test
    public void publishLoginGrantsPublishPermission() {
        // Unlike loginWithRead, loginWithPublic is the path that grants publish permissions.
        fb.loginWithPublic(onLogin);
        login(started(LoginManager.ACTION_LOGIN));
        assertTrue(fb.isContainPublishPermissions());
    }

    @Test
    public void shareNeedsLoginAndWebLink() {
        // Sharing before login fails. After login, a web link succeeds and a string that is not a
        // link fails.
        fb.share("https://example.com/rummy", got::add);
        fb.loginWithRead(null);
        login(started(LoginManager.ACTION_LOGIN));
        fb.share("https://example.com/rummy", got::add);
        fb.share("not a link", got::add);
        assertEquals(Arrays.asList("{\"result\":\"fail\"}", "{\"result\":\"success\"}",
                "{\"result\":\"fail\"}"), got);
    }

    @Test
    public void inviteWithAndWithoutFilter() {
        // The friends filter adds APP_NON_USERS to the request, and nofilter sends no filter
        // extra. Recipients come back as a JSON array string.
        fb.inviteFriends("friends", "Play", got::add);
        Intent request = started(GameRequestDialog.ACTION_GAME_REQUEST);
        assertEquals("APP_NON_USERS", request.getStringExtra(GameRequestDialog.EXTRA_FILTERS));
        shadowOf(activity).receiveResult(request, RESULT_OK, new Intent().putStringArrayListExtra(
                GameRequestDialog.EXTRA_RECIPIENTS, new ArrayList<>(Arrays.asList("1", "2"))));
        fb.inviteFriends("nofilter", "Play", got::add);
        request = started(GameRequestDialog.ACTION_GAME_REQUEST);
        assertFalse(request.hasExtra(GameRequestDialog.EXTRA_FILTERS));
        shadowOf(activity).receiveResult(request, RESULT_OK, new Intent().putStringArrayListExtra(
                GameRequestDialog.EXTRA_RECIPIENTS, new ArrayList<>(Arrays.asList("3"))));
        assertEquals(Arrays.asList("[\"1\",\"2\"]", "[\"3\"]"), got);
    }

    @Test
    public void graphRequestAnswersPathAndParameters() throws Exception {
        // A graph request before login answers an empty string. After login, the path and query
        // are split into path and params, with limit kept as the string 5.
        fb.graphRequest("me?fields=id,name", got::add);
        fb.loginWithRead(null);
        login(started(LoginManager.ACTION_LOGIN));
        fb.graphRequest("me/friends?fields=id,name&limit=5", got::add);
        shadowOf(getMainLooper()).idle();
        assertEquals("", got.get(0));
        JSONObject body = new JSONObject(got.get(1));
        assertEquals("me/friends", body.getString("path"));
        assertEquals("id,name", body.getJSONObject("params").getString("fields"));
        assertEquals("5", body.getJSONObject("params").getString("limit"));
    }
}
