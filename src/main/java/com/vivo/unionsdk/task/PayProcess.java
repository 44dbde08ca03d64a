/*
 * Decides how an open or pay request is routed, based on the version code of an installed client
 * package. A request the client can take either returns true so the caller handles it, or is sent
 * as a jump command; an unsupported request jumps to a client activity through a URL built by
 * handlePayFallback. The pending request (handleType, activity, payInfo, payCallback, payMode) is
 * kept in fields so a later login result can replay it through the manager singleton or report
 * failure. resetRemember clears that state, and openHandled/handled block a second
 * requestPay/startPay until cleared.
 */
package com.vivo.unionsdk.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.PackageInfoHelper;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.RemoteConfig;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.plugin.ServicePluginLauncher;
import com.vivo.unionsdk.utils.ActivityReporter;
import com.vivo.unionsdk.utils.AppUtils;
import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;

import stringcodec.runtime.internal.core.decode.StringDecoder;
import stringcodec.runtime.internal.core.decode.StringDecoder2;

public class PayProcess {
	private final Context context;

	/**
	 * Selects the replay or failure branch: -1 none, 0 set by requestPay, 1 set by startPay, 2 set
	 * by startPayWithCp; any other value makes both login handlers do nothing but reset.
	 */
	private int handleType = -1;
	/**
	 * Set by startPay so repeat calls return true at once; cleared by abortCacheRequest or a
	 * failed login of type 1.
	 */
	private boolean handled = false;
	private VivoPayInfo payInfo;
	private VivoPayCallback payCallback;
	private int payMode = -1;
	private Activity activity;

	/**
	 * Guard for requestPay, set before routing and cleared by abortCacheRequest or a failed login
	 * of type 0.
	 */
	private boolean openHandled = false;

	/**
	 * 是否在登陆之后需要重新调用支付
	 */
	private boolean needPayAfterLogin = false;

	public PayProcess(Context context) {
		// Keeps the application context, so toasts and version lookups do not depend on the
		// Activity being alive.
		this.context = context.getApplicationContext();
	}

	private void jumpPayAction(Activity activity) {
		// Sends command code 25 to the server side under the calling activity's package name.
		JumpCommand cmd = new JumpCommand(activity, 25, null);
		CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
	}

	private void handleLoginSuccess() {
		String ht = StringDecoder2.decode(new byte[]{}, 98) + handleType;
		Logger.debug(StringDecoder.decode(new byte[]{}, 104), ht);

		// Without an activity nothing can be replayed; this returns before resetRemember, so the
		// remembered request is kept.
		if(this.activity == null){
			Logger.error(StringDecoder.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 183));
			return;
		}

		switch(handleType){

		case 0:
			VivoUnionManager.getInstance().openGameCenter(activity);
			break;

		case 1:
			VivoUnionManager.getInstance().payAsync(activity, payInfo, payCallback);
			break;

		case 2:
			VivoUnionManager.getInstance().payWithMode(activity, payInfo, payCallback, payMode);
			break;
		}

