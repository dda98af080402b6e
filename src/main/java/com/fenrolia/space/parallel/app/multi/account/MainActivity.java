/*
 * Runs the launcher screen of cloned apps. onCreate waits for runtime permissions, then
 * continueStartup wires the pager adapter, the listeners and the VirtualAppManager callback, asks
 * for the server config when its cache period has passed, shows first-run and banner views, and
 * handles a shortcut hand-off. pagerAdapter doubles as the started flag: refreshAppList and
 * onResume do nothing until it is set. The loading spinner, status text and drag-mode views are
 * shared state that the helper classes drive through the package-private methods here, and
 * VirtualAppManager pushes list changes back through the listener methods at the end.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.fenrolia.space.parallel.app.multi.account.base.BaseFragmentActivity;
import com.fenrolia.space.parallel.app.multi.account.download2.AppSettings;
import com.fenrolia.space.parallel.app.multi.account.download2.RecommendLoader;
import com.fenrolia.space.parallel.app.multi.account.download2.VirtualAppManager;
import com.fenrolia.space.parallel.app.multi.account.dualspace.adapter.AutoViewPager;
import com.fenrolia.space.parallel.app.multi.account.dualspace.adapter.LauncherPagerAdapter;
import com.fenrolia.space.parallel.app.multi.account.dualspace.custom.DragLayout;
import com.fenrolia.space.parallel.app.multi.account.dualspace.custom.SelectAppDialog;
import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.fenrolia.space.parallel.app.multi.account.permission.PermissionUtils;
import com.fenrolia.space.parallel.app.multi.account.protocol.ModuleReporter;
import com.fenrolia.space.parallel.app.multi.account.report.ReportManager;
import com.fenrolia.space.parallel.app.multi.account.ui.Install64BitPluginDialog;
import com.fenrolia.space.parallel.app.multi.account.ui.RateStarDialog;
import com.fenrolia.space.parallel.app.multi.account.ui.UpdateAgreementDialog;
import com.fenrolia.space.parallel.app.multi.account.update.UpdateManager;
import com.fenrolia.space.parallel.app.multi.account.util.inject.InjectView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The grid of cloned apps. Startup waits for the runtime permissions; the listener and callback
 * classes beside this one do the work of each control.
 */
public class MainActivity extends BaseFragmentActivity implements VirtualAppManager.VirtualAppListener {
    @InjectView(viewId = R.id.root)
    View rootView;
    @InjectView(viewId = R.id.main_content)
    View mainContent;
    @InjectView(viewId = R.id.view_pager)
    AutoViewPager viewPager;
    /**
     * The pager again, as the container whose first page holds the add tile.
     */
    @InjectView(viewId = R.id.view_pager)
    ViewGroup appContainer;
    @InjectView(viewId = R.id.iv_loading)
    View loadingView;
    @InjectView(viewId = R.id.tv_status)
    TextView statusText;
    @InjectView(viewId = R.id.iv_rotate)
    View rotateView;
    @InjectView(viewId = R.id.banner)
    View bannerView;
    @InjectView(viewId = R.id.drag_layout)
    View overlayView;
    @InjectView(viewId = R.id.iv_guide_arrow)
    View guideArrow;
    @InjectView(viewId = R.id.tv_guide_hint)
    View guideHint;
    @InjectView(viewId = R.id.guide_layout)
    View guideCloseView;
    @InjectView(viewId = R.id.tv_title)
    View titleView;
    @InjectView(viewId = R.id.ll_drop_zones)
    View dropZones;
    @InjectView(viewId = R.id.tv_drop_shortcut)
    View shortcutZone;
    @InjectView(viewId = R.id.tv_drop_delete)
    View deleteZone;
    @InjectView(viewId = R.id.btn_feedback)
    View feedbackButton;

