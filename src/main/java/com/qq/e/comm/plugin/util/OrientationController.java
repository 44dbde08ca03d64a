/*
 * Lets the device's tilt switch an Activity between portrait, landscape and reverse landscape, and
 * also allows a manual switch. An OrientationEventListener maps sensor angles to bands, calls
 * setRequestedOrientation on the weakly held Activity and notifies an OrientationCallback.
 * currentOrientation records the state as 0 for portrait, 1 for landscape and 2 for reverse
 * landscape. The listener stays off until setListening(true). toggleOrientation sets
 * portraitLocked, which makes sensor readings leave the screen alone until the device is turned to
 * match.
 */
package com.qq.e.comm.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

import app.guard.strings.codec.core.StringDecoder;

public class OrientationController {
  private boolean listening;
  private OrientationEventListener orientationListener;
  private int currentOrientation;
  private int pendingOrientation;
  private OrientationCallback callback;
  /**
   * Set by toggleOrientation. While it is true, the sensor handler never calls
   * setRequestedOrientation or the callback; it only clears the flag once the angle agrees.
   */
  private boolean portraitLocked;
  private boolean reverseLocked;
  private boolean landscapeHeld;
  private WeakReference<Activity> activityRef;

  /**
   * The Activity is held weakly so the controller does not keep it alive. The listener is built
   * here but stays disabled until setListening(true).
   */
  public OrientationController(Activity activity) {
    this.activityRef = new WeakReference<Activity>(activity);
    this.ensureListener(activity.getApplicationContext());
  }

  /**
   * After this call, toggleOrientation only logs, because the Activity reference is gone.
   */
  public void stop() {
    if (this.orientationListener != null) {
      this.orientationListener.disable();
      this.activityRef = null;
    }

  }

  public void setCallback(OrientationCallback callback) {
    this.callback = callback;
  }

  public void setListening(boolean listening) {
    this.listening = listening;
    if (listening) {
      this.orientationListener.enable();
    } else {
      this.orientationListener.disable();
    }

  }

  /**
   * From portrait (0) it requests landscape and sets state 1; from either landscape state it
   * requests portrait and sets state 0. If the Activity has been collected, portraitLocked is
   * still set but nothing else changes.
   */
  public void toggleOrientation() {
    if (this.activityRef == null) {
      GDTLogger2.log(StringDecoder.decode(new byte[]{}, 38));
    } else {
      this.portraitLocked = true;
      if (this.currentOrientation == 0) {
        if (this.activityRef != null && this.activityRef.get() != null) {
          ((Activity)this.activityRef.get()).setRequestedOrientation(0);
          if (this.callback != null) {
            this.callback.onLandscape();
          }

          this.currentOrientation = 1;
          this.reverseLocked = false;
        }
      } else if (this.activityRef != null && this.activityRef.get() != null) {
        ((Activity)this.activityRef.get()).setRequestedOrientation(1);
        if (this.callback != null) {
          this.callback.onPortrait();
        }

        this.currentOrientation = 0;
        this.landscapeHeld = false;
      }
    }

  }

  private void ensureListener(Context applicationContext) {
    if (this.orientationListener == null) {
      // Bands: 240 to 300 degrees is landscape, 61 to 119 is reverse landscape, and 0 to 30 or 330
      // and above is portrait. Other angles are ignored, including -1, which is reported while the
      // device lies flat.
      this.orientationListener = new OrientationEventListener(applicationContext) {
        @Override
        public void onOrientationChanged(int degrees) {
          // the sensor is only followed while this system setting is switched on
          boolean settingEnabled = Settings.System.getInt(applicationContext.getContentResolver(), StringDecoder.decode(new byte[]{}, 210), 0) == 1;
          // The default of 0 means a missing setting counts as off.
          if (settingEnabled) {
            if ((degrees < 0 || degrees > 30) && degrees < 330) {
              if (degrees >= 240 && degrees <= 300) {
                // Under a manual lock, turning to landscape while the state is already 1, or while
                // landscapeHeld is set, releases the lock, sets reverseLocked and adopts state 1.
                // The orientation is not requested again.
                if (OrientationController.this.portraitLocked) {
                  if (OrientationController.this.currentOrientation == 1 || OrientationController.this.landscapeHeld) {
                    OrientationController.this.reverseLocked = true;
                    OrientationController.this.portraitLocked = false;
                    OrientationController.this.currentOrientation = 1;
                  }

                  return;
                }

                // Already landscape: repeated readings in this band cause no further request or
                // callback.
                if (OrientationController.this.currentOrientation == 1) {
                  return;
                }

                OrientationController.this.pendingOrientation = 0;
                if (OrientationController.this.callback != null) {
                  OrientationController.this.callback.onLandscape();
                }

                if (OrientationController.this.activityRef != null && OrientationController.this.activityRef.get() != null) {
                  ((Activity)OrientationController.this.activityRef.get()).setRequestedOrientation(0);
                  OrientationController.this.currentOrientation = 1;
                }
              } else if (degrees > 60 && degrees < 120) {
                if (OrientationController.this.portraitLocked) {
                  if (OrientationController.this.currentOrientation == 2 || OrientationController.this.landscapeHeld) {
                    OrientationController.this.reverseLocked = true;
                    OrientationController.this.portraitLocked = false;
                    OrientationController.this.currentOrientation = 2;
                  }

                  return;
                }

                if (OrientationController.this.currentOrientation == 2) {
                  return;
                }

                OrientationController.this.pendingOrientation = 0;
                if (OrientationController.this.callback != null) {
                  OrientationController.this.callback.onReverseLandscape();
                }

                if (OrientationController.this.activityRef != null && OrientationController.this.activityRef.get() != null) {
                  ((Activity)OrientationController.this.activityRef.get()).setRequestedOrientation(8);
                  OrientationController.this.currentOrientation = 2;
                }
              } else {
                return;
              }

              OrientationController.this.portraitLocked = false;
            } else {
              // Example: the device is upright at 10 degrees and toggle requests landscape (state
              // 1, reverseLocked false). Readings near 10 degrees return here and keep landscape.
              // Turning to 270 releases the lock with reverseLocked true, and coming back to 10
              // then requests portrait.
              if (OrientationController.this.portraitLocked) {
                if (OrientationController.this.currentOrientation > 0 && !OrientationController.this.reverseLocked) {
                  return;
                }

                // landscapeHeld stays set until toggleOrientation next requests portrait.
                OrientationController.this.landscapeHeld = true;
                OrientationController.this.portraitLocked = false;
                OrientationController.this.currentOrientation = 0;
                return;
              }

              // Already portrait: no request and no callback.
              if (OrientationController.this.currentOrientation <= 0) {
                return;
              }

              OrientationController.this.pendingOrientation = 1;
              if (OrientationController.this.callback != null) {
                OrientationController.this.callback.onPortrait();
              }

              if (OrientationController.this.activityRef != null && OrientationController.this.activityRef.get() != null) {
                ((Activity)OrientationController.this.activityRef.get()).setRequestedOrientation(1);
                OrientationController.this.currentOrientation = 0;
              }
            }
          }

        }
      };
    }
  }

  /**
   * Notified by both toggleOrientation and the sensor handler, but onReverseLandscape comes only
   * from the sensor.
   */
  public interface OrientationCallback {
    void onPortrait();

    void onLandscape();

    void onReverseLandscape();
  }
}
