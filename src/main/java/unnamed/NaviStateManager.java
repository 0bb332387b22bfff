/*
 * Holds navigation state shared with JavaScript callbacks: the last navigation mode, a report flag
 * and tag, a map mode, and three listener lists. onNaviModeChanged records a new mode and, only
 * when reporting is enabled and listeners exist, logs an action and then passes the raw mode
 * string to each navi-mode listener. notifyCallbacks and notifyMapModeListeners send JSON strings
 * to their lists, and notifyMapMode sends one to the single map-mode callback. One lazily created
 * instance is shared through getInstance; the lists are plain ArrayLists with no locking.
 */
package unnamed;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NaviStateManager {

    public static NaviStateManager instance;
    /**
     * Starts as "none", so a first change to "none" counts as no change and is ignored.
     */
    public String lastNaviMode = "none";
    /**
     * When false, onNaviModeChanged still records the mode but neither logs nor calls its
     * listeners.
     */
    public boolean reportEnabled = false;
    public JsFunctionCallback stateCallback;
    public String modeTag;
    public int mapMode = 0;
    public JsFunctionCallback mapModeCallback;

    public List<JsFunctionCallback> callbackListeners = new ArrayList<>();
    public List<JsFunctionCallback> naviModeListeners = new ArrayList<>();
    public List<JsFunctionCallback> mapModeListeners = new ArrayList<>();

    public static synchronized NaviStateManager getInstance() {
        if (instance == null) {
            instance = new NaviStateManager();
        }
        return instance;
    }

    public NaviStateManager() {
    }

    public void setReportConfig(boolean reportEnabled, String modeTag) {
        this.reportEnabled = reportEnabled;
        this.modeTag = modeTag;
    }

    public void onNaviModeChanged(String naviMode) {
        // A null naviMode throws here. A repeated mode returns early, so listeners hear each
        // distinct change once.
        if (naviMode.equals(lastNaviMode)) {
            return;
        }
        // Stored before the listener and report checks, so the mode is tracked even when nobody is
        // notified.
        this.lastNaviMode = naviMode;
        if (naviModeListeners.size() == 0) {
            return;
        }
        if (!reportEnabled) {
            return;
        }
        // Any failure while building or sending the log is swallowed, and the listeners below
        // still run.
        try {
            JSONObject actionLog = new JSONObject();
            actionLog.put("mLastNaviMode", lastNaviMode);
            actionLog.put("listenerSize", naviModeListeners.size() + "");
            actionLog.put("topActivity", AMapAppGlobal.getTopActivity() + "");
            actionLog.put("action", "NaviModeChangeListener callback");
            actionLog.put("actionCode", "111110009");

            JSONObject value = new JSONObject();
            value.put("naviMode", naviMode);
            actionLog.put("value", value);

            ActionLogger actionLogger = ServiceLocator.get(ActionLogger.class);
            actionLogger.log("sctxModule", actionLog.toString());
        } catch (Exception e) {
        }

        // Listeners get the bare mode string, not the JSON built above.
        for (JsFunctionCallback item : naviModeListeners) {
            if (item != null) {
                item.callback(naviMode);
            }
        }
    }

    public String getModeTag() {
        return modeTag;
    }

    public String getLastNaviMode() {
        return lastNaviMode;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public void setStateCallback(JsFunctionCallback callback) {
        stateCallback = callback;
    }

    public JsFunctionCallback getStateCallback() {
        return stateCallback;
    }

    public int getMapMode() {
        return mapMode;
    }

    /**
     * Only stores the value; listeners learn of a mode through notifyMapMode or
     * notifyMapModeListeners.
     */
    public void setMapMode(int mapMode) {
        this.mapMode = mapMode;
    }

    /**
     * Null listeners are ignored; duplicates are kept, so one listener added twice is called
     * twice.
     */
    public void addCallbackListener(JsFunctionCallback listener){
        if (listener == null){
            return;
        }
        callbackListeners.add(listener);
    }

    public void removeCallbackListener(JsFunctionCallback listener){
        if (listener == null){
            return;
        }
        callbackListeners.remove(listener);
    }

    public void notifyCallbacks(String callbackType, Map<String, String> params){
        if (callbackListeners.size() == 0) {
            return;
        }
        try
        {
            // A fresh object for each listener carries "callbackType" plus every params entry, and
            // a params key named "callbackType" overwrites it. An exception ends the loop, so
            // later listeners are skipped and the error is reported.
            for (JsFunctionCallback item : callbackListeners) {
                JSONObject naviMode = new JSONObject();
                naviMode.put("callbackType", callbackType);
                if (params != null && !params.isEmpty()){
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        naviMode.put(entry.getKey(), entry.getValue());
                    }
                }
                if (item != null) {
                    item.callback(naviMode.toString());
                }
            }
        }
        catch (Exception e) {
            ErrorReporter.report(e);
        }

    }

    public void addNaviModeListener(JsFunctionCallback listener) {
        if (listener == null) {
            return;
        }
        naviModeListeners.add(listener);
    }

    public void removeNaviModeListener(JsFunctionCallback listener) {
        if (listener == null) {
            return;
        }
        naviModeListeners.remove(listener);
    }

    public void setMapModeCallback(JsFunctionCallback callback){
        mapModeCallback = callback;
    }

    /**
     * Sends the mode as a string, so mode 2 becomes {"naviMapMode":"2"}. Nothing happens without a
     * callback set.
     */
    public void notifyMapMode(int mode){
        if (mapModeCallback == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("naviMapMode", mode + "");
            mapModeCallback.callback(json.toString());
        } catch (JSONException e){

        }
    }

    public void addMapModeListener(JsFunctionCallback listener){
        if (listener == null) {
            return;
        }
        mapModeListeners.add(listener);
    }

    public void removeMapModeListener(JsFunctionCallback listener){
        if (listener == null){
            return;
        }
        mapModeListeners.remove(listener);
    }

    public void notifyMapModeListeners(int mode){
        if (mapModeListeners.size() == 0) {
            return;
        }
        try{
            // Same payload as notifyMapMode, rebuilt for each listener; an exception from one
            // listener ends the loop for the rest.
            for (JsFunctionCallback cb: mapModeListeners){
                JSONObject naviMapMode = new JSONObject();
                naviMapMode.put("naviMapMode", mode + "");
                if (cb != null){
                    cb.callback(naviMapMode.toString());
                }
            }
        } catch (Exception e){
            ErrorReporter.report(e);
        }

    }

}
