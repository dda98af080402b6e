/*
 * Static accessors over SharedPrefs for app-wide settings: rating-prompt state, a launch counter,
 * first-run guide flags, per-placement insert-ad switches, sources, intervals and fetch times,
 * HTTP cache timing and a feedback contact. Each getter supplies its own default, so a key that
 * was never written reads as that default. Setters store values as given, except where a method
 * clamps or filters. The key strings are the storage contract: renaming one makes earlier stored
 * values unreadable through these methods. Only the extra flag lives in memory instead of
 * preferences.
 */
package com.fenrolia.space.parallel.app.multi.account.download2;

import com.fenrolia.space.parallel.app.multi.account.util.pref.SharedPrefs;

import java.util.HashMap;

/**
 * 应用配置信息管理，例如开关/阈值等
 */
public final class AppSettings {

    /**
     * Held in memory only, so it is false again in each new process, whatever was set before.
     */
    private static boolean extraFlag = false;

    /**
     * 本地删除压力推荐的应用信息
     *
     * @param data
     */
    public static void saveLocalDelRecommendApps(HashMap data) {

        // Stores the whole map under one key through SharedPrefs.saveAll; getLocalDelRecommendApps
        // reads it back through the same key, so the two strings must stay identical.
        SharedPrefs.saveAll("local_del_recommend_apps", data);

    }

    /**
     * 获取本地删除压力推荐的应用信息
     *
     * @return
     */
    public static HashMap getLocalDelRecommendApps() {
        return SharedPrefs.getAll("local_del_recommend_apps");
    }

    /**
     * 标记是否做过双开
     */
    public static void markExperiencedDual() {

        // One-way flag: nothing in this class clears it or reads it back.
        SharedPrefs.setBoolean("key_experienced_dual", true);
    }

    /**
     * 5星评论间隔天数，小于等于0时按1天保存
     *
     * @param day
     */
    public static void setFiveStarIntervalDay(int day) {

        // Clamps non-positive input, so 0 or -5 stores 1 while 3 stores 3.
        if (day <= 0) {
            day = 1;
        }

        SharedPrefs.setInt("key_five_star_interval_day", day);
    }

    public static int getFiveStarIntervalDay() {

        // An unset key reads as 7 days; any value written by the setter is at least 1 because of
        // its clamp.
        return SharedPrefs.getInt("key_five_star_interval_day", 7);
    }

    /**
     * 标记5星评价完成
     *
     */
    public static void markFiveStarSubmitted() {
        // The key keeps its stored spelling; isFiveStarSubmitted must use the identical string or
        // it will read false.
        SharedPrefs.setBoolean("key_five_start_sumbit", true);
    }

    /**
     * 是否已经5星提交过了
     *
     * @return
     */
    public static boolean isFiveStarSubmitted() {

        // Unset reads false; only markFiveStarSubmitted sets it, and nothing here resets it.
        return SharedPrefs.getBoolean("key_five_start_sumbit", false);

    }

    /**
     * 保存5星评价最近一次出现的时间
     *
     */
    public static void saveLastFiveStarShowTime() {

        // Stamps wall-clock milliseconds, so the stored value moves with any change to the device
        // clock.
        SharedPrefs.setLong("key_last_show_five_star_time", System.currentTimeMillis());

    }

    /**
     * 获取5星评价最近一次出现的时间
     *
     */
    public static long getLastFiveStarShowTime() {
        // Uses the getLong overload without an explicit default, so the unset value comes from
        // SharedPrefs.
        return SharedPrefs.getLong("key_last_show_five_star_time");
    }

    /**
     * 累加进入app的次数，最多记到10次
     *
     */
    public static void incrementEnterAppCount() {

        // Read, add, write: from 0 the first call stores 1; at 10 the next call computes 11 and
        // the cap stores 10 again, so this method never writes more than 10.
        int cnt = SharedPrefs.getInt("key_enter_app_count", 0);

        cnt = cnt + 1;

        if (cnt > 10) {
            cnt = 10;
        }

        SharedPrefs.setInt("key_enter_app_count", cnt);
    }

