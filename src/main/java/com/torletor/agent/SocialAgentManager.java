/*
 * Manages a list of PluginModule agents, each identified by an integer type, and routes calls to
 * them. init() runs once: it reads plugin class names from XML asset texts, loads and attaches
 * each class, and picks a default type from a second XML asset. The login, share, invite, query
 * and launch methods look up the agent for a type through the singleton and forward to it, most on
 * a background thread via ThreadHelper.runAsync. The Application and Activity lifecycle methods
 * forward each event to every attached agent in list order. A separate queue holds AppEntry
 * callbacks until setWxAppid supplies a value.
 */
package com.torletor.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.plugin.lifecycle.PluginModule;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.ads.splash.AdHost;
import app.settings.ini.SettingsStore;
import app.sdk.internal.common.util.AssetConfigLoader;
import app.cache.timing.LogUtils;
import app.cache.timing.ThreadHelper;
import app.core.callback.AgentCallback;
import app.core.callback.AgentResult;
import app.core.callback.AppEntry;
import app.text.codec.strings.decode.StringDecoder;
import app.text.codec.strings.decode.StringDecoder2;

/**
 * Most methods look up agents through getInstance() rather than this, so they use the singleton's
 * agent list even when called on another instance.
 */
public class SocialAgentManager {

    /**
     * Created on the first getInstance() call and reused after that.
     */
    private static SocialAgentManager instance = null;

    /**
     * Written by setWxAppid and read by registerWxConfigCallback and notifyWxConfigCallbacks,
     * which may run on different threads; volatile makes a write visible to later reads.
     */
    private volatile String wxAppid;

    /**
     * Filled only by the attach runnables that loadAgent hands to each agent. getAgent scans it in
     * insertion order, so if two agents report the same type, the one added first wins.
     */
    private List<PluginModule> agents = new ArrayList<>();

    /**
     * Returns the live list itself, so changes made through the result change this manager's
     * agents.
     */
    public static List getAgents(SocialAgentManager socialAgentManager) {
        return socialAgentManager.agents;
    }

    /**
     * Set at the start of init() so the body runs once per instance, even if loading later throws.
     */
    private boolean initialized = false;

    /**
     * Stays 0 until init() runs, then becomes 1 or a value from 2 to 4 mapped from the asset
     * config.
     */
    private int defaultAgentType = 0;

    /**
     * Created lazily by registerWxConfigCallback and holds callbacks that arrived before wxAppid
     * had a value.
     */
    private CopyOnWriteArrayList<AppEntry> wxConfigCallbacks;

