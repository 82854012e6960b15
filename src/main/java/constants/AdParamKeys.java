/*
 * Holds only public static final String constants and no behaviour. The values are wire names, so
 * a value must keep matching what the other side reads, while renaming a constant only touches
 * Java callers.
 */
package constants;

/**
 * Shared key names: Unity method names, JSON and Bundle keys, preference keys, remote-config
 * parameter names and analytics event names.
 */
public final class AdParamKeys {
    // Unity methods on the target object (ZPEPushMessageToUnity)
    public static final String LIST_DATA = "ListData";
    /**
     * Unity method names must match the receiving method on the Unity side exactly, including
     * case.
     */
    public static final String VIDEO_AD_REWARD = "OnVideoAdReward";
    public static final String PAY_DATA = "PayData";
    public static final String PAY_RESULT = "PayResult";
    public static final String ACTION = "ActionStatus";
    public static final String DEEP_LINK = "DeepLink";
    public static final String LOGIN_DATA = "LoginData";
    public static final String PERMISSIONS_FINISH = "PermissionsFinish";
    public static final String ENTER_FOREGROUND = "EnterForeground";
    public static final String PAY_LIST = "PayList";

    // Arguments and JSON keys from Unity (ZPEJniService)
    public static final String PAGE_TYPE_PRIMARY = "subscribe";
    public static final String PAGE_TYPE_SECONDARY = "privacy";
    public static final String TRACK_FLAG_KEY = "trig_ad_level";
    public static final String SUCCESS_TRIGGER_EVENT = "level_success";
    public static final String EVENT_TRACK_KEY = "event_track";
    public static final String TIMER_EVENT_KEY = "event_name";

    // Ad unit objects of the asset config, and ad message Bundle keys (ZPEAdBase)
    public static final String AD_LIST = "AdList";
    public static final String AUTO_INIT = "AutoInit";
    public static final String LOADING_TIMING = "LoadingTiming";
    public static final String ACTION_NAME = "ActionName";
    public static final String AD_KEY = "AdKey";

    // Remote dialog: prefs key of its JSON, and keys inside it (AdActivityDelegate)
    public static final String DIALOG_CONFIG = "zpe_dialog_config";
    /**
     * These two and SHOW_COUNT are keys inside the stored dialog JSON; only DIALOG_CONFIG names
     * the preference itself.
     */
    public static final String OK_Button = "ok_button";
    public static final String NO_Button = "no_button";
    public static final String SHOW_COUNT = "show_count";

    // Preference keys
    public static final String AD_DELAY = "zpe_ad_delay";
    public static final String APP_UPDATE_KEY = "zpe_app_update";
    /**
     * A changed preference key value leaves data stored under the old key unread.
     */
    public static final String CONSENT_STATE_KEY = "zpe_consent_state";
    public static final String FIRST_TIME = "zpe_first_time";
    public static final String ACCUMULATED_REVENUE_KEY = "zpe_accumulated_revenue";
    /**
     * These four keys use a cmp_ prefix and lower camel constant names, unlike the zpe_ keys
     * above; their values must stay as they are to keep reading stored data.
     */
    public static final String firstLaunchKey = "cmp_first_launch";
    public static final String flowTypeKey = "cmp_pop_source";
    public static final String cmpShowKey = "cmp_pop_show";
    public static final String cmpStatusKey = "cmp_pop_status";

    // Remote config key suffixes and parameter names (RemoteConfigBase, ZPEAdManager)
    public static final String AD_OBJECT_SUFFIX = "_ad_object";
    /**
     * A suffix is joined to another name to form a remote config key; e.g. a prefix "abc" with
     * AD_OBJECT_SUFFIX gives "abc_ad_object".
     */
    public static final String REVENUE_CONFIG_SUFFIX = "_revenue_config";
    public static final String IGNORED_KEY = "zpe_ignored";
    public static final String IGNORED_EXTRA_KEY = "zpe_ignored_extra";
    public static final String STAR_FAVOR_SPLASH_KEY = "zpe_star_favor_splash";
    public static final String APP_LUCK_KEY = "zpe_app_luck";
    public static final String MEDIATED_PLATFORM_KEY = "zpe_ad_mediated_platform";
    public static final String ADMOB_MGR_KEY = "zpe_admob_mgr";
    public static final String MAX_MGR_KEY = "zpe_max_mgr";
    public static final String MORE_PAY_MGR_KEY = "zpe_more_pay_mgr";
    /**
     * AD_MEDIATED_DATA is an alias that holds the same string as MEDIATED_PLATFORM_KEY, so both
     * names read the same remote parameter.
     */
    public static final String AD_MEDIATED_DATA = MEDIATED_PLATFORM_KEY;

    // Placeholders replaced in remote expressions
    public static final String GAME_COUNT = "[game_count]";
    /**
     * The placeholders include their square brackets, so only the bracketed form such as "[stage]"
     * matches, not a bare "stage".
     */
    public static final String ROUND_COUNT = "[round_count]";
    public static final String STAGE = "[stage]";
    public static final String ECPM_PLACEHOLDER = "[ecpm]";

    // Analytics bundle keys, event names and properties
    public static final String PLACE_ID = "place_id";
    public static final String AD_SOURCE = "ad_source";
    public static final String AD_REVENUE_EVENT = "ad_revenue";
    public static final String REVENUE_TOPUP_EVENT = "total_ads_revenue_001";
    public static final String OPEN_MARKET_SUCCESS = "open_market_success";
    public static final String OPEN_MARKET_FAILED = "open_market_failed";
    /**
     * REVENUE_TRACK_KEY and AD_REVENUE_EVENT are distinct strings, "zpe_ad_revenue" and
     * "ad_revenue", and are not interchangeable.
     */
    public static final String REVENUE_TRACK_KEY = "zpe_ad_revenue";
    public static final String FLEXIBLE_UPDATE = "flexible_update";
    public static final String ACTION_KEY = "first_action";
    public static final String FCM_EVENT_KEY = "fcm_event";
    public static final String FCM_EVENT_VALUE = "message_received";
    public static final String PURCHASE_EVENT = "purchase";
}
