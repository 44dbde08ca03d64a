/*
 * Routes Android application and activity lifecycle callbacks, analytics events and payment
 * reports to plugin objects that are created by reflection from class names read out of XML
 * configuration strings. applicationOnCreate stores the Application, parses the configs into two
 * static name lists and instantiates the delayed classes at once, while init instantiates the init
 * classes, so init must run after applicationOnCreate to see any names. LifecyclePlugin classes
 * are kept only if attach returns true; StartupCheck classes run their check once and are not
 * kept. Activity callbacks and events are also forwarded to the AdData and AdSlot singletons.
 */
package app.sdk.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belrinex.AnalyticsFacade;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import app.launch.core.common.base.LauncherBase;
import app.sdk.internal.common.util.AssetConfigLoader;
import app.cache.timing.LogUtils;
import app.cache.timing.Preferences;
import app.ads.core.settings.provider.SettingsProvider;
import app.event.AdEvents;
import app.event.AdSlot;
import app.event.StartupCheck;
import com.config.ConfigStore;
import app.text.codec.strings.decoder.StringDecoder;
import app.text.codec.strings.decoder.StringDecoder2;

public class ActivityProvider extends LauncherBase {

    /**
     * Static, so every instance shares these lists; loadConfig refills them and adds no duplicate
     * names.
     */
    private static final List<String> initClasses = new ArrayList();
    private static final List<String> delayedClasses = new ArrayList();
    /**
     * Fallback value that getActiveFlag returns only when reading or parsing the setting throws.
     */
    private int activeFlag = 0;
    /**
     * Holds only plugins whose attach returned true; every forwarding method walks it in load
     * order.
     */
    private final List<LifecyclePlugin> listeners = new ArrayList();
    /**
     * Makes the body of init run at most once per instance, even if that first run found no init
     * classes.
     */
    private boolean initialized = false;
    private Application application = null;

    private void loadInitClasses() {
        for (String cls : initClasses) {
            loadClass(cls);
        }
    }

