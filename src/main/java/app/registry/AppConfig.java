/*
 * Exposes registry-backed services as public static fields of AppConfig. The static initializer
 * runs on first use of the class, reads the shared AppContextHolder.params once and fills each
 * field by asking it for the field's declared type. That holder must therefore be set up before
 * AppConfig is first touched. Callers then read the fields directly instead of repeating lookups.
 */
package app.registry;

import app.registry.model.AssetConfigLoader;
import app.registry.model.ConfigHolder;
import app.registry.model.ContainerProvider;
import app.registry.model.ResourceHelper;
import app.launch.core.common.registry.api.AdSlot;
import app.registry.model.Logger;
import app.registry.model.DeviceInfo;
import app.registry.model.ConfigHolder2;
import app.registry.model.AdPageView;
import app.registry.model.AdManager;
import app.launch.core.common.registry.provider.PathResolver;
import app.registry.model.AppEntry;
import app.registry.model.AdCallback;
import app.registry.model.ConfigState;
import app.registry.model.KeyConstants;
import app.registry.model.ActivityProvider;
import app.registry.model.PrefsStore;
import app.registry.model.RemoteConfig;
import app.registry.model.FileUtils;
import app.registry.model.AdData;
import app.registry.model.JsonUtil;
import app.registry.model.HashUtil;
import app.registry.model.AdReporter;
import app.registry.model.AndroidUtil;
import app.registry.model.MainThread;
import app.registry.model.AdPlugin;
import app.registry.model.TaskRunner;
import app.registry.model.DeviceInfo2;
import app.registry.model.AdConfig;

public class AppConfig {

    /**
     * All fields are public, static and non-final, so any code can replace an entry after
     * initialization.
     */
    public static Logger logger;
    public static TaskRunner taskRunner;
    public static MainThread mainThread;
    public static JsonUtil jsonUtil;
    public static HashUtil hashUtil;
    public static FileUtils fileUtils;
    public static AndroidUtil androidUtil;

    public static AdPlugin plugin;
    /**
     * adManager holds the AdManager entry; here and in the fields below, the declared type, not
     * the name, decides which registry entry a field receives.
     */
    public static AdManager adManager;
    public static DeviceInfo deviceInfo;

    public static AdReporter reporter;

    public static PathResolver pathResolver;

    public static AdConfig adConfig;
    public static ResourceHelper helper;

    public static ConfigHolder2 holder;

    public static ActivityProvider activityProvider;
    public static ContainerProvider containerProvider;

    public static PrefsStore prefsStore;
    /**
     * Holds the result of asking the registry for this very class; it is filled while AppConfig
     * itself is still being initialized.
     */
    public static app.registry.AppConfig appConfig;
    public static ConfigState configState;
    public static AdPageView pageView;

    public static RemoteConfig remoteConfig;
    public static KeyConstants keyConstants;
    public static AppEntry appEntry;

    public static ConfigHolder configHolder;
    public static DeviceInfo2 deviceInfo2;

    public static AssetConfigLoader assetLoader;
    public static AdSlot adSlot;
    public static AdData adData;
    public static AdCallback callback;

    // Every service instance is looked up by its class in the shared registry.
    static {
        // The holder is read once into a local, so every lookup below goes to the same registry
        // instance even if params is reassigned meanwhile.
        AppContextHolder boxLoader = AppContextHolder.params;
        // Assignment order matters to any code run during these calls: a field read before its own
        // line has run still holds null.
        containerProvider = boxLoader.get(ContainerProvider.class);
        keyConstants = boxLoader.get(KeyConstants.class);
        deviceInfo2 = boxLoader.get(DeviceInfo2.class);
        prefsStore = boxLoader.get(PrefsStore.class);
        adManager = boxLoader.get(AdManager.class);
        adConfig = boxLoader.get(AdConfig.class);
        appEntry = boxLoader.get(AppEntry.class);
        pathResolver = boxLoader.get(PathResolver.class);
        activityProvider = boxLoader.get(ActivityProvider.class);
        adSlot = boxLoader.get(AdSlot.class);
        helper = boxLoader.get(ResourceHelper.class);
        holder = boxLoader.get(ConfigHolder2.class);
        fileUtils = boxLoader.get(FileUtils.class);
        deviceInfo = boxLoader.get(DeviceInfo.class);
        androidUtil = boxLoader.get(AndroidUtil.class);
        pageView = boxLoader.get(AdPageView.class);
        adData = boxLoader.get(AdData.class);
        plugin = boxLoader.get(AdPlugin.class);
        configState = boxLoader.get(ConfigState.class);
        jsonUtil = boxLoader.get(JsonUtil.class);
        remoteConfig = boxLoader.get(RemoteConfig.class);
        reporter = boxLoader.get(AdReporter.class);
        logger = boxLoader.get(Logger.class);
        configHolder = boxLoader.get(ConfigHolder.class);
        assetLoader = boxLoader.get(AssetConfigLoader.class);
        hashUtil = boxLoader.get(HashUtil.class);
        taskRunner = boxLoader.get(TaskRunner.class);
        callback = boxLoader.get(AdCallback.class);
        // This lookup runs inside AppConfig's own static initializer, so any AppConfig field
        // assigned later, such as mainThread, is still null if read during this call.
        appConfig = boxLoader.get(app.registry.AppConfig.class);
        mainThread = boxLoader.get(MainThread.class);
    }
}
