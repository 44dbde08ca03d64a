/*
 * Builds a screen that shows stored device and configuration values, lets the user edit a set of
 * them, and writes them back through DeviceInfo when the save control is clicked. In onCreate,
 * unless UnlockState.unlocked is already true, the notice layout is hidden and a non-cancelable
 * dialog asks for a code made of a decoded prefix plus today's date, formatted in the default
 * locale. A match sets that shared static flag and shows the layout again. The inputs are then
 * filled from DeviceInfo, two spinners copy their picked item into a text field, and read-only
 * views show device identifiers, ad host settings and ConfigStore lookups. Listeners reach the
 * views through the static accessors below, passing the activity.
 */
package com.p.i;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.config.ConfigStore;
import com.device.util.DeviceInfo;
import com.yh.mtrzz.vivo.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.sdk.core.config.ads.ActivityProvider;
import app.ads.splash.AdHost;
import app.cache.timing.LogUtils;
import app.sdk.core.util.ids.Logger;
import app.common.common.util.util.StringDecoder;
import app.common.common.util.util.StringDecoder2;
import app.state.util.UnlockState;

public class SettingsActivity extends Activity {

    /**
     * Root of the settings content. It is assigned and made invisible only on the locked path, and
     * the positive dialog button makes it visible once the code matches.
     */
    public View layoutNotice;

