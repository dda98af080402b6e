/*
 * Drives the feedback screen through its send button and checks where each input leads. Depending
 * on the input, it expects a validation or offline toast, an upload to the local server, a mail
 * intent, a mail-app picker, or a dialog on back. Each test starts from a reset app and a fully
 * created activity, and send fills the message and contact fields before clicking send. Upload
 * outcomes are awaited with TestSupport.waitFor on the latest toast rather than checked at once,
 * and each upload test sets the server handler before it sends.
 */
package com.fenrolia.space.parallel.app.multi.account.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.EditText;

import com.fenrolia.space.parallel.app.multi.account.R;
import com.fenrolia.space.parallel.app.multi.account.TestSupport;
import com.fenrolia.space.parallel.app.multi.account.TestSupport.LocalServer;
import com.fenrolia.space.parallel.app.multi.account.dualspace.custom.PageIndicaor;
import com.ludashi.framework.utils.Md5Utils;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * A message long enough to pass the length checks exercised below: about 50 characters,
     * between the 20 minimum and the 1000 maximum.
     */
    private static final String VALID = "The cloned app closes when I open its settings page.";
    private FeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    /**
     * Both fields are set on every call, so a test never inherits text left by an earlier send.
     */
    private void send(String message, String contact) {
        ((EditText) activity.findViewById(R.id.editor)).setText(message);
        ((EditText) activity.findViewById(R.id.editor_contact)).setText(contact);
        activity.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void invalidMessagesAndOfflineOnlyToast() {
        // A one-character message. Its toast is not asserted, since the later sends replace it.
        send("x", "me@example.com");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the device look offline. The old info is kept so it
        // can be restored for the checks that follow.
        shadowOf(cm).setActiveNetworkInfo(null);
        send(VALID, "me@example.com");
        assertEquals("No network, please try again later", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Only spaces count as an empty message, so the message is expected to be trimmed before
        // the checks.
        send("   ", "me@example.com");
        assertEquals("Please write your feedback first", ShadowToast.getTextOfLatestToast());
        // The text 'fifteen chars!!' is 15 characters and the toast asks for 5 more, so the
        // minimum expected is 20.
        send("fifteen chars!!", "me@example.com");
        assertEquals("Please write 5 more characters", ShadowToast.getTextOfLatestToast());
        // 1001 NUL characters are turned into 'a's, giving one character over the 1000 limit the
        // toast names.
        send(new String(new char[1001]).replace('\0', 'a'), "me@example.com");
        assertEquals("Feedback can be at most 1000 characters", ShadowToast.getTextOfLatestToast());
        // None of these sends reached the upload endpoint, and the screen stays open.
        assertTrue(LocalServer.find("/intf/index").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void messageWithContactIsUploadedAndContactKept() throws Exception {
        // The answer has errno 0 both overall and inside the uploadUserFeedback module, which the
        // test treats as a successful upload.
        LocalServer.handler = request -> new MockResponse()
                .setBody("{\"errno\":0,\"modules\":{\"uploadUserFeedback\":{\"errno\":0}}}");
        send(VALID, "me@example.com");
        TestSupport.waitFor(() -> "Thanks for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        RecordedRequest request = LocalServer.find("/intf/index").get(0);
        assertEquals("POST", request.getMethod());
        assertEquals("api.vendor.example", request.getHeader("Host"));
        // The body is a single form field named data. Its URL-decoded value is Base64 of a JSON
        // object, and the message and contact sit under modules.uploadUserFeedback.
        String data = URLDecoder.decode(request.getBody().readUtf8().substring("data=".length()), "UTF-8");
        JSONObject sent = new JSONObject(new String(Base64.decode(data, Base64.DEFAULT), "UTF-8"))
                .getJSONObject("modules").getJSONObject("uploadUserFeedback");
        assertEquals(VALID, sent.getString("message"));
        assertEquals("me@example.com", sent.getString("contact"));
        // The path ends with a token: MD5 of the Base64 data string, wrapped in a fixed prefix and
        // suffix, then hashed with MD5 again.
        assertTrue(request.getPath().endsWith("token=" + Md5Utils.md5("vendor_" + Md5Utils.md5(data) + "_mobile_sstart")));
        // A second screen built after the upload shows the contact entered on the first, so the
        // contact is stored across activities.
        FeedbackActivity next = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("me@example.com", ((EditText) next.findViewById(R.id.editor_contact)).getText().toString());
    }

    @Test
    public void failedUploadKeepsTheScreen() throws Exception {
        // First failure: every request gets HTTP 500.
        LocalServer.handler = request -> new MockResponse().setResponseCode(500);
        send(VALID, "me@example.com");
        TestSupport.waitFor(() -> "Feedback could not be sent, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // Clears the toasts so the wait below passes only on a new toast, not on the one left by
        // the 500.
        ShadowToast.reset();
        // Second failure: the request succeeds, but the module's errno is 1, and that must also
        // count as a failure.
        LocalServer.handler = request -> new MockResponse()
                .setBody("{\"errno\":0,\"modules\":{\"uploadUserFeedback\":{\"errno\":1}}}");
        send(VALID, "me@example.com");
        TestSupport.waitFor(() -> "Feedback could not be sent, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    /**
     * Registers a fake activity for ACTION_SENDTO with the mailto scheme in the shadow package
     * manager, so intent resolution finds one more mail app per call.
     */
    private static ComponentName addMailApp(String name) {
        ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    @Test
    public void withoutContactOneMailAppGetsTheMessage() {
        ComponentName mail = addMailApp("mail");
        // An empty contact routes the message to mail instead of uploading it.
        send(VALID, "");
        // With exactly one mail app, that app is started directly. The intent is addressed by
        // mailto and carries the message as EXTRA_TEXT.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(mail, sent.getComponent());
        assertEquals("mailto:feedback@fenrolia.example", sent.getDataString());
        assertEquals(VALID, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutContactSeveralMailAppsOpenThePicker() {
        for (int i = 0; i < 5; i++) {
            addMailApp("mail" + i);
        }
        send(VALID, "");
        FeedbackDialog dialog = (FeedbackDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Five mail apps give two children in the picker's page indicator, so the apps span two
        // pages.
        assertEquals(2, ((PageIndicaor) dialog.findViewById(R.id.indicator)).getChildCount());
    }

    @Test
    public void backWithUnsentTextAsks() {
        ((EditText) activity.findViewById(R.id.editor)).setText("half written");
        // Back with text still in the editor shows a dialog and does not finish the screen.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
