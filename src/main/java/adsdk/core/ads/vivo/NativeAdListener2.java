/*
 * Handles vivo native express ad callbacks for one request and routes each event either to that
 * request or, when its id is -1, to static AdRequest.report calls keyed by position id. On ready
 * it wraps the view in an AdContainer, forwards the view's video events to the container's
 * listener, and sets the request callback plus the container's delegate and retry. It then stores
 * the view and size in the owner and, depending on a request parameter and the id, attaches the
 * container, loads the ad or opens a splash. The owner's mNativeViews, mSizes, splashView and
 * lastClickId are shared with other code through the owner.
 */
package adsdk.core.ads.vivo;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import ad.base.base.core.core.StringDecoder;
import ad.base.base.core.core.TextDecoder;
import app.ads.splash.AdHost;
import app.cache.timing.IntPair;
import app.cache.timing.LogUtils;
import ads.mediation.core.base.AdManager;
import ads.mediation.base.AdRequest;
import ads.mediation.core.tracking.state.ShowTracker;
import app.ads.banner.container.AdContainer;
import app.ui.util.DimenUtils;

/**
 * Listener for a native express ad request: keeps the loaded view in the owner
 * and forwards click, close, failure, ready and show events to the request.
 */
public class NativeAdListener2 implements UnifiedVivoNativeExpressAdListener {

	/**
	 * Owner whose maps and fields receive the loaded view, its size and the last shown id.
	 */
	public final ActivityProvider owner;
	public final AdRequest adRequest;
	/**
	 * Stored in owner.mSizes under the request id once the ad is ready.
	 */
	public final IntPair size;

	public NativeAdListener2(ActivityProvider owner, AdRequest adRequest, IntPair size) {
		this.owner = owner;
		this.adRequest = adRequest;
		this.size = size;
	}