    /**
     * 获取进入app的次数
     *
     */
    public static int getEnterAppCount() {

        // When only incrementEnterAppCount writes the key, the value stays in the range 0 to 10.
        return SharedPrefs.getInt("key_enter_app_count", 0);

    }

    /*
     * 保存弹窗更新提示的时间
     */
    public static void saveLastPopUpdateTime() {

        SharedPrefs.setLong("key_last_pop_update_time", System.currentTimeMillis());
    }

    /**
     * 获取弹窗更新提示的时间
     *
     * @return
     */
    public static long getLastPopUpdateTime() {

        return SharedPrefs.getLong("key_last_pop_update_time");
    }

    /**
     * 标记已经显示过双开引导界面
     */
    public static void markFirstOpenShowGuide() {
        SharedPrefs.setBoolean("key_first_open_show_guide", true);
    }

    /**
     * 是否已经显示过双开引导界面
     *
     * @return
     */
    public static boolean isFirstOpenShowGuide() {

        // Unset reads false, so on a fresh install the guide counts as not yet shown.
        return SharedPrefs.getBoolean("key_first_open_show_guide", false);
    }

    /**
     * 标记已经显示过加号提示界面
     *
     */
    public static void markFirstOpenShowAddFlag() {
        SharedPrefs.setBoolean("key_first_open_show_add_flag", true);
    }

    /**
     * 是否已经显示过加号提示界面
     *
     */
    public static boolean isFirstOpenShowAddFlag() {

        return SharedPrefs.getBoolean("key_first_open_show_add_flag", false);
    }

    /**
     * Writes false, the opposite sense of the mark methods: this flag starts true and is cleared
     * once.
     */
    public static void clearFirstRequestRcmdApp(){
        SharedPrefs.setBoolean("key_first_request_rcmd_app", false);
    }

    /**
     * 是否首次请求推荐应用
     *
     * @return
     */
    public static boolean isFirstRequestRcmdApp() {

        // Unset reads true, so a fresh install counts as the first request until
        // clearFirstRequestRcmdApp runs.
        return SharedPrefs.getBoolean("key_first_request_rcmd_app", true);
    }

    public static void setExtraFlag(boolean loaded) {
        extraFlag = loaded;
    }

    public static boolean getExtraFlag() {
        return extraFlag;
    }

    /**
     * 主广告拉取时间
     *
     * @param millis
     */
    public static void setMainInsertAdTime(long millis) {

        // Stores the caller's millis unchanged; the caller decides which clock the value comes
        // from.
        SharedPrefs.setLong("key_main_insert_ad_time", millis);

    }

    /**
     * 主广告拉取时间
     *
     * @return
     */
    public static long getMainInsertAdTime() {

        return SharedPrefs.getLong("key_main_insert_ad_time");
    }

    /**
     * app resume时广告拉取时间
     *
     * @param millis
     */
    public static void setResumeInsertAdTime(long millis) {

        SharedPrefs.setLong("key_resume_insert_ad_time", millis);

    }

    /**
     * app resume时广告拉取时间
     *
     * @return
     */
    public static long getResumeInsertAdTime() {

        return SharedPrefs.getLong("key_resume_insert_ad_time");
    }

    /**
     * vapp启动是开屏广告拉取时间
     *
     * @param millis
     */
    public static void setVappSplashInsertAdTime(long millis) {

        SharedPrefs.setLong("key_vapp_splash_insert_ad_time", millis);

    }

    /**
     * vapp启动是开屏广告拉取时间
     *
     * @return
     */
    public static long getVappSplashInsertAdTime() {

        return SharedPrefs.getLong("key_vapp_splash_insert_ad_time");
    }

    /**
     * 切近后台广告载入的时间
     *
     * @param millis
     */
    public static void setBgScreenOnInsertAdTime(long millis) {
        SharedPrefs.setLong("key_bg_screen_on_insert_ad_time", millis);
    }