    /**
     * Returns true when the class was a supported type and was instantiated, even if attach then
     * returned false. It returns false for null, for an unsupported type, or for any exception,
     * such as an unknown class name or a class with no accessible no-arg constructor. The
     * application passed to attach or check is null if no application has been stored yet.
     */
    private boolean loadClass(String cls) {
        if (cls == null) {
            return false;
        }
        LogUtils.logDebug(StringDecoder.decode(new byte[0], 238), cls);
        try {
            Class<LifecyclePlugin> baseClass = LifecyclePlugin.class;
            Class<?> klass = Class.forName(cls);
            // LifecyclePlugin is tested first, so a class that also implements StartupCheck is
            // only attached and never has check run.
            if (baseClass.isAssignableFrom(klass)) {
                LifecyclePlugin listener = (LifecyclePlugin) klass.newInstance();
                if (listener.attach(this.application)) {
                    this.listeners.add(listener);
                }
                return true;
            } else if (StartupCheck.class.isAssignableFrom(klass)) {
                ((StartupCheck) klass.newInstance()).check(this.application);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Collects the init and delayed plugin class names from the XML configs.
    private void loadConfig() {
        // Clearing first stops repeated calls from piling up names; each early return below leaves
        // both lists empty.
        initClasses.clear();
        delayedClasses.clear();
        if (this.application == null) {
            return;
        }
        String random;
        try {
            // This value is passed to AssetConfigLoader.load as its second argument; if either
            // step throws, loading stops with no names collected.
            random = ConfigStore.decodeValue(StringDecoder.decode(new byte[0], 4));
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        List<String> configs;
        try {
            LogUtils.logInfo(StringDecoder2.decode(new byte[0], 176), StringDecoder2.decode(new byte[0], 195) + random);
            configs = AssetConfigLoader.load(this.application, random);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        try {
            LogUtils.logWarn(StringDecoder.decode(new byte[0], 153), StringDecoder.decode(new byte[0], 153) + configs.size());
            for (int i = 0; i < configs.size(); i++) {
                // Each config string is parsed as a separate XML document, using the platform
                // default charset. The catch sits outside the loop, so one document that fails to
                // parse skips all later ones, but names gathered before it are kept.
                Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(((String) configs.get(i)).getBytes())).getDocumentElement();
                if (plugin != null) {
                    List<String> list;
                    // Only the first element with this tag in each document is read, and its text
                    // is taken as a class name.
                    Element initElement = (Element) plugin.getElementsByTagName(StringDecoder2.decode(new byte[0], 199)).item(0);
                    // If two configs name the same class, it is added once, so it is instantiated
                    // once.
                    if (!(initElement == null || initClasses.contains(initElement.getTextContent()))) {
                        list = initClasses;
                        list.add(initElement.getTextContent());
                    }
                    Element delayedElement = (Element) plugin.getElementsByTagName(StringDecoder.decode(new byte[0], 145)).item(0);
                    if (!(delayedElement == null || delayedClasses.contains(delayedElement.getTextContent()))) {
                        list = delayedClasses;
                        list.add(delayedElement.getTextContent());
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static ActivityProvider getInstance() {
        return (ActivityProvider) LauncherBase.getInstance(ActivityProvider.class);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (LifecyclePlugin listener : this.listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Plugins are notified before AdData.
     */
    public void activityOnCreate(Activity activity) {
        for (LifecyclePlugin listener : this.listeners) {
            listener.onCreate(activity);
        }
        LogUtils.logInfo(StringDecoder.decode(new byte[0], 160), StringDecoder2.decode(new byte[0], 95));
        AdData.getInstance().onCreate();
    }

    public void activityOnDestroy(Activity activity) {
        for (LifecyclePlugin listener : this.listeners) {
            listener.onDestroy(activity);
        }
        AdData.getInstance().onDestroy(activity);
    }

    public void activityOnStart(Activity activity) {
        for (LifecyclePlugin listener : this.listeners) {
            listener.onStart(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (LifecyclePlugin listener : this.listeners) {
            listener.onPause(activity);
        }
        LogUtils.logInfo(StringDecoder.decode(new byte[0], 4), StringDecoder.decode(new byte[0], 174));
        AdData.getInstance().onPause();
    }

    public void activityOnResume(Activity activity) {
        for (LifecyclePlugin listener : this.listeners) {
            listener.onResume(activity);
        }
        LogUtils.logInfo(StringDecoder.decode(new byte[0], 117), StringDecoder.decode(new byte[0], 152));
        AdData.getInstance().onResume();
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        LogUtils.logInfo(StringDecoder.decode(new byte[0], 119), StringDecoder.decode(new byte[0], 171));
    }

    /**
     * Delayed classes load here; init classes wait for init, which reads the list this call fills.
     */
    public void applicationOnCreate(Application app) {
        this.application = app;
        loadConfig();
        for (String cls : delayedClasses) {
            loadClass(cls);
        }
        LogUtils.logInfo(StringDecoder2.decode(new byte[0], 159), StringDecoder.decode(new byte[0], 219) + delayedClasses.size() + StringDecoder2.decode(new byte[0], 150) + initClasses.size());
    }

    /**
     * No try block here, so an exception from one listener reaches the caller and the remaining
     * listeners are skipped.
     */
    public void event(String id, String label) {
        for (LifecyclePlugin listener : this.listeners) {
            listener.onEvent(getApplication(), id, label);
        }
    }

    /**
     * A null map is treated as empty.
     */
    public void event(String id, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap();
        }
        LogUtils.logInfo(StringDecoder2.decode(new byte[0], 60), StringDecoder2.decode(new byte[0], 238) + id + StringDecoder.decode(new byte[0], 202) + map.toString());
        HashMap<String, String> customParams = new HashMap();
        try {
            if (map.size() > 0) {
                customParams.putAll(map);
            }
            // Each listener receives its own copy, so changes a plugin makes to its map do not
            // reach other plugins or the calls after the loop. A throw stops the remaining
            // listeners, but keyBehaviorEvent and AdSlot still run because they sit outside the
            // try.
            for (LifecyclePlugin listener : this.listeners) {
                listener.onEventWithMap(getApplication(), id, new HashMap(customParams));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        keyBehaviorEvent(id, customParams);
        AdSlot.getInstance().notifyCallback(id, customParams);
    }

    /**
     * The stored setting takes precedence over Preferences. An empty setting returns the
     * Preferences int, default 0, without updating AdData. Otherwise the text is parsed: "3"
     * returns 3 and also pushes 3 to AdData, while "abc" throws and returns the field value.
     */
    public int getActiveFlag() {
        try {
            String activeFlagStr = SettingsProvider.instance().read(StringDecoder2.decode(new byte[0], 249));
            if (TextUtils.isEmpty(activeFlagStr)) {
                return Preferences.getInt(StringDecoder.decode(new byte[0], 225), 0);
            }
            int activeFlag = Integer.parseInt(activeFlagStr);
            AdData.getInstance().setActiveFlag(activeFlag);
            return activeFlag;
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.logDebug(StringDecoder.decode(new byte[0], 126), StringDecoder2.decode(new byte[0], 41) + t);
            return this.activeFlag;
        }
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * The log line is written on every call. Plugins and AdData are set up only on the first call.
     */
    public void init() {
        LogUtils.logInfo(StringDecoder.decode(new byte[0], 100), StringDecoder.decode(new byte[0], 124));
        if (!this.initialized) {
            this.initialized = true;
            AnalyticsFacade.initialize();
            loadInitClasses();
            AdData.getInstance().init();
        }
    }

    /**
     * This method and the query methods below delegate to the AdSlot singleton without changes.
     */
    public boolean isQueryEventTrigger(String id) {
        return AdSlot.getInstance().isQueryEventTrigger(id);
    }

    public void keyBehaviorEvent(String id, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap();
        }
        LogUtils.logInfo(StringDecoder2.decode(new byte[0], 94), StringDecoder.decode(new byte[0], 112) + id + StringDecoder2.decode(new byte[0], 149) + map);
        AdData.getInstance().event(id, map);
    }

    /**
     * Both pay overloads only forward to the plugins; nothing is sent to AdData or AdSlot.
     */
    public void pay(double m, double order, int method) {
        for (LifecyclePlugin listener : this.listeners) {
            listener.onPay(m, order, method);
        }
    }

    public void pay(double value, String currency, int type, double orderValue, int method) {
        for (LifecyclePlugin listener : this.listeners) {
            listener.onPayDetail(value, currency, type, orderValue, method);
        }
    }

    public int queryAdTypeDisPlayCount(String id) {
        return AdSlot.getInstance().getDisplayCount(id);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String id) {
        return AdSlot.getInstance().getDisplayIgnoreAdOutsideCount(id);
    }

    public long queryEventTriggerNewTime(String id) {
        return AdSlot.getInstance().getNewTime(id);
    }

    public void registerMonitorEvent(ArrayList<String> ids) {
        AdSlot.getInstance().setMonitorEvents(ids);
    }

    /**
     * The field keeps the value as the fallback for getActiveFlag, and AdData gets it immediately.
     */
    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
        AdData.getInstance().setActiveFlag(this.activeFlag);
    }

    /**
     * The callback is stored by AdSlot, which event(String, HashMap) notifies after the plugins
     * and AdData have run.
     */
    public void setAppointEventListener(AdEvents.Callback2 listener) {
        AdSlot.getInstance().setCallback(listener);
    }
}