	@Override
	public synchronized void onAdClick(VivoNativeExpressView view) {
		LogUtils.logDebug(StringDecoder.decode(new byte[] {}, 118), TextDecoder.decode(new byte[] {}, 192));
		// Close-view resizing happens only when this request parameter equals the decoded value.
		if (TextUtils.equals(adRequest.getParam(TextDecoder.decode(new byte[] {}, 108)), StringDecoder.decode(new byte[] {}, 11)))
		{
			// Reads the view that onAdReady stored under this id; getCloseView may return null,
			// which the next check allows for.
			VivoNativeExpressView view1 = (VivoNativeExpressView) owner.mNativeViews.get(adRequest.getId());
			RelativeLayout layout = owner.getCloseView(view1);
			if(layout != null) {
				ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
				// The size change applies only when the close view sits in a LinearLayout; other
				// layout params are left as they are.
				if (layoutParams instanceof LinearLayout.LayoutParams) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
					// Width and height are both 20 dp, converted to pixels with the host
					// activity's application.
					params.height = params.width = DimenUtils.dp2px(AdHost.obtain().getActivity().getApplication(), 20f);
					params.gravity = Gravity.CENTER_VERTICAL;
					params.rightMargin = 0;
					LogUtils.logDebug(StringDecoder.decode(new byte[] {}, 77), TextDecoder.decode(new byte[] {}, 29));
				}
			}
		}
		// An id of -1 has no request-level handling, so the click is only reported by position id.
		if (adRequest.getId() != -1) {
			adRequest.handleClick();
		} else {
			AdRequest.report(TextDecoder.decode(new byte[] {}, 225), AdRequest.Event.CLICK, adRequest.getPosId());
		}
	}

	@Override
	public void onAdClose(VivoNativeExpressView view) {
		LogUtils.logDebug(StringDecoder.decode(new byte[] {}, 102), StringDecoder.decode(new byte[] {}, 33));
		// If the parameter does not match, the request's entry is cleared from AdManager; if it
		// matches, the owner closes the splash instead.
		if (!TextUtils.equals(adRequest.getParam(StringDecoder.decode(new byte[] {}, 115)), StringDecoder.decode(new byte[] {}, 111))) {
			AdManager.getInstance().clear(adRequest.getId());
		} else {
			owner.closeSplash(adRequest);
		}
		if (TextUtils.equals(adRequest.getType(), StringDecoder.decode(new byte[] {}, 189))) {
			adRequest.notifyClosed();
		}
		// The request is released and the view destroyed only after the close notifications above
		// have run.
		adRequest.release();
		view.destroy();
	}

	@Override
	public void onAdFailed(VivoAdError e) {
		LogUtils.logDebug(TextDecoder.decode(new byte[] {}, 51), TextDecoder.decode(new byte[] {}, 150) + e.getCode() + TextDecoder.decode(new byte[] {}, 58) + e.getMsg());
		if (adRequest.getId() != -1) {
			// The int error code becomes a String through concatenation with "".
			adRequest.onFailed(TextDecoder.decode(new byte[] {}, 29), "", "" + e.getCode(), e.getMsg());
		} else {
			// With id -1, a FAILED report is followed by a LOAD_END report for the same position.
			AdRequest.report(StringDecoder.decode(new byte[] {}, 140), AdRequest.Event.FAILED, adRequest.getPosId());
			AdRequest.report(StringDecoder.decode(new byte[] {}, 86), AdRequest.Event.LOAD_END, adRequest.getPosId());
		}
	}

	@Override
	public void onAdReady(VivoNativeExpressView view) {
		// The request is marked ready before the null check, so a null view still counts as ready
		// and then fails.
		adRequest.markReady();
		if (view == null) {
			adRequest.onFailed(StringDecoder.decode(new byte[] {}, 81), StringDecoder.decode(new byte[] {}, 149), "", "");
			return;
		}

		AdContainer container = new AdContainer(AdManager.getInstance().getApplication(), adRequest);
		container.setTag(StringDecoder.decode(new byte[] {}, 173));
		container.bind(view);
		//mediaListener
		view.setMediaListener(new MediaListener() {
			@Override
			public void onVideoStart() {
				LogUtils.logWarn(StringDecoder.decode(new byte[] {}, 37), TextDecoder.decode(new byte[] {}, 67));
				// Each video callback checks for a listener first; onVideoStart signals both load
				// and start-play, and onVideoCached only logs.
				if (container.getListener() != null) {
					container.getListener().onVideoLoad();
					container.getListener().onVideoAdStartPlay();
				}
			}

			@Override
			public void onVideoPlay() {
				LogUtils.logWarn(StringDecoder.decode(new byte[] {}, 123), StringDecoder.decode(new byte[] {}, 103));
				if (container.getListener() != null) {
					container.getListener().onVideoAdContinuePlay();
				}
			}

			@Override
			public void onVideoPause() {
				LogUtils.logWarn(TextDecoder.decode(new byte[] {}, 193), StringDecoder.decode(new byte[] {}, 15));
				if (container.getListener() != null) {
					container.getListener().onVideoAdPaused();
				}
			}

			@Override
			public void onVideoError(VivoAdError e) {
				LogUtils.logInfo(TextDecoder.decode(new byte[] {}, 179), TextDecoder.decode(new byte[] {}, 43) + e.getCode() + TextDecoder.decode(new byte[] {}, 178) + e.getMsg());
				if (container.getListener() != null) {
					container.getListener().onVideoError(e.getCode(), e.getMsg());
				}
			}

			@Override
			public void onVideoCompletion() {
				LogUtils.logInfo(TextDecoder.decode(new byte[] {}, 10), StringDecoder.decode(new byte[] {}, 60));
				if (container.getListener() != null) {
					container.getListener().onVideoAdComplete();
				}
			}

			@Override
			public void onVideoCached() {
				LogUtils.logInfo(TextDecoder.decode(new byte[] {}, 17), TextDecoder.decode(new byte[] {}, 145));
			}
		});

		// These callbacks keep this listener, and delegate and retry also keep the view.
		adRequest.setCallback(new RequestCallback(this));
		container.setDelegate(new DelegateCallback(this, view));
		container.setRetry(new RetryCallback(this, view));

		// The size is stored for every id, including -1.
		owner.mSizes.put(adRequest.getId(), size);
		// If the parameter does not match, the view is kept and the container attached; otherwise
		// the splash path below runs.
		if (!TextUtils.equals(adRequest.getParam(StringDecoder.decode(new byte[] {}, 168)), StringDecoder.decode(new byte[] {}, 201))) {
			LogUtils.logInfo(TextDecoder.decode(new byte[] {}, 132), StringDecoder.decode(new byte[] {}, 141) + adRequest.getId());
			owner.mNativeViews.put(adRequest.getId(), view);
			adRequest.attach(container);
		} else {
			LogUtils.logInfo(StringDecoder.decode(new byte[] {}, 85), StringDecoder.decode(new byte[] {}, 188) + adRequest.getId());
			if (adRequest.getId() != -1) {
				owner.mNativeViews.put(adRequest.getId(), view);
				adRequest.loadAd();
			} else {
				// With id -1, the view goes into splashView and the splash opens with a null
				// second argument.
				owner.splashView = view;
				AdRequest.report(StringDecoder.decode(new byte[] {}, 92), AdRequest.Event.READY, adRequest.getPosId());
				owner.openSplash(adRequest, null);
			}
		}
	}

	@Override
	public synchronized void onAdShow(VivoNativeExpressView view) {
		// A repeated show for the id already in lastClickId returns early, so each request counts
		// only one show in a row.
		if (adRequest.getId() == owner.lastClickId) {
			return;
		}
		owner.lastClickId = adRequest.getId();

		LogUtils.logDebug(StringDecoder.decode(new byte[] {}, 182), StringDecoder.decode(new byte[] {}, 247));
		// The static tracker position is set before show or report runs.
		ShowTracker.currentPosition = adRequest.getAdPosition();
		if (adRequest.getId() != -1) {
			adRequest.show();
		} else {
			AdRequest.report(TextDecoder.decode(new byte[] {}, 57), AdRequest.Event.SHOW, adRequest.getPosId());
		}

		// notifyClosed runs when the type matches neither decoded value.
		if (!(TextUtils.equals(adRequest.getType(), StringDecoder.decode(new byte[] {}, 0)) || TextUtils.equals(adRequest.getType(), TextDecoder.decode(new byte[] {}, 124)))) {
			adRequest.notifyClosed();
		}
	}
}
