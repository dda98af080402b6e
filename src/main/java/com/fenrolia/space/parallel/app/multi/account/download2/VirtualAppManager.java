/*
 * Keeps the list of apps shown for cloning into the virtual environment. The list is built from
 * the device's launchable apps, the saved order and server recommendations. The singleton
 * constructor scans launchable packages into packageInfos, and restoreAppState then rebuilds
 * appList from the saved file and appends installed apps the file did not list. Most list changes
 * go through updateAppList, which restores the trailing placeholder, removes duplicates and
 * notifies the listener on the main thread. Install, uninstall, move and reload work is wrapped in
 * small task classes posted to a background or the main thread.
 */
package com.fenrolia.space.parallel.app.multi.account.download2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;
import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.protocol.ReportableModule;
import com.fenrolia.space.parallel.app.multi.account.util.ListUtils;
import com.fenrolia.space.parallel.app.multi.account.util.ObjectStore;
import com.lody.virtual.GmsSupport;
import com.lody.virtual.client.core.VirtualCore;
import com.ludashi.framework.utils.StringUtils;
import com.ludashi.framework.utils.ThreadUtils;
import com.ludashi.framework.utils.log.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class VirtualAppManager {

    /**
     * These packages are taken as candidates at startup even when isCloneable would reject them.
     */
    private static final List socialAppPackages = new ArrayList();

    static {
        socialAppPackages.add("com.tencent.mobileqq");
        socialAppPackages.add("com.tencent.qqlite");
        socialAppPackages.add("com.tencent.mm");
        socialAppPackages.add("com.facebook.katana");
        socialAppPackages.add("com.facebook.lite");
        socialAppPackages.add("com.facebook.orca");
        socialAppPackages.add("com.facebook.mlite");
        socialAppPackages.add("com.instagram.android");
        socialAppPackages.add("com.whatsapp");
        socialAppPackages.add("com.immomo.momo");
        socialAppPackages.add("com.twitter.android");
        socialAppPackages.add("com.kakao.talk");
        socialAppPackages.add("com.snapchat.android");
        socialAppPackages.add("jp.naver.line.android");
        socialAppPackages.add("com.google.android.youtube");
        socialAppPackages.add("com.google.android.gm");
        socialAppPackages.add("com.android.chrome");
        socialAppPackages.add("com.google.android.apps.plus");
        socialAppPackages.add("com.google.android.apps.photos");
        socialAppPackages.add("com.zing.zalo");
    }

    private static volatile VirtualAppManager instance = null;
    /**
     * There is a single observer: setListener replaces it, and clearListener clears it only when
     * given the same object.
     */
    VirtualAppListener listener;
    /**
     * Packages the user removed after they were recommended, keyed and valued by package name. The
     * map is loaded from AppSettings and filters incoming recommendations.
     */
    HashMap uninstalledPackages = null;
    private Context context;
    /**
     * Candidate apps keyed by package name, filled by loadInstalledPackages at startup and by
     * addPackage later.
     */
    private Map packageInfos;
    /**
     * Reused buffer returned by getSortedApps; each call replaces its content.
     */
    private ArrayList orderedApps;
    /**
     * The displayed list, persisted by saveAppList; after updateAppList or the restore step it
     * ends with the placeholder entry.
     */
    ArrayList appList;
    /**
     * Package names from the last accepted recommendation response, minus those in
     * uninstalledPackages.
     */
    ArrayList recommendedPackages;
    public String statusText;

    static void removeAppFromList(VirtualAppManager manager, AppInfo app) {
        manager.removeFromList(app);
    }

    /**
     * The package scan and state restore run synchronously here, so the first getInstance call
     * bears the cost of querying the package manager.
     */
    private VirtualAppManager() {
        packageInfos = new HashMap();
        orderedApps = new ArrayList();
        appList = new ArrayList();
        recommendedPackages = new ArrayList();
        statusText = "";
        context = SuperBoostApplication.getInstance();
        loadInstalledPackages();
    }

    /**
     * Double-checked locking on the volatile field builds one instance, even under concurrent
     * first calls.
     */
    public static VirtualAppManager getInstance() {
        if (instance == null) {
            synchronized (VirtualAppManager.class) {
                if (instance == null) {
                    instance = new VirtualAppManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each launcher activity is resolved to its package; a package with several launcher
     * activities is just stored again under the same key.
     */
    private void loadInstalledPackages() {
        PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(mainIntent, 0);
        for (int i = 0; i < resolveInfoList.size(); i++) {
            PackageInfo info;
            try {
                info = packageManager.getPackageInfo(resolveInfoList.get(i).activityInfo.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            // Each entry records whether the package is already installed in the virtual
            // environment.
            if (socialAppPackages.contains(info.packageName)) {
                packageInfos.put(info.packageName, new AppInfo(info, VirtualCore.get().isAppInstalled(info.packageName)));
            } else if (isCloneable(info)) {
                packageInfos.put(info.packageName, new AppInfo(info, VirtualCore.get().isAppInstalled(info.packageName)));
            }
        }
        restoreAppState();
    }

    /**
     * Rebuilds appList in the saved order, then appends installed candidates that the file did not
     * list, in HashMap iteration order.
     */
    private void restoreAppState() {
        ArrayList savedInfoList = null;
        Object saved = ObjectStore.load(context, "va_pkg_info_serial.cfg");
        // Only a non-empty list of saved entries is accepted
        if (saved instanceof List && !((List) saved).isEmpty()
                && ((List) saved).get(0) instanceof AppInfo.SavedAppInfo) {
            savedInfoList = (ArrayList) saved;
        }
        if (savedInfoList != null) {
            for (int i = 0; i < savedInfoList.size(); i++) {
                String packageName = ((AppInfo.SavedAppInfo) savedInfoList.get(i)).name;
                boolean pinned = ((AppInfo.SavedAppInfo) savedInfoList.get(i)).pinned;
                // An entry comes back only if its package is still a candidate and it either has
                // the pinned flag or is installed. For example, a saved app that is neither pinned
                // nor installed is dropped.
                if (StringUtils.isNotEmpty(packageName) && packageInfos.keySet().contains(packageName) && (pinned || VirtualCore.get().isAppInstalled(packageName))) {
                    AppInfo appInfo = (AppInfo) packageInfos.get(packageName);
                    appInfo.recommended = pinned;
                    if (appInfo != null) {
                        appList.add(appInfo);
                    }
                }
            }
        }
        // These are the candidates not yet in appList; of these, only the installed ones are
        // appended.
        Map missingApps = new HashMap();
        missingApps.putAll(packageInfos);
        for (int i = 0; i < appList.size(); i++) {
            missingApps.remove(((AppInfo) appList.get(i)).packageInfo.packageName);
        }
        for (Map.Entry entry : (Set<Map.Entry>) missingApps.entrySet()) {
            if (((AppInfo) entry.getValue()).system) {
                appList.add(entry.getValue());
            }
        }
        // With no stored data, an empty map is used, so lookups in onResult and puts in
        // UninstallTask always find a map.
        uninstalledPackages = AppSettings.getLocalDelRecommendApps();
        if (uninstalledPackages == null) {
            uninstalledPackages = new HashMap();
        }
        ensurePlaceholder();
    }

    /**
     * Replaces the recommended entries that are not installed with the current recommendations and
     * passes the result through updateAppList.
     */
    final synchronized void applyRecommendations() {
        // With no recommendations, the list keeps its entries; only the placeholder fix-up and the
        // listener notification happen.
        if (recommendedPackages.size() == 0) {
            updateAppList(null, false, false);
            return;
        }

        ArrayList removableApps = new ArrayList();
        for (AppInfo app : (ArrayList<AppInfo>) appList) {
            // Installed apps keep their place even when recommended; only uninstalled
            // recommendations are taken out before the new ones are added.
            if (!app.system && app.recommended) {
                removableApps.add(app);
            }
        }

        if (removableApps.size() > 0) {
            appList.removeAll(removableApps);
        }

        List newRecommendations = new ArrayList();
        for (String pkg : (ArrayList<String>) recommendedPackages) {
            AppInfo info = (AppInfo) packageInfos.get(pkg);
            // Packages that are not local candidates, or are already installed, are skipped.
            if (info != null && !info.system) {
                info.recommended = true;
                newRecommendations.add(info);
            }
        }

        // Only on the first request, more than eight recommendations are cut to the first eight
        // and the flag is cleared. For example, 12 become 8, while 5 pass unchanged and leave the
        // flag set.
        if (AppSettings.isFirstRequestRcmdApp() && newRecommendations.size() > 8) {
            AppSettings.clearFirstRequestRcmdApp();
            newRecommendations = newRecommendations.subList(0, 8);
        }

        updateAppList(newRecommendations, false, false);
    }

    /**
     * clear empties the list first, and apps are appended once the placeholder is taken off the
     * end. selectNew then sorts the whole list with installed apps first. In every case the
     * placeholder is ensured at the end, duplicates are removed and the listener is notified on
     * the main thread.
     */
    public final synchronized void updateAppList(List apps, boolean clear, boolean selectNew) {
        if (clear) {
            appList.clear();
        }
        // Taking the placeholder off before appending keeps it from ending up between old and new
        // entries.
        removeTrailingPlaceholder(appList);
        if (apps != null) {
            appList.addAll(apps);
            if (selectNew) {
                // Sorting a copy and refilling appList keeps the same list object that getAppList
                // hands out.
                ArrayList sorted = new ArrayList(appList);
                Collections.sort(sorted, new InstalledFirstComparator(this));
                appList.clear();
                appList.addAll(sorted);
            }
        }
        ensurePlaceholder();
        ListUtils.removeDuplicates(appList);
        ThreadUtils.runOnMainThread(new ListenerNotifyTask(this));
    }

    /**
     * Drops the package from the candidates. If the package is in appList, the first matching
     * entry is marked not installed, removed and saved, and the list is refreshed.
     */
    public final void removeApp(String packageName) {
        removeFromCache(packageName);
        AppInfo removedApp = null;
        Iterator iterator = appList.iterator();
        while (iterator.hasNext()) {
            AppInfo info = (AppInfo) iterator.next();
            if (TextUtils.equals(info.packageInfo.packageName, packageName)) {
                info.system = false;
                removedApp = info;
                break;
            }
        }

        if (removedApp != null) {
            removeFromList(removedApp);
            updateAppList(null, false, false);
        }
    }

    /**
     * The removal is saved at once, so the file matches the list.
     */
    private synchronized void removeFromList(AppInfo app) {
        if (app != null) {
            appList.remove(app);
            saveAppList();
        }
    }

    private synchronized void removeFromCache(String pkg) {
        if (pkg != null) {
            packageInfos.remove(pkg);
        }
    }

    /**
     * Adds a package as an uninstalled candidate when it passes isCloneable, and ignores a package
     * the package manager does not know. Unlike the startup scan, the listed packages get no
     * exception here.
     */
    public final synchronized void addPackage(String packageName) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (isCloneable(info)) {
            packageInfos.put(info.packageName, new AppInfo(info, false));
        }
    }

    /**
     * A package qualifies only if it is neither a system app nor an updated system app, is not
     * this application, is in neither GmsSupport set, and does not start with the excluded prefix.
     */
    private static boolean isCloneable(PackageInfo packageInfo) {
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
                && !TextUtils.equals(packageInfo.packageName, SuperBoostApplication.getInstance().getPackageName())
                && !GmsSupport.GOOGLE_APP.contains(packageInfo.packageName)
                && !GmsSupport.GOOGLE_SERVICE.contains(packageInfo.packageName)
                && !"com.ludashi.superclean".equals(packageInfo.packageName)
                && !packageInfo.packageName.startsWith("com.ludashi.");
    }

    public final void setListener(VirtualAppListener listener) {
        this.listener = listener;
    }

    public final void clearListener(VirtualAppListener listener) {
        if (listener == this.listener) {
            this.listener = null;
        }
    }

    /**
     * Only the last element is checked.
     */
    private synchronized void removeTrailingPlaceholder(ArrayList apps) {
        if (apps != null && apps.size() != 0) {
            AppInfo lastApp = (AppInfo) apps.get(apps.size() - 1);
            if (lastApp.addButton) {
                apps.remove(lastApp);
            }
        }
    }

    // Keeps an "add" entry as the last item of the list
    private void ensurePlaceholder() {
        // An empty list also gets the placeholder, so appList holds at least one entry afterwards.
        if (appList.isEmpty() || !((AppInfo) appList.get(appList.size() - 1)).addButton) {
            AppInfo placeholder = new AppInfo();
            placeholder.addButton = true;
            // A blank PackageInfo lets code that reads packageInfo.packageName, such as
            // saveAppList, process the placeholder too.
            placeholder.packageInfo = new PackageInfo();
            appList.add(placeholder);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see later changes.
     */
    public final List getAppList() {
        return appList;
    }

    /**
     * Reorders appList with installed apps first, keeping the relative order within each group,
     * and rebuilds it through updateAppList with clear set.
     */
    public final synchronized void sortAppList() {
        ArrayList sorted = new ArrayList(appList);
        removeTrailingPlaceholder(sorted);
        Collections.sort(sorted, new StateOrderComparator(this));
        updateAppList(sorted, true, false);
    }

    /**
     * Returns every candidate that is not installed, recommended ones first, and resets each one's
     * selected flag; both groups follow the map's iteration order.
     */
    public final List getSortedApps() {
        ArrayList recommended = new ArrayList();
        ArrayList normal = new ArrayList();
        for (AppInfo app : (Collection<AppInfo>) packageInfos.values()) {
            if (!app.system) {
                app.selected = false;
                if (recommendedPackages.contains(app.packageInfo.packageName)) {
                    recommended.add(app);
                } else {
                    normal.add(app);
                }
            }
        }
        orderedApps.clear();
        orderedApps.addAll(recommended);
        orderedApps.addAll(normal);
        return orderedApps;
    }

    /**
     * Installation runs on a background thread; results come back through refreshAfterInstall.
     */
    public final void installApps(List apps) {
        ThreadUtils.runOnBackground(new InstallTask(this, apps));
    }

    public final void refreshAfterInstall(List apps) {
        ThreadUtils.runOnMainThread(new ReloadTask(this, apps));
    }

    /**
     * Out-of-range positions count as the placeholder, so callers treat them as the add entry.
     */
    public final boolean isPlaceholderAt(int position) {
        if (position < 0 || position >= appList.size()) {
            return true;
        }
        return ((AppInfo) appList.get(position)).addButton;
    }

    public final AppInfo getAppAt(int position) {
        if (position < 0 || position >= appList.size()) {
            return null;
        }
        return (AppInfo) appList.get(position);
    }

    /**
     * The position is looked up when the task runs on the main thread, so it refers to the list at
     * that moment.
     */
    public final void uninstallAt(int position) {
        ThreadUtils.runOnMainThread(new UninstallTask(this, position));
    }

    /**
     * Both indices must be valid positions in appList when the task runs.
     */
    public final void moveApp(int fromPosition, int toPosition) {
        ThreadUtils.runOnMainThread(new MoveItemTask(this, fromPosition, toPosition));
    }

    /**
     * Writes each entry's package name, installed flag and recommended flag, in list order, to the
     * private file that restoreAppState reads on the next start. Errors are only printed.
     */
    public final synchronized void saveAppList() {
        List savedInfoList = new ArrayList();
        for (int i = 0; i < appList.size(); i++) {
            AppInfo appInfo = (AppInfo) appList.get(i);
            savedInfoList.add(new AppInfo.SavedAppInfo(appInfo.packageInfo.packageName, appInfo.system, appInfo.recommended));
        }
        FileOutputStream fileStream = null;
        ObjectOutputStream out = null;
        try {
            fileStream = context.openFileOutput("va_pkg_info_serial.cfg", Context.MODE_PRIVATE);
            out = new ObjectOutputStream(fileStream);
            out.writeObject(savedInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public final void saveUninstalledPackages() {
        AppSettings.saveLocalDelRecommendApps(uninstalledPackages);
    }

    /**
     * Report module for recommended package names. A successful response with errno 0 and a
     * non-empty data array replaces recommendedPackages, leaves out packages the user removed, and
     * applies the result to appList.
     */
    public final static class GuojiRecommendCallback implements ReportableModule {

        @Override
        public final String getModuleName() {
            return "getGuojiAppRecommend";
        }

        @Override
        public final JSONObject getModuleData() {
            return new JSONObject();
        }

        @Override
        public final boolean onResult(boolean success, JSONObject resultObj) {
            // Any other response leaves the current recommendations as they are; the method
            // returns true in every case.
            if (success && resultObj != null && resultObj.optInt("errno") == 0) {
                try {
                    JSONArray dataArray = resultObj.optJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        getInstance().recommendedPackages.clear();
                        for (int i = 0; i < dataArray.length(); i++) {
                            // A non-string element throws, and the error is logged. The list then
                            // keeps the entries added so far, and applyRecommendations is not
                            // called.
                            String pkg = (String) dataArray.get(i);
                            if (getInstance().uninstalledPackages.get(pkg) == null) {
                                getInstance().recommendedPackages.add(pkg);
                            }
                        }
                        getInstance().applyRecommendations();
                    }
                } catch (Throwable th) {
                    Logger.error("VaPkgMgr", th);
                }
            }
            return true;
        }
    }

    /**
     * onAppsChanged and onProgress reach the listener through tasks posted to the main thread, and
     * onRefreshStart is called from ReloadTask, which also runs there.
     */
    public interface VirtualAppListener {
        void onRefreshStart();

        void onProgress(String progress);

        void onAppsChanged(List list);
    }
}
