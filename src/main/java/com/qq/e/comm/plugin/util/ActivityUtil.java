/*
 * Holds static Activity helpers. One unwraps a Context to the Activity beneath it. One moves this
 * app's task to the foreground when a stored setting and a permission allow it. One reports
 * whether an Activity is neither finishing nor destroyed.
 */
package com.qq.e.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;

import com.qq.e.comm.managers.GDTADManager;

import java.util.List;

import app.encrypted.strings.decoder.runtime.StringDecoder;
import app.encrypted.strings.decoder.runtime.StringDecoder2;

/**
 * activity相关工具
 */
public class ActivityUtil {

    /**
     * 递归包装拆包找真正的 Activity
     */
    public static Activity getActivity(Context context) {
        // Non-wrappers, null included, end the recursion with null. An Activity is itself a
        // ContextWrapper, so it passes this check. A wrapper around an Activity unwraps one level
        // per call until the Activity is reached.
        if (!(context instanceof ContextWrapper)) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return getActivity(((ContextWrapper) context).getBaseContext());
    }

    /**
     * 拉后台应用到前台
     */
    @SuppressLint("MissingPermission")
	public static void bringAppToFront() {
        // A stored integer setting with default 1; a value of 0 turns the feature off.
        int show = GDTADManager.getInstance().getSM().getInteger(
                StringDecoder.decode(new byte[]{}, 169), 1);
        if (show == 0) {
            return;
        }
    	try {
	    	Context ctx = GDTADManager.getInstance().getAppContext();
	    	// From API 23 the permission is checked at runtime. If it is not granted, the method
	    	// returns without doing anything.
	    	if (Build.VERSION.SDK_INT >= 23) {
				if (ctx
						.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 78))
						!= PackageManager.PERMISSION_GRANTED) {
					return;
				}
			}
	        ActivityManager activityManager = (ActivityManager)ctx
	                .getSystemService(StringDecoder2.decode(new byte[]{}, 200));
	        // Looks at up to 20 running tasks. The first whose top activity belongs to this
	        // package is moved to the front along with the home screen.
	        List<ActivityManager.RunningTaskInfo> appTasks =
	        		activityManager.getRunningTasks(20);
	        if (null != appTasks) {
		        for (ActivityManager.RunningTaskInfo task : appTasks) {
			        if (ctx.getPackageName().equals(task.topActivity.getPackageName())) {
				        activityManager.moveTaskToFront(task.id,
                                ActivityManager.MOVE_TASK_WITH_HOME);
				        return;
			        }
		        }
	        }
    	} catch (Exception e) {
    		// Every exception is logged and swallowed, so callers never see a failure.
    		GDTLogger2.log(StringDecoder.decode(new byte[]{}, 99), e);
    	}
    }
    
    /**
     * 判断Activity是否存活
     */
    public static boolean isActivityAlive(Activity activity) {
    	if (null == activity) {
    		return false;
    	}
    	boolean alive;
    	// isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
    	if (Build.VERSION.SDK_INT < 17) {
    		alive = !activity.isFinishing();
    	} else {
	    	alive = !(activity.isFinishing()
	    			|| activity.isDestroyed());
    	}
    	
    	return alive;
    }
}
