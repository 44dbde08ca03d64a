/*
 * Drives plugin startup and reports each state change. start marks state 2 and calls launch, which
 * picks a ServicePluginLauncher or DirectPluginLauncher from the installed plugin's version code
 * and mode, then asks it to launch. The chosen LoginSession calls back onStatusChanged, which
 * drops the session on any non-zero status and hands the value to updateState. updateState pushes
 * it to VivoUnionManager, may show a no-network toast, and sends a report carrying the state.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import java.util.HashMap;

import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92_2;
import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a_2;
import com.vivo.sdkplugin.account.PayParams;
import com.vivo.sdkplugin.account.PluginRegistry;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.check.LoaderStarter;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.task.VivoUnionManager;
import com.vivo.unionsdk.utils.AppUtils;
import com.vivo.unionsdk.utils.Logger;

public class PluginController implements LoginSession.StatusListener, AssetExtractor.StateListener {
    private boolean silent = false;
    private Context context;
    /**
     * Starts at 1; start sets 2 and launch(false) sets 5, while other values arrive from the
     * session through onStatusChanged.
     */
    private int state = 1;
    private String pluginName;
    private LoginSession strategy;
    private int mode;
    private boolean useService = false;
    private AssetExtractor extractor;

    public PluginController(Context context, String pluginName, int mode, boolean silent) {
        this.context = context.getApplicationContext();
        this.pluginName = pluginName;
        this.mode = mode;
        this.silent = silent;
        // Passes the raw context; AssetExtractor converts it to the application context itself.
        this.extractor = new AssetExtractor(context, this);
    }

    /**
     * Stores the state before propagating it, so completeInit and the report both see the same
     * value.
     */
    private void updateState(int state) {
        this.state = state;
        VivoUnionManager.getInstance().completeInit(this.state);
        // Only states 3 and 4 show a toast, and only when the network is down.
        if (state == 3 || state == 4) {
            if (!AppUtils.isNetworkAvailable()) {
                Toast.makeText(this.context,
                        SdkConfig.getString(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 200)),
                        Toast.LENGTH_SHORT).show();
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 193),
                u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 79));
        params.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 58), String.valueOf(this.state));
        ReportHelper.report(params, this.context, this.mode, this.context.getPackageName(), null);
    }

    public LoginSession getStrategy() {
        return this.strategy;
    }

    public String getExtractedPath() {
        return this.extractor.getFilePath();
    }

    public int getState() {
        return this.state;
    }

    public void start() {
        // A second start while state is 2 is logged and ignored, so a running launch is not
        // repeated.
        if (this.state == 2) {
            Logger.info(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 176),
                    u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 176));
            return;
        }
        this.state = 2;
        launch(true);
    }

    @Override
    public void onStatusChanged(int state) {
        // Any non-zero status discards the session and starts the SDK config task; 0 keeps the
        // session.
        if (state != 0) {
            this.strategy = null;
            com.vivo.unionsdk.task.SdkConfig.getInstance().start();
        }
        updateState(state);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void launch(boolean success) {
        String msg = u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 116) + success;
        Logger.debug(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 144), msg);
        if (!success) {
            updateState(5);
            return;
        }
        // The previous session is released before a new one replaces it.
        if (this.strategy != null) {
            this.strategy.release();
        }
        // use the service-based launcher only when the installed plugin version supports it
        int version = AppUtils.getVersionCode(this.context, u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 61));
        // A negative version code always means false. Mode 0 needs at least 9, mode 2 at least
        // 600, other modes any non-negative value; for example mode 2 with version 500 gives
        // false, mode 0 with version 9 gives true.
        this.useService = version >= 0 && (this.mode != 0 || version >= 9) && (this.mode != 2 || version >= 600);
        // For one specific host package, versions below 600 use the direct launcher whatever the
        // mode.
        if (this.context.getPackageName().equals(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 32)) && version < 600) {
            this.useService = false;
        }
        this.strategy = this.useService
                ? new ServicePluginLauncher(this.context, this.pluginName, this.mode, version, this)
                : new DirectPluginLauncher(this.context, this.pluginName, this.mode, this);
        // The loader is started before the session launches.
        LoaderStarter.start(this.context);

        this.strategy.launchService();
    }

    /** The account token of the game's stored login, if any. */
    public String getToken() {
        // Returns null when no entry is registered for this package.
        PayParams login = PluginRegistry.getInstance().findPluginByKey(this.context.getPackageName());
        return login == null ? null : login.getAuthToken();
    }
}
