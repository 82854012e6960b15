/*
 * Forwards app analytics events to DataTowerSdk. getInstance creates and registers one shared
 * adapter. initialize then calls startAnalytics, which subscribes the adapter to the event
 * manager, reads ids and channel settings from config, initializes the SDK, requests the id and
 * registers event properties with the SDK. onEvent picks a track, user-property or timer method
 * from the event's action string. Event properties gather in one JSONObject given to the SDK by a
 * supplier; user-set and set-once properties gather in two others and are resent whole on each
 * send.
 */
package cyrelio;

import android.os.Bundle;

import manager.AdManager;
import analytics.AnalyticsAdapter;
import app.callback.IdCallback;
import com.telteto.event.ZPEEvent;
import com.telteto.model.ZPEModelBase;
import com.telteto.util.ZPEBundle;
import com.telteto.util.debug.ZPEDebug;
import app.common.DeviceInfo;
import app.common.StringUtils;
import app.event.EventListener;
import app.event.TrackerType;
import model.ActionModel;
import constants.AdParamKeys;
import reporting.CustomEventReporter;
import sdk.DataTowerInit;
import sdk.DataTowerSdk;
import sdk.TimerTracker;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CyreLioAnalytics extends AnalyticsAdapter implements EventListener {
  /**
   * getInstance runs first, so the adapter is registered before startAnalytics subscribes it and
   * stores the callback.
   */
  public static void initialize(IdCallback callback) {
    getInstance().startAnalytics(callback);
  }

  public static CyreLioAnalytics getInstance() {
    // Only the first call creates the instance, registers it under "zpe_cyrelio" and enables
    // analytics. Later calls return that same object.
    if (instance == null) {
      instance = new CyreLioAnalytics();
      AdManager.getPlugins().addAdapters("zpe_cyrelio", instance);
      AdManager.getRemoteConfig().setAnalyticsEnabled(true);
    }
    return instance;
  }

  private static final String TAG = "zpe_cyrelio";

  /**
   * Set once by getInstance and returned by every later call to it.
   */
  private static CyreLioAnalytics instance;

  /**
   * Stays empty unless startAnalytics finds a non-empty configured id; the empty value is still
   * passed to DataTowerInit.init.
   */
  private String appId = "";

  /**
   * Set by startAnalytics and used by setCyreLioId once the id arrives; while null, no one is
   * notified.
   */
  private IdCallback callback;

  /**
   * registerSuperProperties hands the SDK a supplier that returns this same object, so later
   * putEventProperty calls change what it supplies without registering again.
   */
  private final JSONObject eventProperties = new JSONObject();

  private JSONObject getEventProperties(){
    return eventProperties;
  }

  /**
   * Gathers values across putUserSet calls; flushUserSet sends the whole object, including keys
   * already sent, because nothing here clears it.
   */
  private final JSONObject userSetProperties = new JSONObject();

  /**
   * Created lazily by the two userSetOnce helpers; while null, no set-once property has been
   * gathered.
   */
  JSONObject userSetOnceProperties;

  public CyreLioAnalytics() {
    logVersionName("zpe_cyrelio", "com.telteto.cyrelio.BuildConfig");
  }

  /**
   * Receives the id requested in startAnalytics, stores it as the device custom id, then passes it
   * to the callback if one was given.
   */
  private void setCyreLioId(String id) {
    ZPEDebug.LogD("zpe_cyrelio", "cyreLioId=", id);
    DeviceInfo.setCustomId(id);
    if(callback != null){
      callback.onResult(id);
    }
  }

  public void registerSuperProperties() {
    try {
      DataTowerSdk.setDynamicSuperProperties(() -> getEventProperties());
    } catch (Exception e) {
      ZPEDebug.LogE(TAG, e);
    }
  }

  /**
   * Replaces any earlier value for k; Android's JSONObject.put removes the key when v is null, and
   * a failing put is logged rather than thrown.
   */
  public void putEventProperty(String k, Object v) {
    try {
      eventProperties.put(k, v);
      ZPEDebug.LogD(TAG, " L ", ZPEDebug.LogStr(eventProperties));
    } catch (Exception e) {
      ZPEDebug.LogE(TAG, e);
    }
  }
  /**
   * Argument positions differ per action, as read below. A null event is ignored, and a wrong
   * argument type or failing call is caught and logged, which drops only that event.
   */
  @Override
  public void onEvent(ZPEEvent event) {
    if (event != null) {
      try {
        switch (event.mEventAction) {
          case "d2890ff0570fdbea01630e91bc755e6a":
            String event_name = event.getString(0);
            trackEvent(event_name);
            break;
          case "f55bd25e234ec481f30b59fe2d3fce1a":
            String action = event.getString(0);
            ZPEBundle bundle = (ZPEBundle) event.getObject(1);
            trackEventBundle(action, bundle.getBundle());
            break;
          case "c53e35bd6fc90211bd638b4dea1cc151":
            action = event.getString(0);
            JSONObject json = (JSONObject) event.getObject(1);
            trackEventWithParams(action, json);
            break;
          case "12cf025de57c5650db41b2fcc551dc2b":
            putAllEventProperties((JSONObject) event.getObject(0));
            break;
          case "221f5b1d254d1c8776bd5ad9556e0c76":
            ZPEBundle bundleUserSet = (ZPEBundle) event.getObject(0);
            userSetFromBundle(bundleUserSet.getBundle());
            break;
          case "659b4263dc27756cb8a686462b69479d":
            JSONObject jsonUserSet = (JSONObject) event.getObject(0);
            userSet(jsonUserSet);
            break;
          case "7e782aa60cf256a77afaea863d63e955":
            ZPEBundle bundleUserSetOnce = (ZPEBundle) event.getObject(0);
            // Passes the ZPEBundle itself, not its inner Bundle, unlike the other bundle cases.
            userSetOnceFromBundle(bundleUserSetOnce);
            break;
          case "7c4cdca59dcca9f2395c4d1c6b574f59":
            ZPEModelBase actionUserSetOnce = (ZPEModelBase) event.getObject(0);
            userSetOnceFromModel(actionUserSetOnce);
            break;
          case "44045a7fc858ddd6484942d43b7a6b5d":
            JSONObject jsonUserSetOnce = (JSONObject) event.getObject(0);
            userSetOnce(jsonUserSetOnce);
            break;
          case "3259d70e17436269c387baf0899d332c":
            ZPEBundle bundleUser = (ZPEBundle) event.getObject(0);
            userAddBundle(bundleUser.getBundle());
            break;
          case "3b9d5853a6fc00a9087462d680571148":
            JSONObject jsonUser = (JSONObject) event.getObject(0);
            userAdd(jsonUser);
            break;
          case "68b37776384275e9abfff3a41ee33054":
            // The first string selects the timer operation, the second names the timed event.
            String _timer_operation = event.getString();
            String _timer_event_name = event.getString(1);
            // Read for every timer operation but used only by trackTimerEnd.
            JSONObject _timer_properties = (JSONObject) event.getObject(2);
            switch (_timer_operation) {
              case "trackTimerStart":
                trackTimerStart(_timer_event_name);
                break;
              case "trackTimerPause":
                trackTimerPause(_timer_event_name);
                break;
              case "trackTimerResume":
                trackTimerResume(_timer_event_name);
                break;
              case "trackTimerEnd":
                trackTimerEnd(_timer_event_name, _timer_properties);
                break;
              // An unknown timer operation does nothing; a null operation throws in the switch and
              // is logged by the outer catch.
              default:
                break;
            }
            break;
          default:
            // Any other action is tracked as a plain event named by the first string argument.
            String event_action = event.getString(0);
            trackEvent(event_action);
            break;
        }
      } catch (Exception e) {
        ZPEDebug.LogE(TAG, e);
      }
    }
  }
  /**
   * Each key goes through putEventProperty, which catches its own errors, so one bad value is
   * logged and the remaining keys are still copied. A null argument throws on keys() and is
   * logged.
   */
  public void putAllEventProperties(JSONObject eventProps){

    try{
      Iterator<String> kvs = eventProps.keys();
      while(kvs.hasNext()) {
        String key = kvs.next();
        putEventProperty(key, eventProps.get(key));
      }
    }catch (Exception e){
      ZPEDebug.LogE(TAG, e);
    }
  }
  public void trackEvent(String action) {
    ZPEDebug.LogD(TAG, "track:", action);
    DataTowerSdk.track(action);
  }

  /**
   * Converts the Bundle to JSON so it can use trackEventWithParams. A null or empty Bundle becomes
   * null, which gives a plain track; for example, an empty Bundle with action "a" ends in
   * DataTowerSdk.track("a"). If any put throws, the whole event is skipped.
   */
  public void trackEventBundle(String action, Bundle extras){
    try {
      JSONObject properties = null;
      if (extras == null || extras.isEmpty()) {
        properties = null;
      } else {
        properties = new JSONObject();
        for (String key : extras.keySet()) {
          properties.put(key, extras.get(key));
        }
      }
      trackEventWithParams(action, properties);
    } catch (JSONException e) {
      ZPEDebug.LogE(TAG, e);
    }
  }
  /**
   * The timer methods forward directly to TimerTracker; onEvent chooses among them by operation
   * name.
   */
  public void trackTimerStart(String event_name){
    TimerTracker.trackTimerStart(event_name);
  }
  public void trackTimerPause(String event_name){
    TimerTracker.trackTimerPause(event_name);
  }
  public void trackTimerResume(String event_name){
    TimerTracker.trackTimerResume(event_name);
  }
  public void trackTimerEnd(String event_name, JSONObject properties){
    TimerTracker.trackTimerEnd(event_name, properties);
  }

  /**
   * A null Bundle sends nothing, but an empty Bundle still sends an empty JSON object to userAdd.
   */
  public void userAddBundle(Bundle extras){
    JSONObject jsonUserAdd = new JSONObject();
    try {
      if (extras != null) {
        for (String key: extras.keySet()) {
          jsonUserAdd.put(key, extras.get(key));
        }
        userAdd(jsonUserAdd);
      }
    } catch (Exception e) {
      ZPEDebug.LogE(TAG, e);
    }
  }

  public void userAdd(JSONObject user){
    if (user != null) {
      try {
        ZPEDebug.LogD(TAG, "userAdd:", ZPEDebug.LogStr(user));
        DataTowerSdk.userAdd(user);
      } catch (Exception e) {
        ZPEDebug.LogE(TAG, e);
      }
    }
  }
  /**
   * Sends every gathered user-set value, not only those added since the last flush.
   */
  public void flushUserSet() {
    userSet(userSetProperties);
  }

  /**
   * With isReportNow false the value waits for a later flush; with true, all gathered values are
   * sent at once.
   */
  public void putUserSet(String key, Object val, boolean isReportNow) {
    try{
      userSetProperties.put(key, val);
      if(isReportNow){
        flushUserSet();
      }
    }catch (Exception e){
      ZPEDebug.LogE(TAG, e);
    }
  }

  /**
   * Only an ActionModel has an effect; any other model still creates the set-once object but sends
   * nothing. An empty action is replaced by the key name AdParamKeys.ACTION_KEY itself, and a null
   * action throws on isEmpty and is logged.
   */
  public void userSetOnceFromModel(ZPEModelBase modelBase){
    try{
      if(userSetOnceProperties == null){
        userSetOnceProperties = new JSONObject();
      }

      if(modelBase instanceof ActionModel){
        ActionModel actionModel = (ActionModel) modelBase;
        String value = actionModel.action;
        if(value.isEmpty()){
          value = AdParamKeys.ACTION_KEY;
        }
        userSetOnceProperties.put(AdParamKeys.ACTION_KEY, value);
        userSetOnce(userSetOnceProperties);
      }
    }catch (Exception e){
      ZPEDebug.LogE(TAG, e);
    }
  }

  /**
   * Merges into the kept set-once object, so each call also resends keys from earlier calls,
   * including those from userSetOnceFromModel.
   */
  public void userSetOnceFromBundle(ZPEBundle bundle){
    try{
      if(userSetOnceProperties == null){
        userSetOnceProperties = new JSONObject();
      }
      if(bundle != null){
        for(String key: bundle.getBundle().keySet()){
          Object val = bundle.getBundle().get(key);
          userSetOnceProperties.put(key, val);
        }
        userSetOnce(userSetOnceProperties);
      }
    }catch (Exception e ){
      ZPEDebug.LogE(TAG, e);
    }
  }

  public void userSetOnce(JSONObject properties) {
    if (properties != null) {
      try {
        ZPEDebug.LogD(TAG, "userSetOnce:", ZPEDebug.LogStr(properties));
        DataTowerSdk.userSetOnce(properties);
      } catch (Exception e) {
        ZPEDebug.LogE(TAG, e);
      }
    }
  }

  /**
   * Skips null values, then flushes once after all keys. Example: a Bundle {a=1, b=null} stores
   * only a, then sends every user-set key gathered so far.
   */
  private void userSetFromBundle(Bundle extras) {
    try {
      if (extras != null) {
        for (String key : extras.keySet()) {
          Object value = extras.get(key);
          if (value != null) {
            putUserSet(key, value, false);
          }
        }
        flushUserSet();
      }
    } catch (Exception e) {
      ZPEDebug.LogE(TAG, e);
    }
  }

  private void userSet(JSONObject user) {
    if (user != null) {
      try {
        ZPEDebug.LogD(TAG, "userSet:", ZPEDebug.LogStr(user));
        DataTowerSdk.userSet(user);
      } catch (Exception e) {
        ZPEDebug.LogE(TAG, e);
      }
    }
  }

  @Override
  public void reportMetric(String category_action, String name, double value, String dimension, Object extra_params){
    try {
      CustomEventReporter.report(category_action, name, value, dimension, 
              extra_params instanceof Map ? (Map) extra_params :null);
    } catch (Exception e) {
      ZPEDebug.LogE(TAG, e);
    }
  }

  /**
   * Chooses the SDK call only by null, so an empty JSONObject still goes to trackWithProperties,
   * unlike the bundle path, which turns an empty Bundle into null.
   */
  @Override
  public void trackEventWithParams(String action, JSONObject properties) {
    if (properties == null) {
      ZPEDebug.LogD(TAG, "track:", action);
      DataTowerSdk.track(action);
    } else {
      ZPEDebug.LogD(TAG, "track:", action, ", params:", ZPEDebug.LogStr(properties));
      DataTowerSdk.trackWithProperties(action, properties);
    }
  }

  /**
   * Subscribing and storing the callback happen before the activity check, so without an activity
   * the adapter still receives events, but this call neither initializes the SDK nor requests an
   * id.
   */
  protected void startAnalytics(IdCallback callback) {
    AdManager.getEventManager().subscribe(TrackerType.CyreLio, this);
    this.callback = callback;
    try {
      if (getActivity() == null) {
        ZPEDebug.LogE(TAG, "initAnalytics activity is null");
        return;
      }
      // A missing id only logs an error, and setup continues with the empty appId.
      String pId = AdManager.getConfig().getOtherString("cd7a57ac35d7cf9d563091d70fbf49ed");
      if (!StringUtils.isNullOrEmptyText(pId)) {
        this.appId = pId;
      } else {
        ZPEDebug.LogE(TAG, "cyrelio app id is null");
      }

      // Both mapping strings are optional JSON parsed with fastjson2; a blank string leaves the
      // parsed object null, and a parse error aborts setup through the catch.
      String allChannelStr = AdManager.getConfig().getOtherString("44c86effeed021e8ea1575dd0c08a53d");
      com.alibaba.fastjson2.JSONObject allChannelParentJson = null;
      if(!StringUtils.isNullOrEmptyText(allChannelStr)){
        allChannelParentJson = com.alibaba.fastjson2.JSON.parseObject(allChannelStr);
      }
      String pIdsStr = AdManager.getConfig().getOtherString("55f96436e1d1682f2467b0102ec76184");
      com.alibaba.fastjson2.JSONObject pIdParentJson = null;
      if(!StringUtils.isNullOrEmptyText(pIdsStr)){
        pIdParentJson = com.alibaba.fastjson2.JSON.parseObject(pIdsStr);
      }
      // The SDK's debug mode follows whether logcat data logging is on.
      boolean isDebug = ZPEDebug.IsLogcatData();

      String pIdType = null;
      if(allChannelParentJson != null){
        pIdType = allChannelParentJson.getString("");
      }

      // The channel type picks the id from the mapping, falling back to "Default".
      String channelId = "";
      if(pIdParentJson != null){
        if(pIdType == null){
          pIdType = "Default";
        }
        // Without a mapping, channelId stays empty; with a mapping that lacks the chosen key,
        // getString gives null, not an empty string.
        channelId = pIdParentJson.getString(pIdType);
      }

      String channel = AdManager.getConfig().getOtherString("dc2f1648f0bbd208ea8c799e9679ef01");
      if (StringUtils.isNullOrEmpty(channel)) {
        channel = "gp";
      }

      // The id arrives later through setCyreLioId, which forwards it to the callback stored
      // above.
      DataTowerInit.init(getActivity().getApplication(), appId, channelId, channel, isDebug, 3, false);
      // Requested only after init, and before registerSuperProperties hands the SDK the event
      // properties.
      DataTowerSdk.requestCyreLioId(this::setCyreLioId);
      registerSuperProperties();
    } catch (Exception e) {
      ZPEDebug.LogE(TAG, e);
    }
  }
}