    /**
     * Null until continueStartup runs; refreshAppList and onResume test it to tell whether startup
     * has happened.
     */
    LauncherPagerAdapter pagerAdapter;
    int[] containerLocation = new int[2];
    int[] guideLocation = new int[2];
    /**
     * selectAppDialog and install64Dialog are built once and reused; updateDialog, bannerDialog
     * and fiveStarDialog are built anew each time they are shown.
     */
    SelectAppDialog selectAppDialog;
    Install64BitPluginDialog install64Dialog;
    UpdateAgreementDialog updateDialog;
    UpdateAgreementDialog bannerDialog;
    RateStarDialog fiveStarDialog;
    /**
     * Only hideLoading clears launching in this class.
     */
    boolean launching = false;
    /**
     * Set when handleShortcutStart starts the compat download.
     */
    boolean downloading = false;
    /**
     * Set when handleShortcutStart or launchUpdatedApp starts an install.
     */
    boolean installing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        List<String> permissions = PermissionUtils.requiredPermissions;
        // All granted already: start now. Otherwise PermissionResultHandler starts or closes.
        if (PermissionUtils.requestIfNeeded(this, permissions.toArray(new String[permissions.size()]),
                new PermissionResultHandler(this))) {
            continueStartup();
        }
    }

    final void continueStartup() {
        ReportManager.onAppOpen();
        // The adapter must exist before refreshAppList below, which returns early while it is
        // null.
        pagerAdapter = new LauncherPagerAdapter(this);
        pagerAdapter.setItemClickListener(new ItemClickListener(this));
        pagerAdapter.setDragListener(new GridActionCallback(this));
        viewPager.setAdapter(pagerAdapter);
        // Registered here and removed in onDestroy, so list updates reach only a screen that has
        // started and is not yet destroyed.
        VirtualAppManager.getInstance().setListener(this);
        feedbackButton.setOnClickListener(new FeedbackClickListener(this));
        ((DragLayout) overlayView).setDragListener(new DragStateListener(this));

        // The server config is asked for at most once per cache period.
        if (System.currentTimeMillis() - AppSettings.getLastHttpReqTime()
                >= TimeUnit.MINUTES.toMillis(AppSettings.getHttpReqCacheTime())) {
            // The time is saved before the request goes out, so a failed request also waits out
            // the period. With a cache time of 30 minutes, the next request is sent only once
            // 1,800,000 ms have passed.
            AppSettings.setLastHttpReqTime(System.currentTimeMillis());
            // Both modules travel in one request; UpdateConfigCallback then offers the update
            // dialog if it is due.
            ModuleReporter.getInstance().reportModules(Arrays.asList(
                    new UpdateConfigCallback(this), new VirtualAppManager.GuojiRecommendCallback()));
        }

        // First run: the guide dialog; ToolbarHintPositioner then points at the add tile.
        if (!AppSettings.isFirstOpenShowGuide()) {
            // Marked before the dialog shows, so the guide appears only once even if the app is
            // closed while it is up.
            AppSettings.markFirstOpenShowGuide();
            bannerDialog = new UpdateAgreementDialog(this, 1);
            bannerDialog.setKnowListener(new ShowBannerClickListener(this));
            bannerDialog.setOnKeyListener(new BackKeyShowListener(this));
            // The grid stays hidden while the dialog covers it.
            mainContent.setVisibility(View.INVISIBLE);
            bannerDialog.show();
        }
        refreshAppList();
        if (AppSettings.isMainBannerEnabled()) {
            // Moves from one parent width right of its place to one parent width left, with no
            // vertical move: on a 1080 px wide parent it goes from x+1080 to x-1080 over 3 s.
            TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            slide.setDuration(3000);
            slide.setAnimationListener(new MainAnimationListener(this));
            // Posted to the root view's queue, so it starts after the current startup work has
            // finished.
            rootView.post(new ShowAnimationRunnable(this, slide));
        }
        // Runs after the adapter and the VirtualAppManager listener are set, since the shortcut
        // work shows the loading views and reports back to this screen.
        handleShortcutStart(getIntent());
    }

    /**
     * ShortcutHandleActivity sends a clone that needs an update or the compatible APK here; once
     * that is done the clone is launched.
     */
    private void handleShortcutStart(Intent intent) {
        // target is null unless the intent carries from_shortcut=true and a nested EXTRA_INTENT;
        // any other start of the screen returns here.
        Intent target = intent == null || !intent.getBooleanExtra("from_shortcut", false)
                ? null : intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (target == null) {
            return;
        }
        // Only the first clone whose package matches is handled; the add tile entry is skipped,
        // and with no match nothing is shown.
        for (Object item : VirtualAppManager.getInstance().getAppList()) {
            AppInfo entry = (AppInfo) item;
            if (!entry.addButton && TextUtils.equals(entry.packageInfo.packageName, target.getPackage())) {
                showLoading();
                showUpdating(entry.label);
                // A clone needing the compatible APK first has it fetched via RecommendLoader; any
                // other is reinstalled from its source dir with the flag set to true. Each
                // callback carries the entry so the clone can be launched afterwards.
                if (PluginManager.needsWhatsappCompat(target.getPackage())) {
                    downloading = true;
                    RecommendLoader.getInstance().loadRecommendations(new DownloadProgressCallback(this, entry));
                } else {
                    installing = true;
                    PluginManager.getInstance().installWithFlags(entry.getSourceDir(), true, new InstallResultCallback(this, entry));
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Until permissions are granted startup has not run, so no update or rating dialog opens
        // over the permission request.
        if (pagerAdapter != null) {
            showUpdateDialogIfNeeded();
            showFiveStarDialogIfNeeded();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VirtualAppManager.getInstance().clearListener(this);
    }

    final void showUpdateDialogIfNeeded() {
        // The second check keeps a resume or a late config answer from stacking a second update
        // dialog over one already showing.
        if (UpdateManager.getInstance().shouldShowUpdate() && (updateDialog == null || !updateDialog.isShowing())) {
            // Saved before showing, so the pop-up interval counts from this moment.
            AppSettings.saveLastPopUpdateTime();
            updateDialog = new UpdateAgreementDialog(this, 0);
            updateDialog.setKnowListener(new UpdateConfirmClickListener(this));
            updateDialog.setCancelListener(new UpdateCancelClickListener(this));
            updateDialog.setOnKeyListener(new BackKeyDismissListener(this));
            mainContent.setVisibility(View.INVISIBLE);
            updateDialog.show();
        }
    }

    /**
     * After three entries into cloned apps, until submitted, at most once per interval.
     */
    private void showFiveStarDialogIfNeeded() {
        // With an interval of 7 days the dialog reappears only once 604,800,000 ms have passed
        // since the last show; that time is saved before showing.
        if (AppSettings.getEnterAppCount() >= 3 && !AppSettings.isFiveStarSubmitted()
                && System.currentTimeMillis() - AppSettings.getLastFiveStarShowTime()
                >= TimeUnit.DAYS.toMillis(AppSettings.getFiveStarIntervalDay())) {
            AppSettings.saveLastFiveStarShowTime();
            fiveStarDialog = new RateStarDialog(this);
            fiveStarDialog.setSubmitListener(new RatingClickListener(this));
            fiveStarDialog.show();
        }
    }

    final void showLoading() {
        statusText.setText("");
        loadingView.setVisibility(View.VISIBLE);
        // Turns about the view's centre once a second, without end and at even speed, until
        // hideLoading clears it.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(rotate);
    }

    final void hideLoading() {
        // Clears the endless rotation started by showLoading, then hides the view and resets
        // launching.
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        statusText.setText("");
        launching = false;
    }

    final void showInstalling(String label) {
        statusText.setText(String.format(getString(R.string.installing), label));
    }

    final void showUpdating(String label) {
        statusText.setText(String.format(getString(R.string.update_app), label));
    }

    final void updateProgress(String label, String progress) {
        // A progress of "42" gives the update_app text for the label followed by " 42%".
        statusText.setText(String.format(getString(R.string.update_app), label) + " " + progress + "%");
    }

    /**
     * A clone that needs the 64-bit engine gets the plugin dialog; any other opens its splash,
     * which launches it.
     */
    final void launchApp(AppInfo item) {
        String pkg = item.packageInfo.packageName;
        // hideLoading runs before the dialog opens. The dialog is built once and kept; each use
        // only resets its plugin and app names.
        if (PluginManager.needs64bitEngine(pkg)) {
            hideLoading();
            if (install64Dialog == null) {
                install64Dialog = new Install64BitPluginDialog(this);
                install64Dialog.setCloseListener(new DialogCloseClickListener(this));
                install64Dialog.setInstallListener(new InstallClickListener(this));
            }
            install64Dialog.setPluginName(pkg);
            install64Dialog.setAppName(item.label);
            install64Dialog.show();
            return;
        }
        Intent intent = new Intent(this, VAppSplashActivity.class);
        intent.putExtra("pkg_name", pkg);
        intent.putExtra("app_name", item.label);
        startActivity(intent);
        // The spinner is hidden after the splash is started, which also clears launching.
        hideLoading();
    }

    /**
     * Launches a clone the shortcut path has just updated or downloaded; a failed start shows its
     * message.
     */
    final void launchUpdatedApp(AppInfo entry) {
        installing = true;
        PluginManager.getInstance().launchOrInstall(entry.packageInfo.packageName, new InstallProgressCallback(this, entry));
    }

    final void openAddAppPage() {
        // Built once; its items are reloaded from getSortedApps on every open.
        if (selectAppDialog == null) {
            selectAppDialog = new SelectAppDialog(this);
            selectAppDialog.setSelectListener(new AppListResultCallback(this));
            selectAppDialog.setOnKeyListener(new BackKeyConsumer(this));
        }
        selectAppDialog.setItems(VirtualAppManager.getInstance().getSortedApps());
        selectAppDialog.show();
    }

    final void refreshAppList() {
        refreshAppList(VirtualAppManager.getInstance().getAppList());
    }

    final void refreshAppList(List list) {
        // Nothing to fill before continueStartup has made the adapter.
        if (pagerAdapter == null) {
            return;
        }
        pagerAdapter.setApps(list);
        if (!AppSettings.isFirstOpenShowAddFlag()) {
            // While the add flag is unset, the hint is posted so it runs after the pager has taken
            // the new list.
            appContainer.post(new ToolbarHintPositioner(this));
        }
    }

    /**
     * The drop zones take the title's place while an icon is dragged: left makes a shortcut,
     * right deletes.
     */
    final void enterDragMode() {
        titleView.setVisibility(View.INVISIBLE);
        feedbackButton.setVisibility(View.INVISIBLE);
        dropZones.setVisibility(View.VISIBLE);
    }

    final void exitDragMode() {
        dropZones.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        feedbackButton.setVisibility(View.VISIBLE);
        // Both zones go back to the dimmed 0.6 alpha, so the next drag starts with neither
        // highlighted.
        showPrevPageHint(false);
        showNextPageHint(false);
    }

    final void showPrevPageHint(boolean show) {
        // Full opacity on the shortcut zone when show is true, 0.6 otherwise.
        shortcutZone.setAlpha(show ? 1f : 0.6f);
    }

    final void showNextPageHint(boolean show) {
        // Full opacity on the delete zone when show is true, 0.6 otherwise.
        deleteZone.setAlpha(show ? 1f : 0.6f);
    }

    @Override
    public void onRefreshStart() {
        // A refresh closes the selection dialog, unchecked, before the grid reloads.
        if (selectAppDialog != null) {
            selectAppDialog.setChecked(false);
            selectAppDialog.dismiss();
        }
        refreshAppList();
    }

    @Override
    public void onProgress(String progress) {
        if (selectAppDialog != null) {
            // Refresh progress appears as the dialog's title, once the dialog has been built.
            selectAppDialog.setTitleText(progress);
        }
    }

    @Override
    public void onAppsChanged(List list) {
        // The pushed list goes straight to the adapter instead of being read again from
        // VirtualAppManager.
        refreshAppList(list);
    }
}