    /**
     * Drains the queue under the class lock. Each queued callback gets the current wxAppid and is
     * then removed. CopyOnWriteArrayList iterates over a snapshot, so removing inside the loop
     * does not throw ConcurrentModificationException. A null or empty queue only writes a debug
     * log.
     */
    private void notifyWxConfigCallbacks() {
        synchronized (SocialAgentManager.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 99));
            } else {
                for (AppEntry callback : wxConfigCallbacks) {
                    callback.onResult(wxAppid);
                    wxConfigCallbacks.remove(callback);
                }
            }
        }
    }

    /**
     * Static, so every instance shares it. It is cleared at the start of each config load, so a
     * second load replaces the names rather than adding to them.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {};

    /**
     * Reads an asset key from SettingsStore and loads the matching asset texts. Each text is
     * parsed as XML, and the text content of the first element with a given tag is added as a
     * class name. A null context returns before the list is cleared.
     */
    private void loadAgentsFromConfig(Context context) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 8));
        if (context == null) {
            return;
        }
        try {
            // Clearing here keeps names from an earlier call out of the new result.
            agentClassNames.clear();
            String key = SettingsStore.readSetting(StringDecoder.decode(new byte[]{}, 172), "");
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 121) + key);
            // The key read above names what AssetConfigLoader loads. A null or empty result ends
            // the load with no class names.
            List<String> texts = AssetConfigLoader.load(context, key);
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 165) + texts);
            if (texts == null || texts.size() == 0) {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 202));
                return;
            }
            for (String text : texts) {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                // getBytes() uses the platform default charset, so the XML text is parsed as those
                // bytes.
                Document doc = dBuilder.parse(new ByteArrayInputStream(text.getBytes()));
                Element rootElement = doc.getDocumentElement();
                // A text with no root element is skipped, and later texts are still processed.
                if (rootElement == null) continue;
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 171));
                Element pluginNameElement = (Element) rootElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 221)).item(0);
                // item(0) returns null when no element has the tag; that text is skipped.
                if (pluginNameElement == null) continue;
                // getTextContent() is used as it stands, so any whitespace around the name stays
                // part of the class name.
                agentClassNames.add(pluginNameElement.getTextContent());
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 162) + pluginNameElement.getTextContent());
            }
        } catch (IOException e) {
            // A checked parse or IO failure ends the loop. Names added before it are kept, and the
            // closing log line below still runs.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Any other Throwable is logged and rethrown, so it leaves init() with initialized
            // already true.
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 145));
            throw e;
        }
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 90));
    }

    /**
     * Loads the class with this class's loader and continues only if it implements PluginModule.
     * It creates the object with the no-arg constructor and calls onAttach with the host context.
     * The agent joins agents only when the agent runs the given Runnable, so it stays invisible to
     * getAgent until then.
     */
    private void loadAgent(String className) {
        String message = StringDecoder2.decode(new byte[]{}, 102) + className;
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 40), message);
        // The null check comes after the log line, so a null name is still logged before
        // returning.
        if (className == null) {
            return;
        }
        final Class<PluginModule> clazz = PluginModule.class;
        ClassLoader loader = getClass().getClassLoader();
        try {
            Class<?> agentClass = loader.loadClass(className);
            // Classes that don't implement PluginModule are skipped without a log.
            if (clazz.isAssignableFrom(agentClass)) {
                final PluginModule agent = (PluginModule) agentClass.newInstance();
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 140));
                agent.onAttach(AdHost.getInstance().getContext(), new Runnable() {
                    public void run() {
                        String addedMessage = StringDecoder.decode(new byte[]{}, 202) + className;
                        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 103), addedMessage);
                        // Runs on whatever thread the agent chooses to call the Runnable on.
                        agents.add(agent);
                    }
                });
            }
        } catch (Exception ignore) {
        }
    }

    public static SocialAgentManager getInstance() {
        if (instance == null) {
            instance = new SocialAgentManager();
        }
        return instance;
    }

    public SocialAgentManager() {
    }

    /**
     * Fire-and-forget form: it passes a callback that fills each AgentResult with an empty map. If
     * no agent has this type, nothing happens.
     */
    public void login(int type) {
        final AgentCallback callback = new AgentCallback() {
            public void onResult(AgentResult params) {
                params.onResult(new HashMap<>());
            }
        };
        ThreadHelper.runAsync(new Runnable() {
            public void run() {
                PluginModule agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.onInit(callback);
                }
            }
        });
    }

    /**
     * Forwards to the agent's load() on a background thread, and does nothing if no agent has this
     * type.
     */
    public void logout(final int type) {
        ThreadHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                PluginModule agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.load();
                }
            }
        });
    }

    /**
     * The callback always gets an answer: the agent's onInit gets it, or when no agent matches it
     * gets onResult(null) on the background thread.
     */
    public void login(final int type,
                      final AgentCallback callback) {
        ThreadHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                PluginModule agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.onInit(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Hands the callback to setCallback, or answers onResult(null) when no agent matches.
     */
    public void updateUserInfo(final int type, final AgentCallback callback) {
        ThreadHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                PluginModule agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.setCallback(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * A state of 0 registers a default callback through setCallback. Any other state, for example
     * 2, goes to onStatusChanged along with that state.
     */
    public void updateUserInfo(final int type, final int state) {
        ThreadHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                PluginModule agent = getInstance().getAgent(type);
                if (agent != null) {
                    if (state == 0) {
                        agent.setCallback(new AgentCallback() {
                            @Override
                            public void onResult(AgentResult p0) {
                                p0.onResult(new HashMap<>());
                            }
                        });
                    } else {
                        agent.onStatusChanged(new AgentCallback() {
                            @Override
                            public void onResult(AgentResult p0) {
                                p0.onResult(new HashMap<>());
                            }
                        }, state);
                    }
                }
            }
        });
    }

    /**
     * Forwards the error code to the agent's onError with a callback that supplies an empty map.
     */
    public void login(final int type, final int errorCode) {
        ThreadHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                PluginModule agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.onError(errorCode, new AgentCallback() {
                        @Override
                        public void onResult(AgentResult p0) {
                            p0.onResult(new HashMap<>());
                        }
                    });
                }
            }
        });
    }

    /**
     * Acts only for type 3; other types return at once. getPackageInfo throws when the package is
     * not installed. Any exception from that check or from the first startActivity falls through
     * to the second intent, which is built from params instead of url.
     */
    public void launchPage(int type, String url, String params) {
        if (type == 3) {
            try {
                AdHost.getInstance().getContext().getPackageManager().getPackageInfo(StringDecoder2.decode(new byte[]{}, 118), 0);
                AdHost.getInstance().getContext().startActivity(
                        new Intent(StringDecoder.decode(new byte[]{}, 145), Uri.parse(StringDecoder.decode(new byte[]{}, 251) + url)
                ));
                return;
            } catch (Exception e1) {
                AdHost.getInstance().getContext().startActivity(
                        new Intent(StringDecoder2.decode(new byte[]{}, 247), Uri.parse(StringDecoder2.decode(new byte[]{}, 224) + params)
                ));
            }
        }
    }

    /**
     * Calls the agent's onDestroy on a background thread.
     */
    public void openApplication(final int type) {
        ThreadHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                PluginModule agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.onDestroy();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike most forwarding methods here.
     */
    public void launchMiniProgram(int type, String code, String userName) {
        PluginModule agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.onMessage(code, userName);
        }
    }

    /**
     * Stores the value before notifying, so each drained callback sees it. An empty value is also
     * passed on to waiting callbacks.
     */
    public void setWxAppid(String appid) {
        this.wxAppid = appid;
        notifyWxConfigCallbacks();
    }

    /**
     * Always addresses the agent of type 1. With no such agent the callback gets onResult(null).
     */
    public void openWxCustomer(final String eventName, final String favorite,
                               final AgentCallback callback) {
        ThreadHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                PluginModule agent = getInstance().getAgent(1);
                if (agent != null) {
                    agent.onReport(eventName, favorite, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * The queue is created even when callback is null. When wxAppid is already non-empty the
     * callback runs at once on the caller's thread; otherwise it waits for the next setWxAppid.
     */
    public void registerWxConfigCallback(AppEntry callback) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (callback == null) return;
        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onResult(wxAppid);
        } else {
            wxConfigCallbacks.add(callback);
        }
    }

    /**
     * Gives the agent's adapter a new empty map to fill and returns it. Returns null when no agent
     * matches or it has no adapter.
     */
    public HashMap<String, String> getUserInfo(final int type) {
        PluginModule agent = getInstance().getAgent(type);
        if (agent != null) {
            final AgentResult adapter = agent.getAdapter();
            if (adapter != null) {
                HashMap<String, String> values = new HashMap<>();
                adapter.onResult(values);
                return values;
            }
        }
        return null;
    }

    /**
     * Same pattern as getUserInfo but fills the map from getProvider(). Returns null when the
     * agent or provider is missing.
     */
    public HashMap<String, String> getLoginResult(final int type) {
        PluginModule agent = getInstance().getAgent(type);
        if (agent != null) {
            final AgentResult provider = agent.getProvider();
            if (provider != null) {
                HashMap<String, String> values = new HashMap<>();
                provider.onResult(values);
                return values;
            }
        }
        return null;
    }

    /**
     * Passes the map straight to onExtraParams on the caller's thread.
     */
    public void setUserInfo(final int type, HashMap<String, String> userInfo) {
        PluginModule agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.onExtraParams(userInfo);
        }
    }

    /**
     * All checks run on the background thread, so this returns before the extras are checked.
     */
    public void share(final HashMap<String, String> extras) {
        ThreadHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                if (extras == null) return;
                // A null extras map or a missing value for this key ends the task without calling
                // any agent.
                if (extras.get(StringDecoder.decode(new byte[]{}, 144)) == null) {
                    return;
                }
                // The type value must be a decimal integer string; for example "2" selects the
                // agent whose getType() returns 2.
                int nType = Integer.parseInt(extras.get(StringDecoder.decode(new byte[]{}, 32)));
                PluginModule agent = getInstance().getAgent(nType);
                if (agent != null) {
                    agent.onDataReady(extras, new AgentCallback() {
                        @Override
                        public void onResult(AgentResult p0) {
                            if (p0 != null) {
                                // A null result is ignored; otherwise the agent's result runs its
                                // own dispatch().
                                p0.dispatch();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Returns false for null extras, a missing key or no matching agent. Otherwise it returns the
     * agent's isEnabledByDefault(), boxed as Boolean.
     */
    public Boolean inviteEnable(HashMap<String, String> extras) {
        if (extras == null) return false;
        if (extras.get(StringDecoder.decode(new byte[]{}, 136)) == null) return false;
        int nType = Integer.parseInt(extras.get(StringDecoder2.decode(new byte[]{}, 41)));
        PluginModule agent = getInstance().getAgent(nType);
        if (agent != null) {
            return agent.isEnabledByDefault();
        }
        return false;
    }

    /**
     * Same checks as share, but it calls onEventMap with a callback that ignores the result.
     */
    public void invite(final HashMap<String, String> extras) {
        ThreadHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                if (extras == null) return;
                if (extras.get(StringDecoder.decode(new byte[]{}, 115)) == null) {
                    return;
                }
                int nType = Integer.parseInt(extras.get(StringDecoder2.decode(new byte[]{}, 173)));
                PluginModule agent = getInstance().getAgent(nType);
                if (agent != null) {
                    agent.onEventMap(extras, new AgentCallback() {
                        @Override
                        public void onResult(AgentResult p0) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Linear scan that returns the first agent whose getType() equals type, or null if none does.
     */
    public PluginModule getAgent(int type) {
        for (PluginModule agent : agents) {
            if (agent.getType() == type) {
                return agent;
            }
        }
        return null;
    }

    /**
     * Before init() the default type is 0, so this finds an agent only if one reports type 0.
     */
    public PluginModule getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    /**
     * Locking on this lets only one thread load. The steps run in order: read class names, attach
     * each agent, set the default to 1, then read the asset that may override the default.
     */
    public void init() {
        synchronized (this) {
            if (!initialized) {
                initialized = true;
                loadAgentsFromConfig(AdHost.getInstance().getContext());
                for (String className : agentClassNames) {
                    loadAgent(className);
                }
                // Set before the asset is read, so a missing asset or any parse error leaves the
                // default at 1.
                defaultAgentType = 1;
                try {
                    AssetManager assetManager = AdHost.getInstance().getContext().getAssets();
                    InputStream xmlStream = assetManager.open(StringDecoder.decode(new byte[]{}, 209));
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    Document doc = dBuilder.parse(xmlStream);
                    Element rootElement = doc.getDocumentElement();
                    if (rootElement != null) {
                        Element loginDefaultTypeElement = (Element) rootElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 10)).item(0);
                        if (loginDefaultTypeElement != null) {
                            // map the configured name to an agent type
                            String typeName = loginDefaultTypeElement.getTextContent();
                            // Names are compared ignoring case. A name that matches none of the
                            // four keeps the default of 1.
                            if (typeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 2))) {
                                defaultAgentType = 1;
                            } else if (typeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 63))) {
                                defaultAgentType = 2;
                            } else if (typeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 3))) {
                                defaultAgentType = 3;
                            } else if (typeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 0))) {
                                defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Forwards the permission request to the matching agent on the caller's thread, with a
     * callback that supplies an empty map.
     */
    public void askPeopleForSomething(int requestCode, String[] permissions,
                                      String tip,
                                      String tip2,
                                      int type) {

        PluginModule agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.handlePermissionResult(requestCode, permissions, tip, tip2, new AgentCallback() {
                @Override
                public void onResult(AgentResult p0) {
                    p0.onResult(new HashMap<>());
                }
            });
        }
    }

    /**
     * Reports the agent's isSupported(), or false when no agent has this type.
     */
    public boolean isInited(int type) {
        PluginModule agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isSupported();
        }
        return false;
    }

    /**
     * Reports the agent's isEnabled(), or false when no agent has this type.
     */
    public boolean isLogined(int type) {
        PluginModule agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isEnabled();
        }
        return false;
    }

    /**
     * Reports the agent's isReady(), or false when no agent has this type.
     */
    public boolean isSupportSocialAgent(int type) {
        PluginModule agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isReady();
        }
        return false;
    }

    /**
     * Does not call init(), so before init() the list is empty and nothing is forwarded.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        for (PluginModule agent : agents) {
            agent.applicationAttachBaseContext(application, base);
        }
    }

    public void applicationOnCreate(Application application) {
        for (PluginModule agent : agents) {
            agent.applicationOnCreate(application);
        }
    }

    public void activityOnCreate(Activity activity) {
        // Calls init() first, so the first activity creation loads agents before forwarding
        // onActivityResumed to each attached agent.
        init();
        for (PluginModule agent : agents) {
            agent.onActivityResumed(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        // Forwards to each agent's onActivityStarted, in list order.
        for (PluginModule agent : agents) {
            agent.onActivityStarted(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (PluginModule agent : agents) {
            // Forwards to each agent's onUserLeaveHint.
            agent.onUserLeaveHint(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (PluginModule agent : agents) {
            // Forwards to each agent's onActivityStopped.
            agent.onActivityStopped(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        // Forwards to each agent's onActivityPaused.
        for (PluginModule agent : agents) {
            agent.onActivityPaused(activity);
        }
    }

    public void activityOnStop(Activity activity) {
        for (PluginModule agent : agents) {
            // Forwards to each agent's onBackPressed.
            agent.onBackPressed(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (PluginModule agent : agents) {
            // Forwards the activity and bundle to each agent's onActivityCreated.
            agent.onActivityCreated(activity, outState);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (PluginModule agent : agents) {
            // Forwards to each agent's onWindowFocus.
            agent.onWindowFocus(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent outState) {
        for (PluginModule agent : agents) {
            // Passes the new Intent to each agent unchanged.
            agent.onNewIntent(activity, outState);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent outState) {
        for (PluginModule agent : agents) {
            // Every agent gets each result, so each agent must check requestCode itself.
            agent.onActivityResult(activity, requestCode, resultCode, outState);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration outState) {
        // Passes the new Configuration to each agent's onConfigurationChanged.
        for (PluginModule agent : agents) {
            agent.onConfigurationChanged(activity, outState);
        }
    }
}