    /**
     * Inputs and spinners filled from DeviceInfo in onCreate and read back in the same pairing by
     * the save listener. Each is null until onCreate has reached its findViewById.
     */
    public EditText inputCode;
    public Spinner spinnerTimezone;
    public Spinner spinnerAuth;
    public EditText inputApiKey;
    public Spinner spinnerApiKey;
    public Spinner spinnerMode;
    public EditText inputConfigKey;
    public EditText inputDateCode;
    public Spinner spinnerSecurity;
    public Spinner spinnerCipher;
    public Spinner spinnerLanguage;
    public EditText inputPassword;
    public EditText inputHost;
    public Spinner spinnerSource;
    /**
     * Shows the ConfigStore.decodeValue result for the text in inputConfigKey after the lookup
     * button is clicked.
     */
    public TextView tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById below, or those lookups return
        // null.
        setContentView(R.layout.ck_);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because the dialog, not the activity, hosts it. editText is
        // captured so the positive button can read the typed code.
        final View dialogView = inflater.inflate(R.layout.nef, null);
        AlertDialog.Builder builder;
        final EditText editText = dialogView.findViewById(R.id.p8v);
        // The settings stay hidden until the date-based code is entered in the dialog.
        if (!UnlockState.unlocked) {
            layoutNotice = findViewById(R.id.rn);
            layoutNotice.setVisibility(View.INVISIBLE);
            // The date pattern is decoded and formatted once, here. dateString is final and
            // captured, so the button compares against the date when the screen opened. For
            // example, a screen opened before midnight and confirmed after still expects the
            // earlier date.
            Locale param = Locale.getDefault();
            String modelKey = StringDecoder2.decode(new byte[]{}, 141);
            SimpleDateFormat dateFormatter = new SimpleDateFormat(modelKey, param);
            final String dateString = dateFormatter.format(new Date());
            // versionKey is only logged, under a decoded tag. The code that unlocks is built
            // separately at confirm time from a different decoded prefix.
            String versionKey = StringDecoder2.decode(new byte[]{}, 242) + dateString;
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 241), versionKey);
            builder = new AlertDialog.Builder(this)
                    .setTitle(StringDecoder2.decode(new byte[]{}, 110))
                    .setView(dialogView)
                    .setNegativeButton(StringDecoder.decode(new byte[]{}, 51), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel closes both the dialog and the activity, so the locked screen
                            // cannot be used without the code.
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton(StringDecoder.decode(new byte[]{}, 94), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Before the check, a field declared on the dialog's superclass,
                                // looked up by a decoded name, is set to false. A reflection
                                // failure is only printed, and the comparison below still runs.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(new byte[]{}, 207));
                                field.setAccessible(true);
                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The expected code is a decoded prefix followed by dateString. It is
                            // compared with equals against the raw input, so the match is exact,
                            // with no trimming and no case folding.
                            String code = StringDecoder2.decode(new byte[]{}, 88) + dateString;
                            // a code that is not known (empty) opens nothing
                            if (!code.isEmpty() && editText.getText().toString().equals(code)) {
                                // The flag is static, so later openings of this activity in the
                                // same process skip the dialog.
                                UnlockState.unlocked = true;
                                getLayoutNotice(SettingsActivity.this).setVisibility(View.VISIBLE);
                                try {
                                    // On a match, the superclass field found under another decoded
                                    // name is set to true before the dialog is dismissed.
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecoder2.decode(new byte[]{}, 212));
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            } else {
                                // A wrong entry only shows a toast, and the listener does not
                                // dismiss the dialog itself.
                                Toast.makeText(SettingsActivity.this, StringDecoder2.decode(new byte[]{}, 33), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            AlertDialog dialog = builder.create();
            // Not cancelable, so the back key and outside touches do not close it; only the two
            // buttons end it.
            dialog.setCancelable(false);
            dialog.show();
        }

        inputCode = this.findViewById(R.id.ybu);
        inputCode.setText(DeviceInfo.getStoredValue());

        inputDateCode = this.findViewById(R.id.z93);
        inputDateCode.setText(DeviceInfo.getStoredId2());

        spinnerTimezone = this.findViewById(R.id.p3i);
        // Each two-way spinner selects position 0 when the stored string equals a decoded value,
        // and position 1 otherwise. Save writes back the selected item's text, not the position.
        // For example, any other stored value selects position 1, and a save then stores that
        // item's string.
        if (DeviceInfo.getStoredId3().equals(StringDecoder.decode(new byte[]{}, 2))) {
            spinnerTimezone.setSelection(0);
        } else {
            spinnerTimezone.setSelection(1);
        }

        spinnerSecurity = this.findViewById(R.id.dqv);
        if (DeviceInfo.getCachedChannel().equals(StringDecoder.decode(new byte[]{}, 113))) {
            spinnerSecurity.setSelection(0);
        } else {
            spinnerSecurity.setSelection(1);
        }

        inputPassword = this.findViewById(R.id.dmi);
        inputPassword.setText(DeviceInfo.getUserChannel());

        spinnerAuth = this.findViewById(R.id.s56);
        if (DeviceInfo.getInstallSource().equals(StringDecoder2.decode(new byte[]{}, 65))) {
            spinnerAuth.setSelection(0);
        } else {
            spinnerAuth.setSelection(1);
        }

        spinnerMode = this.findViewById(R.id.c_v);
        if (DeviceInfo.getFallbackChannel().equals(StringDecoder.decode(new byte[]{}, 175))) {
            spinnerMode.setSelection(0);
        } else {
            spinnerMode.setSelection(1);
        }

        spinnerCipher = this.findViewById(R.id.g3f);
        if (DeviceInfo.getRateCount().equals(StringDecoder2.decode(new byte[]{}, 145))) {
            spinnerCipher.setSelection(0);
        } else {
            spinnerCipher.setSelection(1);
        }

        inputHost = this.findViewById(R.id.xxb);
        inputHost.setText(DeviceInfo.getStoredKey());

        this.spinnerSource = findViewById(R.id.xxr);
        // selected before the listener, so that the first layout leaves the stored value in the field
        spinnerSource.setSelection(0, false);
        // Choosing an entry replaces inputHost's text with the item's string form, overwriting
        // whatever was typed or loaded.
        spinnerSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getInputHost(SettingsActivity.this).setText(String.valueOf(getSpinnerSource(SettingsActivity.this).getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        inputApiKey = this.findViewById(R.id.p03);
        inputApiKey.setText(DeviceInfo.getSafeStoredValue());

        this.spinnerApiKey = findViewById(R.id.sxo);
        // Follows the same pattern as the source spinner: it is preset before its listener is
        // attached, and choosing an entry overwrites inputApiKey.
        spinnerApiKey.setSelection(0, false);
        spinnerApiKey.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getInputApiKey(SettingsActivity.this).setText(String.valueOf(getSpinnerApiKey(SettingsActivity.this).getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerLanguage = this.findViewById(R.id.ipw);
        // Unlike the others, this spinner maps a stored int. A value of 1 selects position 1 and
        // anything else selects position 0. Save stores getSelectedItemPosition, not the item
        // text.
        if (DeviceInfo.getStoredInt() == 1) {
            spinnerLanguage.setSelection(1);
            // Only when the stored int is 1, a settings builder is reset, enabled, applied and
            // built, and its ad id is passed to the logger and to the ad host.
            ActivityProvider.SettingsBuilder settingsBuilder = new ActivityProvider.SettingsBuilder();
            settingsBuilder.reset();
            settingsBuilder.setEnabled(true);
            settingsBuilder.apply();
            ActivityProvider provider = settingsBuilder.build();
            if (provider != null) {
                Logger.getInstance().setAdId(provider.getAdId());
            }
            AdHost.obtain().setAdId(provider.getAdId());
        } else {
            spinnerLanguage.setSelection(0);
        }

        this.findViewById(R.id.ap4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save writes every view back through its own DeviceInfo setter. Text fields store
                // their text, the language spinner stores its position, and the other spinners
                // store their selected item's string. Nothing is validated, so an empty field is
                // stored as an empty string.
                DeviceInfo.setStoredCode(getInputCode(SettingsActivity.this).getText().toString());
                DeviceInfo.saveStoredId(getInputDateCode(SettingsActivity.this).getText().toString());
                DeviceInfo.saveLastVersion(getSpinnerTimezone(SettingsActivity.this).getSelectedItem().toString());
                DeviceInfo.saveChannelId(getSpinnerSecurity(SettingsActivity.this).getSelectedItem().toString());
                DeviceInfo.setStoredOther(getInputPassword(SettingsActivity.this).getText().toString());
                DeviceInfo.setStoredList(getSpinnerAuth(SettingsActivity.this).getSelectedItem().toString());
                DeviceInfo.setStoredVersion(getSpinnerMode(SettingsActivity.this).getSelectedItem().toString());
                DeviceInfo.saveKeyValue(getSpinnerCipher(SettingsActivity.this).getSelectedItem().toString());
                DeviceInfo.saveFallbackName(getInputHost(SettingsActivity.this).getText().toString());
                DeviceInfo.saveChannel(getInputApiKey(SettingsActivity.this).getText().toString());
                DeviceInfo.setStoredInt(getSpinnerLanguage(SettingsActivity.this).getSelectedItemPosition());
                Toast.makeText(SettingsActivity.this, StringDecoder2.decode(new byte[]{}, 64), Toast.LENGTH_SHORT).show();
            }
        });

        this.findViewById(R.id.c3m).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without saving, so edits not yet saved are lost.
                finish();
            }
        });

        inputConfigKey = this.findViewById(R.id.d_5);
        tv = this.findViewById(R.id.dqp);
        this.findViewById(R.id.zp2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" means a null result from decodeValue is shown as the text
                // "null".
                getTextVersion(SettingsActivity.this).setText("" + ConfigStore.decodeValue(getInputConfigKey(SettingsActivity.this).getText().toString()));
            }
        });

        TextView textCachedDeviceToken = this.findViewById(R.id.rro);
        // This and the read-only views below are filled once, at creation. They are not refreshed
        // after a save, so they show values from when the screen opened.
        textCachedDeviceToken.setText(DeviceInfo.getCachedDeviceToken());

        TextView textDeviceIdHash = this.findViewById(R.id.zub);
        textDeviceIdHash.setText(DeviceInfo.getDeviceIdHash());

        TextView textCachedDeviceId = this.findViewById(R.id.mv5);
        textCachedDeviceId.setText(DeviceInfo.getCachedDeviceId());

        TextView textCachedDeviceId2 = this.findViewById(R.id.myy);
        textCachedDeviceId2.setText(DeviceInfo.getCachedDeviceId2());

        TextView textStoredId = this.findViewById(R.id.if8);
        textStoredId.setText(DeviceInfo.getStoredId());

        TextView textDeviceToken = this.findViewById(R.id.wxg);
        textDeviceToken.setText(DeviceInfo.getDeviceToken());

        TextView textAppSignature = this.findViewById(R.id.id0);
        textAppSignature.setText(DeviceInfo.getAppSignature());

        TextView textUniqueId = this.findViewById(R.id.w3e);
        textUniqueId.setText(DeviceInfo.getUniqueId());

        TextView textVersionInfo = this.findViewById(R.id.e8w);
        // Shows the version name and version code joined by a decoded separator.
        textVersionInfo.setText(DeviceInfo.getVersionName() + StringDecoder2.decode(new byte[]{}, 58) + DeviceInfo.getVersionCode());


        TextView textSecure = this.findViewById(R.id.rsw);
        // Shows the result of requestSecure, called with two decoded arguments.
        textSecure.setText(DeviceInfo.requestSecure(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 5)));

        TextView textSdkConfig = this.findViewById(R.id.q2g);
        // The + "" turns any object into its string form, and null into "null".
        textSdkConfig.setText(AdHost.obtain().getSdkConfig() + "");

        TextView textSplashConfig = this.findViewById(R.id.pq);
        textSplashConfig.setText(AdHost.obtain().getSplashConfig() + "");

        TextView textYty = this.findViewById(R.id.yty);
        // Each view from here on shows ConfigStore.decodeValue for a fixed decoded key. As with
        // the lookup button, a null result appears as "null".
        textYty.setText(ConfigStore.decodeValue(StringDecoder2.decode(new byte[]{}, 127)) + "");

        TextView textL8q = this.findViewById(R.id.l8q);
        textL8q.setText(ConfigStore.decodeValue(StringDecoder.decode(new byte[]{}, 242)) + "");

        TextView textWun = this.findViewById(R.id.wun);
        textWun.setText(ConfigStore.decodeValue(StringDecoder2.decode(new byte[]{}, 84)) + "");

        TextView textSai = this.findViewById(R.id.sai);
        textSai.setText(ConfigStore.decodeValue(StringDecoder.decode(new byte[]{}, 19)) + "");

        TextView textO6s = this.findViewById(R.id.o6s);
        textO6s.setText(ConfigStore.decodeValue(StringDecoder.decode(new byte[]{}, 120)) + "");

        TextView textSlv = this.findViewById(R.id.slv);
        textSlv.setText(ConfigStore.decodeValue(StringDecoder.decode(new byte[]{}, 207)) + "");

        TextView textN0b = this.findViewById(R.id.n0b);
        textN0b.setText(ConfigStore.decodeValue(StringDecoder2.decode(new byte[]{}, 249)) + "");

        TextView textIk5 = this.findViewById(R.id.ik5);
        textIk5.setText(ConfigStore.decodeValue(StringDecoder.decode(new byte[]{}, 90)) + "");

        TextView textIzg = this.findViewById(R.id.izg);
        textIzg.setText(ConfigStore.decodeValue(StringDecoder.decode(new byte[]{}, 251)) + "");

        TextView textCaj = this.findViewById(R.id.caj);
        textCaj.setText(ConfigStore.decodeValue(StringDecoder2.decode(new byte[]{}, 98)) + "");

        TextView textUy2 = this.findViewById(R.id.uy2);
        textUy2.setText(ConfigStore.decodeValue(StringDecoder.decode(new byte[]{}, 180)) + "");

        TextView textQvs = this.findViewById(R.id.qvs);
        textQvs.setText(ConfigStore.decodeValue(StringDecoder.decode(new byte[]{}, 202)) + "");
    }

    /**
     * Static accessors used by the anonymous listeners. Each returns the activity's field as it
     * stands, which is null if onCreate has not assigned it.
     */
    public static Spinner getSpinnerApiKey(SettingsActivity activity) {
        return activity.spinnerApiKey;
    }

    public static TextView getTextVersion(SettingsActivity activity) {
        return activity.tv;
    }

    public static EditText getInputPassword(SettingsActivity activity) {
        return activity.inputPassword;
    }

    public static Spinner getSpinnerAuth(SettingsActivity activity) {
        return activity.spinnerAuth;
    }

    public static EditText getInputHost(SettingsActivity activity) {
        return activity.inputHost;
    }

    public static EditText getInputDateCode(SettingsActivity activity) {
        return activity.inputDateCode;
    }

    public static Spinner getSpinnerMode(SettingsActivity activity) {
        return activity.spinnerMode;
    }

    public static Spinner getSpinnerCipher(SettingsActivity activity) {
        return activity.spinnerCipher;
    }

    public static Spinner getSpinnerTimezone(SettingsActivity activity) {
        return activity.spinnerTimezone;
    }

    public static EditText getInputConfigKey(SettingsActivity activity) {
        return activity.inputConfigKey;
    }

    public static Spinner getSpinnerSecurity(SettingsActivity activity) {
        return activity.spinnerSecurity;
    }

    public static EditText getInputCode(SettingsActivity activity) {
        return activity.inputCode;
    }

    public static Spinner getSpinnerLanguage(SettingsActivity activity) {
        return activity.spinnerLanguage;
    }

    /**
     * Returns null when the activity opened already unlocked, because layoutNotice is assigned
     * only on the locked path. Its one caller runs only on that path.
     */
    public static View getLayoutNotice(SettingsActivity activity) {
        return activity.layoutNotice;
    }

    public static Spinner getSpinnerSource(SettingsActivity activity) {
        return activity.spinnerSource;
    }

    /**
     * Read by the api key spinner's listener and by save. It returns whatever view onCreate
     * stored.
     */
    public static EditText getInputApiKey(SettingsActivity activity) {
        return activity.inputApiKey;
    }

}
