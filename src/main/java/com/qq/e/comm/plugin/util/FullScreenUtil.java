/*
 * Saves and restores the screen state around a video player's full-screen mode: whether the player
 * is playing, whether the activity's action bar is showing, and whether the window has
 * FLAG_FULLSCREEN. getFullScreenFlags packs these three states into a bit mask. setFullScreenFlags
 * reads such a mask back to resume or pause the player, show or hide the action bar, and clear or
 * set the full-screen flag. enterFullScreen pauses the player, hides the action bar and sets the
 * flag. The activity is found by unwrapping ContextWrapper chains, and the player through
 * VideoPlayer.from.
 */
package com.qq.e.comm.plugin.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.WindowManager;

import com.qq.e.comm.plugin.video.PlayerController;
import com.qq.e.comm.plugin.video.VideoPlayer;

import app.guard.strings.decode.core.StringDecoder;
import app.guard.strings.decode.core.StringDecoder2;

public class FullScreenUtil {

	// Bit mask of the parameter indicates the action bar is shown.
	private static final int MASK_ENTER = 0x1;

	// Bit mask of the parameter indicates the action bar is hidden.
	private static final int MASK_EXIT = 0x2;

	// Bit mask of the parameter indicates the player is playing.
	private static final int MASK_PLAYING = 0x4;

	// Bit mask of the parameter indicates the player is paused.
	private static final int MASK_PAUSED = 0x8;

	// Bit mask of the parameter indicates the status bar is shown.
	private static final int MASK_STATUSBAR_SHOW = 0x10;

	// Bit mask of the parameter indicates the status bar is hidden.
	private static final int MASK_STATUSBAR_HIDE = 0x20;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int getFullScreenFlags(Context context) {
		// Each state sets at most one bit of its pair, and none when its source is missing; a
		// playing player, a hidden action bar and no FLAG_FULLSCREEN give 0x4 | 0x2 | 0x10 = 0x16.
		int flags = 0;

		VideoPlayer player = VideoPlayer.from(context);
		if (null != player) {
			if (isPlayerPlaying(player)) {
				flags |= MASK_PLAYING;
			} else {
				flags |= MASK_PAUSED;
			}
		}

		Activity activity = getActivity(context);
		if (null != activity) {
			// getActionBar returns null when the activity's theme has no action bar, and then
			// neither action-bar bit is set.
			ActionBar actionBar = activity.getActionBar();
			if (null != actionBar) {
				if (actionBar.isShowing()) {
					flags |= MASK_ENTER;
				} else {
					flags |= MASK_EXIT;
				}
			}

			WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
			if (null != attributes) {
				// Only the FLAG_FULLSCREEN bit of the window flags is tested; all other window
				// flags are ignored.
				if ((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0) {
					flags |= MASK_STATUSBAR_HIDE;
				} else {
					flags |= MASK_STATUSBAR_SHOW;
				}
			}
		}

		return flags;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void setFullScreenFlags(Context context, int flags) {
		VideoPlayer player = VideoPlayer.from(context);
		if (null != player) {
			// PLAYING is checked before PAUSED, so a mask with both bits set resumes playback;
			// with neither bit set, the player is left alone.
			if ((flags & MASK_PLAYING) > 0) {
				applyPlayerState(player, true);
			} else if ((flags & MASK_PAUSED) > 0) {
				applyPlayerState(player, false);
			}
		}

		Activity activity = getActivity(context);
		if (null != activity) {
			ActionBar actionBar = activity.getActionBar();
			if (null != actionBar) {
				// Here the hide bit wins when both bits are set, but for the status bar below the
				// show bit wins; a mask of 0x16 resumes playback, hides the bar and clears
				// FLAG_FULLSCREEN.
				if ((flags & MASK_EXIT) > 0) {
					actionBar.hide();
				} else if ((flags & MASK_ENTER) > 0) {
					actionBar.show();
				}
			}

			if ((flags & MASK_STATUSBAR_SHOW) > 0) {
				activity.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else if ((flags & MASK_STATUSBAR_HIDE) > 0) {
				activity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	private static void applyPlayerState(VideoPlayer player, boolean isPlaying) {
		PlayerController controller = player.getController();
		if (controller != null) {
			// setStateFlag(false) is called before every resume or pause done through this helper;
			// a player with no controller is skipped entirely.
			controller.setStateFlag(false);

			// If the player state was playing, resume it. Otherwise, pause it.
			if (isPlaying) {
				controller.resume();
			} else {
				controller.pause();
			}
		}
	}

	public static boolean isSdkAtLeastIcs() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	private static boolean isPlayerPlaying(VideoPlayer player) {
		boolean isPlaying = false;

		PlayerController controller = player.getController();
		if (null != controller) {
			isPlaying = controller.isPlaying();
		}

		return isPlaying;
	}

	/**
	 * Returns true only when the named class loads and the SDK level is at least 14; a missing
	 * class gives false instead of an exception.
	 */
	public static boolean checkCompatLegacy() {
		boolean compatible = false;

		try {
			Class.forName(StringDecoder2.decode(new byte[]{},74));
			if (Build.VERSION.SDK_INT >= 14) {
				compatible = true;
			}
		} catch (ClassNotFoundException e) {
			// Nothing to do.
		}

		return compatible;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void enterFullScreen(Context context) {
		VideoPlayer player = VideoPlayer.from(context);
		if (null != player) {
			// The player is paused no matter what state it is in, so a state that must be restored
			// later has to be read with getFullScreenFlags before this call.
			applyPlayerState(player, false);
		}

		Activity activity = getActivity(context);
		if (null != activity) {
			ActionBar actionBar = activity.getActionBar();
			if (null != actionBar) {
				actionBar.hide();
			}

			// Passing FLAG_FULLSCREEN as both value and mask sets that flag and leaves every other
			// window flag unchanged.
			activity.getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Same test as checkCompatLegacy, but it loads a different class name.
	 */
	public static boolean checkCompat() {
		boolean compatible = false;

		try {
			Class.forName(StringDecoder.decode(new byte[]{},163));
			if (Build.VERSION.SDK_INT >= 14) {
				compatible = true;
			}
		} catch (ClassNotFoundException e) {
			// Nothing to do.
		}

		return compatible;
	}

	/**
	 * Base contexts are unwrapped recursively until an Activity is found; a null context, or a
	 * chain that ends at a context that is neither an Activity nor a ContextWrapper, gives null.
	 */
	public static Activity getActivity(Context context) {
		Activity activity = null;
		if (context != null) {
			if (context instanceof Activity) {
				activity = (Activity) context;
			} else if (context instanceof ContextWrapper) {
				activity = getActivity(((ContextWrapper) context)
						.getBaseContext());
			}
		}

		return activity;
	}
}