    /**
     * 切近后台广告载入的时间
     *
     * @return
     */
    public static long getBgScreenOnInsertAdTime() {
        return SharedPrefs.getLong("key_bg_screen_on_insert_ad_time");
    }

    /**
     * 快捷方式进入app广告取得时间
     *
     * @param millis
     */
    public static void setShortcutInsertAdTime(long millis) {

        SharedPrefs.setLong("key_shortcut_insert_ad_time", millis);

    }

    /**
     * 快捷方式进入app广告取得时间
     *
     * @return
     */
    public static long getShortcutInsertAdTime() {

        return SharedPrefs.getLong("key_shortcut_insert_ad_time");
    }

    /**
     * 主界面广告平台
     *
     * @param source
     */
    public static void setMainInsertAdSource(int source) {

        SharedPrefs.setInt("key_main_insertad_source", source);

    }

    public static int getMainInsertAdSource() {

        // An unset source reads as 2, the same default every source getter here uses; the setters
        // accept any int.
        return SharedPrefs.getInt("key_main_insertad_source", 2);
    }

    /**
     * app resume时广告平台
     *
     * @param source
     */
    public static void setResumeInsertAdSource(int source) {

        SharedPrefs.setInt("key_resume_insertad_source", source);

    }

    /**
     * app resume时广告平台
     *
     * @return
     */
    public static int getResumeInsertAdSource() {
        return SharedPrefs.getInt("key_resume_insertad_source", 2);
    }

    public static void setShortcutInsertAdSource(int source) {

        SharedPrefs.setInt("key_shortcut_insertad_source", source);

    }

    public static int getShortcutInsertAdSource() {

        return SharedPrefs.getInt("key_shortcut_insertad_source", 2);

    }

    public static void setVappSplashInsertAdSource(int source) {

        SharedPrefs.setInt("key_vapp_splash_insertad_source", source);

    }

    public static int getVappSplashInsertAdSource() {

        return SharedPrefs.getInt("key_vapp_splash_insertad_source", 2);

    }

    /**
     * 切近后台广告平台
     *
     * @param source
     */
    public static void setBgScreenOnInsertAdSource(int source) {
        SharedPrefs.setInt("key_bg_screen_on_insertad_source", source);
    }

    /**
     * 切近后台广告平台
     *
     * @return
     */
    public static int getBgScreenOnInsertAdSource() {
        return SharedPrefs.getInt("key_bg_screen_on_insertad_source", 2);
    }

    public static void setMainInsertAdInterval(int interval) {

        // No validation: zero or negative intervals are stored and returned as they are.
        SharedPrefs.setInt("key_main_insertad_interval", interval);

    }

    /**
     * Interval getters take their default from the caller, e.g. getMainInsertAdInterval(30)
     * returns 30 until setMainInsertAdInterval stores a value.
     */
    public static int getMainInsertAdInterval(int defaultInterval) {

        return SharedPrefs.getInt("key_main_insertad_interval", defaultInterval);

    }

    public static void setResumeInsertAdInterval(int interval) {

        SharedPrefs.setInt("key_resume_insertad_interval", interval);

    }

    public static int getResumeInsertAdInterval(int defaultInterval) {

        return SharedPrefs.getInt("key_resume_insertad_interval", defaultInterval);

    }

    public static void setShortcutInsertAdInterval(int interval) {

        SharedPrefs.setInt("key_shortcut_insertad_interval", interval);

    }

    public static int getShortcutInsertAdInterval(int defaultInterval) {

        return SharedPrefs.getInt("key_shortcut_insertad_interval", defaultInterval);

    }

    public static void setVappSplashInsertAdInterval(int interval) {

        SharedPrefs.setInt("key_vapp_splash_insertad_interval", interval);

    }