		// Clearing after the replay means a later login event finds activity null and cannot
		// replay the same request twice.
		resetRemember();
	}

	private void handleLoginFailed() {
		// Only types 0 and 1 clear their guard flag; type 2 has no guard and only reports result
		// -1 with a toast.
		switch(handleType){
			case 0:
				VivoUnionManager.getInstance().onAccountLoggedIn(StringDecoder.decode(new byte[]{}, 0));
				openHandled = false;
				Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 129), Toast.LENGTH_SHORT).show();
				break;

			case 1:
				VivoUnionManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
				handled = false;
				Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 92), Toast.LENGTH_SHORT).show();
				break;

			case 2:
				VivoUnionManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
				Toast.makeText(context, StringDecoder.decode(new byte[]{}, 71), Toast.LENGTH_SHORT).show();
				break;
		}
		resetRemember();
	}

	private boolean checkoutOpenVersionLimit() {
		int vc = AppUtils.getVersionCode(context, StringDecoder2.decode(new byte[]{}, 114));
		// A negative version code makes the limit not apply; only 0 to 599 with low versions
		// allowed returns true, e.g. 500 makes requestPay return true without setting openHandled.
		if (vc < 0) {
			return false;
		}

		return vc < 600 && AppUtils.isLowVersionAllowed();
	}

	private void resetRemember() {
		handleType = -1;
		payInfo = null;
		payCallback = null;
		payMode = -1;
		activity = null;
		// When the version code is 0 or less, both guard flags are also cleared.
		if (AppUtils.getVersionCode(context, StringDecoder2.decode(new byte[]{}, 244)) <= 0) {
			abortCacheRequest();
		}
	}

	private boolean checkoutAutoPayOpenVersionLimit(int payType) {
		int vc = AppUtils.getVersionCode(context, StringDecoder.decode(new byte[]{}, 70));
		if (vc < 0) {
			return false;
		}
		// Only pay type 0 with a version code from 9 to 599 and low versions allowed lets startPay
		// return true early.
		if (payType == 0) {
			return vc < 600 && vc >= 9 && AppUtils.isLowVersionAllowed();
		}

		return false;
	}

	public void abortCacheRequest() {
		openHandled = false;
		handled = false;
	}

	public boolean isPayApkSupported() {
		return CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 138));
	}

	public boolean checkPayVersion(Activity activity) {
		// Stored first because handlePayFallback returns early when activity is null.
		this.activity = activity;

		int versionCode = AppUtils.getVersionCode(activity, StringDecoder.decode(new byte[]{}, 217));
		if (versionCode < 4200) {
			handlePayFallback(0, true, null);
			return false;
		}
		return true;
	}

	public boolean isPayAbilitySupported() {
		return CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 233));
	}

	public void checkPendingRetry() {
		String sd = StringDecoder2.decode(new byte[]{}, 159) + handleType + StringDecoder.decode(new byte[]{}, 125) + needPayAfterLogin;
		Logger.debug(StringDecoder2.decode(new byte[]{}, 191), sd);

		// The pending replay runs at most once per login success; the flag is cleared whether or
		// not it ran.
		if (needPayAfterLogin) {
			handleLoginSuccess();
		}
		needPayAfterLogin = false;
	}

	public void handlePayFallback(int stage, boolean defaultMethod, String data) {
		if(activity == null){
			Logger.error(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 199));
			return;
		}

		boolean finishing = activity.isFinishing();
		String ht = StringDecoder.decode(new byte[]{}, 1) + stage +
			StringDecoder2.decode(new byte[]{}, 228) + defaultMethod +
			StringDecoder2.decode(new byte[]{}, 252) + handleType +
			StringDecoder.decode(new byte[]{}, 40) + finishing;
		Logger.debug(StringDecoder2.decode(new byte[]{}, 247), ht);

		// Stages 0 and 101 jump to the client with type 26, a token (the manager's for stage 0,
		// the data argument for 101) and defaultMethod; otherwise defaultMethod true reports
		// failure and false replays, e.g. stage 5 with false calls handleLoginSuccess.
		if(!finishing && (stage == 0 || stage == 101)){
			String loginToken = (stage == 0) ? VivoUnionManager.getInstance().getToken() : data;

			HashMap<String, String> map = new HashMap<>();
			map.put(StringDecoder2.decode(new byte[]{}, 77), String.valueOf(26));
			map.put(StringDecoder2.decode(new byte[]{}, 230), loginToken);
			map.put(StringDecoder2.decode(new byte[]{}, 91), String.valueOf(defaultMethod));

			String jumpScheme = ActivityReporter.buildUrl(StringDecoder.decode(new byte[]{}, 133), map);
			JumpUtils.jumpToClientActivity(activity, jumpScheme, context.getPackageName(), null);
		}else if (defaultMethod) {
			handleLoginFailed();
		} else {
			handleLoginSuccess();
		}
	}

	public boolean checkPayVersionWithCode(Activity activity) {
		this.activity = activity;

		int versionCode = AppUtils.getVersionCode(activity, StringDecoder.decode(new byte[]{}, 59));
		// Same check as checkPayVersion but with a lower threshold of 3370.
		if (versionCode < 3370) {
			handlePayFallback(0, true, null);
			return false;
		}
		return true;
	}

	public void onLoginStateChanged(boolean isSuccess, boolean fromPay, int stage) {
		String ht = StringDecoder2.decode(new byte[]{}, 142) + isSuccess + StringDecoder2.decode(new byte[]{}, 166) + fromPay + StringDecoder2.decode(new byte[]{}, 74) + stage;
		Logger.debug(StringDecoder2.decode(new byte[]{}, 55), ht);

		// On failure, fromPay reports failure; otherwise the request is replayed and the current
		// time is saved.
		if (!isSuccess) {
			if(fromPay){
				handleLoginFailed();
			} else {
				handleLoginSuccess();
			}

			if(!fromPay){
				PackageInfoHelper.getInstance(context).saveTime(System.currentTimeMillis());
			}
		} else {
			// A ServicePluginLauncher user info replays at once; the flag is still set, but
			// checkPendingRetry then finds activity null after the reset and returns early.
			if (VivoUnionManager.getInstance().getUserInfo() instanceof ServicePluginLauncher) {
				handleLoginSuccess();
			}
			needPayAfterLogin = true;
		}
	}

	public boolean isCommandAbilitySupported() {
		return CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 210));
	}

	public boolean isVersionSupported(Context context) {
		int vc = AppUtils.getVersionCode(context, StringDecoder2.decode(new byte[]{}, 55));
		return vc >= 5320;
	}

	/**
	 * Returns true when the caller should proceed itself (guard set, or version 0 to 599
	 * supported); false when handled here by jump command or fallback.
	 */
	public boolean requestPay(Activity activity, int payMode) {
		String ht = StringDecoder2.decode(new byte[]{}, 212) + payMode;
		Logger.debug(StringDecoder2.decode(new byte[]{}, 52), ht);

		resetRemember();
		needPayAfterLogin = false;

		if (openHandled || checkoutOpenVersionLimit()) {
			return true;
		}
		openHandled = true;
		handleType = 0;
		this.activity = activity;

		int vc = AppUtils.getVersionCode(context, StringDecoder2.decode(new byte[]{}, 245));
		String vcAuto = RemoteConfig.getInstance().getValue(StringDecoder2.decode(new byte[]{}, 10), "");
		String autoPayEnabled = RemoteConfig.getInstance().getValue(StringDecoder.decode(new byte[]{}, 12), "");
		boolean autoEnable = Boolean.parseBoolean(autoPayEnabled);

		int autoPayVersionCode = -1;
		// An empty or unparsable remote value leaves -1, which no version code of 0 or more is
		// below, so the auto-pay condition cannot fail such codes.
		if (!TextUtils.isEmpty(vcAuto)) {
			try {
				autoPayVersionCode = Integer.parseInt(vcAuto);
			} catch (Exception e) {
				Logger.error(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 3), e);
			}
		}
		boolean supported = true;
		// Example: version 700, remote auto-pay code 800, auto-pay enabled and low versions not
		// allowed gives unsupported, so handlePayFallback runs.
		if ((vc < 9 && payMode == 0)
			|| (vc < 600 && payMode == 2)
			|| (vc < 600 && !AppUtils.isLowVersionAllowed())
				|| (vc < autoPayVersionCode && !AppUtils.isLowVersionAllowed() && autoEnable)) {
            supported = false;
		}

		// A negative version code always goes to the fallback, even when no condition above
		// matched.
		if (vc >= 0 && supported) {
			if (vc < 600) {
				Logger.debug(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 79));
				return true;
			} else if (vc >= 600) {
				Logger.debug(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 51));
				jumpPayAction(activity);
			}
		} else {
			handlePayFallback(0, true, null);
			Logger.debug(StringDecoder.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 148));
		}

		return false;
	}

	public boolean startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int payMode) {

		resetRemember();
		needPayAfterLogin = false;

		if (handled || checkoutAutoPayOpenVersionLimit(payMode)) {
			return true;
		}
		handled = true;
		handleType = 1;
		this.activity = activity;
		this.payInfo = payInfo;
		this.payCallback = payCallback;

		int vc = AppUtils.getVersionCode(context, StringDecoder.decode(new byte[]{}, 72));
		String vcAuto = RemoteConfig.getInstance().getValue(StringDecoder.decode(new byte[]{}, 239), "");
		String autoPayEnabled = RemoteConfig.getInstance().getValue(StringDecoder2.decode(new byte[]{}, 184), "");
		boolean autoEnable = Boolean.parseBoolean(autoPayEnabled);
		int autoPayVersionCode = -1;
		if (!TextUtils.isEmpty(vcAuto)) {
			try {
				autoPayVersionCode = Integer.parseInt(vcAuto);
			} catch (Exception e) {
				Logger.error(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 101), e);
			}
		}
		// Custom order numbers and withhold payments need a newer client
		boolean orderSupported = true;
		// Order checks take precedence: a CP order number needs version 1800 and a withhold
		// payment 2110, e.g. version 2000 with withhold falls back even if the mode is supported.
		if (payInfo != null) {
			if((!TextUtils.isEmpty(payInfo.getCpOrderNo()) && vc < 1800) ||
					(payInfo.isWithHoldPay() && vc < 2110)){
				orderSupported = false;
			}
		}

		boolean supported = true;
		if ((vc < 9 && payMode == 0)
				|| (vc < 600 && payMode == 2)
				|| (vc < 600 && !AppUtils.isLowVersionAllowed())
				|| (vc < autoPayVersionCode && !AppUtils.isLowVersionAllowed() && autoEnable)) {
			supported = false;
		}

		if (!orderSupported) {
			handlePayFallback(0, true, null);
		} else if (supported && vc >= 0) {
			// Versions 0 to 599 return true for the caller; 600 and above send the jump command
			// and return false.
			if (vc < 600) {
				Logger.debug(StringDecoder2.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 92));
				return true;
			} else if (vc >= 600) {
				Logger.debug(StringDecoder2.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 238));
				jumpPayAction(activity);
			}
		} else {
			handlePayFallback(0, true, null);
			Logger.debug(StringDecoder2.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 116));
		}

		return false;
	}

	/**
	 * Has no guard flag and remembers the request only when it jumps; every other case returns
	 * true so the caller continues.
	 */
	public boolean startPayWithCp(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int payMode, int payCpVersionCode, boolean cpDefaultAutoAndIntentPayMode) {
		resetRemember();
		needPayAfterLogin = false;

		int vc = AppUtils.getVersionCode(context, StringDecoder.decode(new byte[]{}, 174));

		String ht = StringDecoder.decode(new byte[]{}, 112) + vc;
		Logger.debug(StringDecoder2.decode(new byte[]{}, 28), ht);

		boolean notSupport = false;

		if(payInfo != null){
			if(!TextUtils.isEmpty(payInfo.getCpOrderNo()) && vc < 1800){
				notSupport = true;
			}
		}

		// Any version below 21, including a failed lookup, counts as unsupported.
		if (vc < 21) {
			notSupport = true;
		}

		if (vc < 600 && !AppUtils.isLowVersionAllowed()) {
			notSupport = true;
		}

		// cp配置了优先自动支付，但是引擎版本不支持
		if (cpDefaultAutoAndIntentPayMode && vc < 1500) {
			notSupport = true;
		}

		Activity delegateActivity = VivoUnionManager.getInstance().getCurrentActivity();
		// The jump goes from the manager's current activity, not the one passed in; with no
		// current activity the request is returned to the caller even if unsupported.
		if(notSupport && delegateActivity != null){

			handleType = 2;
			this.activity = activity;
			this.payInfo = payInfo;
			this.payCallback = payCallback;
			this.payMode = payMode;

			HashMap<String, String> map = new HashMap<>();
			map.put(StringDecoder2.decode(new byte[]{}, 172), String.valueOf(26));
			map.put(StringDecoder.decode(new byte[]{}, 38), VivoUnionManager.getInstance().getToken());
			// The default-method flag is always true here, so a later fallback for type 2 takes
			// the failure path.
			map.put(StringDecoder2.decode(new byte[]{}, 14), String.valueOf(true));
			String jumpScheme = ActivityReporter.buildUrl(StringDecoder2.decode(new byte[]{}, 81), map);

			JumpUtils.jumpToClientActivity(delegateActivity, jumpScheme, context.getPackageName(), null);

		}else{
			Logger.info(StringDecoder2.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 28) + notSupport + StringDecoder.decode(new byte[]{}, 193) + delegateActivity);
			return true;
		}

		return false;
	}
}
