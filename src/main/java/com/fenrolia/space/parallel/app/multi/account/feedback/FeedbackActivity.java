/*
 * Runs the feedback screen: it validates the typed message, remembers the contact, and then either
 * uploads the message to the server or hands it to a mail app. With a contact the text is always
 * uploaded; without one it goes to the single mail app found, to a paging chooser dialog when
 * there are several, or to the server when there are none. The message and contact sit in static
 * fields because the static FeedbackRequest reads them when its JSON is built. Server replies
 * travel from FeedbackRequest through FeedbackCallbackForwarder to responseCallback, which stops
 * the spinner and reports the outcome; nulling that field in onDestroy cuts the chain.
 */
package com.fenrolia.space.parallel.app.multi.account.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrolia.space.parallel.app.multi.account.R;
import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;
import com.fenrolia.space.parallel.app.multi.account.download2.AppSettings;
import com.fenrolia.space.parallel.app.multi.account.protocol.ModuleReporter;
import com.fenrolia.space.parallel.app.multi.account.protocol.ReportableModule;
import com.fenrolia.space.parallel.app.multi.account.util.CpuHelper;
import com.fenrolia.space.parallel.app.multi.account.util.inject.InjectView;
import com.fenrolia.space.parallel.app.multi.account.util.inject.ViewInjector;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;
import com.ludashi.framework.utils.ContextHolder;
import com.ludashi.framework.utils.DensityUtils;
import com.ludashi.framework.utils.NetworkUtils;
import com.ludashi.framework.utils.callback.ValueProcessor;
import com.ludashi.framework.utils.log.Logger;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener, FeedbackDialog.ItemSelectListener {

    /**
     * Set once a message passes validation and never cleared; after that onBackPressed finishes
     * without asking, even while text is still in the editor.
     */
    private boolean feedbackSent;
    @InjectView(viewId = R.id.nav_back)
    View backButton;
    @InjectView(viewId = R.id.editor)
    EditText feedbackEditor;
    @InjectView(viewId = R.id.editor_contact)
    EditText contactEditor;
    @InjectView(viewId = R.id.btn_send)
    Button sendButton;
    @InjectView(viewId = R.id.ll_sending_tips)
    View sendingTips;
    @InjectView(viewId = R.id.iv_circle)
    ImageView loadingCircle;
    /**
     * Created on first need and then reused, so repeated taps on send toggle one chooser rather
     * than stacking new ones.
     */
    private FeedbackDialog feedbackDialog;
    @InjectView(viewId = R.id.tv_facebook_join)
    TextView facebookJoinText;
    @InjectView(viewId = R.id.tv_google_join)
    TextView googleJoinText;
    /**
     * Static so FeedbackRequest, a static nested class with no activity reference, can read it
     * while building its JSON; each accepted send overwrites it.
     */
    private static String feedbackContact;
    /**
     * Also read when a chooser pick arrives, and cleared to an empty string by
     * FeedbackSendCallback when an upload fails.
     */
    static String feedbackMessage;
    /**
     * Last stage of the reply chain; FeedbackCallbackForwarder reads this field at reply time, so
     * replacing or nulling it changes where late replies go.
     */
    ValueProcessor responseCallback = new FeedbackSendCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // Must follow setContentView: the injector fills the @InjectView fields from the inflated
        // layout, and every listener set below relies on them.
        ViewInjector.inject(this);

        // Appends a colored, underlined product name to the localized prompt; Html.fromHtml turns
        // the font and u tags into spans on the TextView.
        facebookJoinText.setText(Html.fromHtml(getString(R.string.feedback_gz_facebook) +
                "<font color='#19affe'> <u>" +
                "Dualspace"
                + "</u></font>"));
        googleJoinText.setText(Html.fromHtml(getString(R.string.feedback_join_googleplus) +
                "<font color='#19affe'> <u>" +
                "Dualspace" + "</u></font>"));

        // Prefills the contact saved by the last accepted send, so it need not be retyped.
        String contact = AppSettings.getFeedbackContact();
        if (!TextUtils.isEmpty(contact)) {
            contactEditor.setText(contact);
        }

        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        facebookJoinText.setOnClickListener(this);
        googleJoinText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                onBackPressed();
                break;
            case R.id.btn_send:
                // Network is checked first, so an offline tap changes no state and leaves both
                // fields as they are.
                if (!NetworkUtils.isNetworkAvailable()) {
                    Toast.makeText(FeedbackActivity.this, getString(R.string.network_send_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Both inputs are trimmed, so whitespace-only feedback counts as empty and
                // surrounding spaces do not count toward the length limits.
                String feedback = feedbackEditor.getText().toString().trim();
                String contact = contactEditor.getText().toString().trim();
                if (TextUtils.isEmpty(feedback)) {
                    Toast.makeText(FeedbackActivity.this, getString(R.string.empty_feedback), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Accepted length is 20 to 1000 characters inclusive; e.g. a 15-character message
                // gives oweWords = 20 - 15 = 5 in the hint.
                if (feedback.length() < 20) {
                    int oweWords = 20 - feedback.length();
                    Toast.makeText(FeedbackActivity.this,
                            String.format(getString(R.string.feedback_lack_words), oweWords), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (feedback.length() > 1000) {
                    Toast.makeText(FeedbackActivity.this,
                            getString(R.string.feedback_limit_words), Toast.LENGTH_SHORT).show();
                    break;
                }
                // From here the message is committed: the static fields feed the upload or mail
                // app, and the contact is saved even if the later send fails.
                feedbackSent = true;
                feedbackMessage = feedback;
                feedbackContact = contact;
                // 存储联系方式，下次默认填充
                AppSettings.setFeedbackContact(contact);
                // getSystemService may return null, hence the check; the decor view supplies a
                // window token for hiding the soft keyboard.
                InputMethodManager imm = (InputMethodManager) this.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Type 1 (empty contact) tries mail apps first, type 2 always uploads; the default
                // label shares case 1's code.
                int type = contact.isEmpty() ? 1 : 2;
                switch (type) {
                    case 2:
                        submitSelfFeedback();
                        break;
                    case 1:
                    default:
                        List<FeedbackItem> apps = FeedbackManager.getInstance().queryMailApps();
                        // No mail app found, so fall back to the server upload, which then carries
                        // an empty contact string.
                        if (apps == null || apps.size() == 0) {
                            submitSelfFeedback();
                        } else if (apps.size() == 1) {
                            FeedbackManager.getInstance().sendFeedback(apps.get(0), feedbackMessage);
                        } else {
                            // Several apps: the activity registers itself as listener, so a pick
                            // comes back through onItemSelected.
                            if (feedbackDialog == null) {
                                feedbackDialog = new FeedbackDialog(FeedbackActivity.this);
                                feedbackDialog.setItemSelectListener(this);
                            }
                            // A tap on send while the chooser is open closes it instead of showing
                            // it again.
                            if (feedbackDialog.isShowing()) {
                                feedbackDialog.dismiss();
                            } else {
                                feedbackDialog.show();
                            }
                        }
                        break;
                }
                break;
            case R.id.tv_facebook_join:
                // Records the click event before navigating, so it is counted whichever branch
                // opens the page.
                StatisticsQueue.getInstance().sendNormal("FEEDBACK", "gz_feedback_click", false);
                Intent intent = new Intent(Intent.ACTION_VIEW);

                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent, and
                    // that branch opens the web page instead; any other exception is only printed.
                    getPackageManager().getPackageInfo("com.facebook.katana",
                            0);
                    intent.setData(Uri.parse("fb://page/1000000000000001"));
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    intent.setData(Uri.parse("https://www.facebook.com/examplepage/"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_google_join:
                StatisticsQueue.getInstance()
                        .sendNormal("FEEDBACK", "join_google_plus_click", false);
                // The web URI is set up front so the same intent serves whether or not the
                // dedicated app is installed.
                Intent googlePlusIntent = new Intent(Intent.ACTION_VIEW, Uri.parse
                        (("https://plus.google.com/u/1/communities/100000000000000000001")));
                try {
                    getPackageManager().getPackageInfo("com.google.android.apps.plus",
                            0);
                    // Restricting the intent to the installed package makes that app handle the
                    // link rather than any browser.
                    googlePlusIntent.setPackage("com.google.android.apps.plus");
                    startActivity(googlePlusIntent);
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(googlePlusIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any spinner still running whenever the screen returns to the foreground, e.g.
        // after coming back from a mail app.
        hideSendingTips();
    }

    @Override
    public void onBackPressed() {
        // Only non-blank, unsent text triggers the confirmation; an empty editor or a committed
        // message exits at once.
        String feedback = feedbackEditor.getText().toString().trim();
        if (feedbackSent || TextUtils.isEmpty(feedback)) {
            finish();
        } else {
            new AlertDialog.Builder(FeedbackActivity.this).
                    setMessage(R.string.feedback_exit_prompt_msg).
                    setPositiveButton(R.string.yes, new ExitConfirmListener(this)).
                    setNegativeButton(R.string.cancel, new ExitCancelListener(this)).
                    create().show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through onBackPressed and consumes it, so the discard
        // prompt replaces the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static Intent createIntent() {
        // Built on the application context, and starting an activity from a non-activity context
        // requires FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(SuperBoostApplication.getInstance(), FeedbackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    final void hideSendingTips() {
        // Calling this again has no further effect: clearing an absent animation or hiding an
        // already gone view changes nothing.
        if (loadingCircle != null) {
            loadingCircle.clearAnimation();
        }
        if (sendingTips != null) {
            sendingTips.setVisibility(View.GONE);
        }
    }

    private void submitSelfFeedback() {
        StatisticsQueue.getInstance().sendNormal("FEEDBACK", "self_feedback_click", false);
        // The request gets a forwarder bound to this activity, so its reply reaches whatever
        // responseCallback holds at reply time.
        ModuleReporter.getInstance().reportModule(
                new FeedbackRequest(new FeedbackCallbackForwarder(FeedbackActivity.this)));
        StatisticsQueue.getInstance().sendNormal("FEEDBACK", "feedback_submit", false);
        // The sending overlay stays visible until hideSendingTips runs from the reply or from
        // onResume.
        sendingTips.setVisibility(View.VISIBLE);
        // One full 0 to 360 degree turn about the image center every 1000 ms, linear and repeating
        // forever, so it spins at one turn per second until clearAnimation.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingCircle.startAnimation(rotateAnimation);
    }

    @Override
    public final void onItemSelected(FeedbackItem item) {
        // Ignores a null pick; otherwise sends the message stored at validation time, not the
        // editor's current text.
        if (item != null) {
            FeedbackManager.getInstance().sendFeedback(item, feedbackMessage);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the chooser when the screen stops being visible, so the next send tap shows it
        // instead of toggling it shut.
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            feedbackDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Breaks the reply chain: FeedbackCallbackForwarder checks this field, so a reply arriving
        // after destruction is dropped.
        responseCallback = null;
    }

    /**
     * Static, so it holds no implicit activity reference and reaches the activity only through the
     * callback passed in.
     */
    public static final class FeedbackRequest implements ReportableModule {
        private ValueProcessor responseCallback;

        public FeedbackRequest(ValueProcessor responseCallback) {
            this.responseCallback = responseCallback;
        }

        @Override
        public final String getModuleName() {
            return "uploadUserFeedback";
        }

        @Override
        public final JSONObject getModuleData() {
            // Builds the payload from device details plus the static message and contact; a
            // JSONException is logged and the partly filled object is still returned.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("firmware_info", "");
                jsonObject.put("sys_version", Build.VERSION.RELEASE);
                // Locale.ENGLISH keeps ASCII digits in the width x height string, e.g. 1080x1920,
                // whatever the device language.
                jsonObject.put("screen_resolution", String.format(Locale.ENGLISH, "%dx%d",
                        DensityUtils.getScreenWidth(ContextHolder.getContext()),
                        DensityUtils.getScreenHeight(ContextHolder.getContext())));
                jsonObject.put("cpu_core", CpuHelper.countCpuCores());
                jsonObject.put("cpu_model", CpuHelper.getCpuModelName());
                jsonObject.put("cpu_freq", CpuHelper.getCpuFrequencyMhz());
                jsonObject.put("cpu_hd", CpuHelper.getHardwareName());
                // Read at build time, so this is the latest validated message, or an empty string
                // if an earlier upload failed and cleared it.
                jsonObject.put("message", feedbackMessage);
                jsonObject.put("contact", feedbackContact);
                jsonObject.put("gpu", "");
            } catch (JSONException e) {
                Logger.error("FeedbackModule", Log.getStackTraceString(e));
            }
            return jsonObject;
        }

        @Override
        public final boolean onResult(boolean isFail, JSONObject response) {
            // Passes the response on regardless of isFail; the callback judges success by the
            // errno field and treats a null response as failure.
            if (responseCallback != null) {
                responseCallback.onResponse(response);
            }
            // Always reports true, whatever the outcome.
            return true;
        }
    }
}