    public static int getVappSplashInsertAdInterval(int defaultInterval) {

        return SharedPrefs.getInt("key_vapp_splash_insertad_interval", defaultInterval);

    }

    /**
     * 切近后台广告刷新间隔
     *
     * @param interval
     */
    public static void setBgScreenOnInsertAdInterval(int interval) {
        SharedPrefs.setInt("key_bg_screen_on_insertad_interval", interval);
    }

    /**
     * 切近后台广告刷新间隔
     *
     * @return
     */
    public static int getBgScreenOnInsertAdInterval(int defaultInterval) {
        return SharedPrefs.getInt("key_bg_screen_on_insertad_interval", defaultInterval);
    }

    /**
     * 主页banner广告平台
     *
     * @param source
     */
    public static void setMainBannerSource(int source) {

        SharedPrefs.setInt("key_main_banner_source", source);
    }

    /**
     * 主页banner广告平台
     *
     * @return
     */
    public static int getMainBannerSource() {
        // The banner source shares the default of 2 used by the insert-ad sources.
        return SharedPrefs.getInt("key_main_banner_source", 2);
    }

    public static void setMainInsertAdEnabled(boolean enabled) {

        SharedPrefs.setBoolean("key_main_insertad_enable", enabled);

    }

    public static boolean isMainInsertAdEnabled() {

        // Reads true until a setter writes false.
        return SharedPrefs.getBoolean("key_main_insertad_enable", true);

    }

    public static void setResumeInsertAdEnabled(boolean enabled) {

        SharedPrefs.setBoolean("key_resume_insertad_enable", enabled);

    }

    public static boolean isResumeInsertAdEnabled() {

        return SharedPrefs.getBoolean("key_resume_insertad_enable", true);

    }

    public static void setVappSplashInsertAdEnabled(boolean enabled) {

        SharedPrefs.setBoolean("key_vapp_splash_insertad_enable", enabled);

    }

    public static boolean isVappSplashInsertAdEnabled() {

        return SharedPrefs.getBoolean("key_vapp_splash_insertad_enable", true);

    }

    /**
     * 切近后台广告开关
     *
     * @param enabled
     */
    public static void setBgScreenOnInsertAdEnabled(boolean enabled) {

        SharedPrefs.setBoolean("key_bg_screen_on_insertad_enable", enabled);

    }

    /**
     * 切近后台广告开关
     *
     * @return
     */
    public static boolean isBgScreenOnInsertAdEnabled() {
        // Unlike the other insert-ad and banner switches, which default to true, this one reads
        // false until it is set.
        return SharedPrefs.getBoolean("key_bg_screen_on_insertad_enable", false);
    }

    public static void setShortcutInsertAdEnabled(boolean enabled) {

        SharedPrefs.setBoolean("key_shortcut_insertad_enable", enabled);

    }

    public static boolean isShortcutInsertAdEnabled() {

        return SharedPrefs.getBoolean("key_shortcut_insertad_enable", true);
    }

    public static void setMainBannerEnabled(boolean enabled) {

        SharedPrefs.setBoolean("key_main_banner_enable", enabled);
    }

    public static boolean isMainBannerEnabled() {

        return SharedPrefs.getBoolean("key_main_banner_enable", true);
    }

    /**
     * 新用户广告避开时长
     *
     * @param second
     */
    public static void setNewUserAdAvoidTime(int second) {

        SharedPrefs.setInt("key_new_user_ad_avoid_time", second);

    }

    /**
     * 新用户广告避开时长
     *
     * @return
     */
    public static int getNewUserAdAvoidTime() {

        // Unset reads 10; the value is stored as given, with no range check.
        return SharedPrefs.getInt("key_new_user_ad_avoid_time", 10);

    }

    /**
     * 新用户避开后台插屏广告的时长
     *
     * @param second
     */
    public static void setBgInsertAvoidNewUserTime(int second) {

        SharedPrefs.setInt("key_bg_insert_avoid_newuser_time", second);

    }

    /**
     * 新用户避开后台插屏广告的时长
     *
     * @return
     */
    public static int getBgInsertAvoidNewUserTime() {

        // Unset reads 1, against 10 for getNewUserAdAvoidTime.
        return SharedPrefs.getInt("key_bg_insert_avoid_newuser_time", 1);

    }

    /**
     * 保存主界面广告展示标记，forceSet为true或times不超过5时才写入
     *
     */
    public static void setMainAdShowTag(int times, Boolean forceSet) {

        // forceSet is a Boolean and is unboxed here, so passing null throws NullPointerException.
        // For example, times 6 with false writes nothing, times 6 with true writes 6, and times 3
        // writes with either flag.
        if (forceSet || times <= 5) {
            SharedPrefs.setInt("key_main_ad_show_tag", times);
        }

    }

    public static int getMainAdShowTag() {

        return SharedPrefs.getInt("key_main_ad_show_tag", 0);

    }

    /**
     * 设置http请求的缓存时长
     *
     * @param minutes
     */
    public static void setHttpReqCacheTime(int minutes) {

        // Minutes, going by the parameter name; no lower bound is enforced, so 0 is stored as 0.
        SharedPrefs.setInt("key_http_req_cache_time", minutes);

    }

    /**
     * 获取http请求的缓存时长
     *
     * @return
     */
    public static int getHttpReqCacheTime() {
        // Unset reads 240 minutes, which is 4 hours.
        return SharedPrefs.getInt("key_http_req_cache_time", 240);
    }

    /**
     * 缓存每次http请求的时间
     *
     * @param millis
     */
    public static void setLastHttpReqTime(long millis) {

        SharedPrefs.setLong("key_last_http_req_time", millis);

    }

    /**
     * 获取最后一次的http请求时间
     *
     * @return
     */
    public static long getLastHttpReqTime() {
        return SharedPrefs.getLong("key_last_http_req_time");
    }

    /**
     * 设置插屏广告展示间隔
     *
     * @param interval
     */
    public static void setInsertAdInterval(int interval) {

        SharedPrefs.setInt("key_insert_ad_interval", interval);

    }

    /**
     * 获取插屏广告展示间隔
     *
     * @return
     */
    public static int getInsertAdInterval() {

        // Unset reads 0; unlike the per-placement interval getters, this one has a fixed default.
        return SharedPrefs.getInt("key_insert_ad_interval", 0);
    }

    public static void setInsertAdTime(long time) {

        // Uses its own key, separate from the per-placement times above, so writing one does not
        // update the others.
        SharedPrefs.setLong("key_insert_ad_time", time);

    }

    /**
     * key_insert_ad_time
     *
     * @return 插屏广告对应的时间值
     */
    public static long getInsertAdTime() {

        return SharedPrefs.getLong("key_insert_ad_time");
    }

    public static boolean isPrefEnabled(String key) {

        // Reads any boolean key with default false, from the same store the named methods use, so
        // passing one of their keys reads that setting.
        return SharedPrefs.getBoolean(key, false);

    }

    /**
     * 标记某一个开关已经打开
     *
     * @param key SharedPreferences的key
     */
    public static void markPrefEnabled(String key) {

        // No method here writes false for an arbitrary key, so a key marked here stays true.
        SharedPrefs.setBoolean(key, true);

    }

    /**
     * 缓存
     *
     * @param version
     */
    public static void setUpdateWhatsappVersion(int version) {

        SharedPrefs.setInt("key_update_whatsapp_version", version);

    }

    public static int getUpdateWhatsappVersion() {

        return SharedPrefs.getInt("key_update_whatsapp_version", 0);

    }

    /**
     * 反馈的联系方式
     *
     * @return
     */
    public static String getFeedbackContact() {

        // Unset reads as an empty string, not null.
        return SharedPrefs.getString("key_feedback_contact", "");
    }

    public static void setFeedbackContact(String contact) {

        SharedPrefs.setString("key_feedback_contact", contact);

    }
}
