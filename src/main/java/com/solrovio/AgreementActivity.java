/*
 * Shows a privacy-agreement screen as a centered window. Its body text carries tappable spans that
 * open pages through RemoteConfig, and its close, agree and disagree buttons all go through one
 * tag-based onClick. Agreeing saves through AgreementStore, calls open() on its application when
 * set, and finishes. Closing or disagreeing may first show a confirmation dialog built by
 * createMyDialog, depending on the version from getAgreementFlag; otherwise it resets the store,
 * calls close() and finishes. onCreate must run the orientation step and SplashConfig.init before
 * any label, text or flag is read, and the back key never leaves the screen.
 */
package com.solrovio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.yh.mtrzz.vivo.R;

import core.agreement.AgreementStore;
import core.agreement.widget.PopupDialog;
import app.config.loader.SplashConfig;
import app.config.RemoteConfig;
import core.platform.common.service.stats.AndroidUtil;
import core.platform.common.util.log.ActivityUtil;
import app.cache.timing.LogUtils;
import core.res.text.internal.codec.StringDecoder;
import core.res.text.internal.codec.TextDecoder;

/**
 * Handles its own button and icon clicks: the buttons are told apart by integer tags, and the age
 * icon, which has no tag, by its view id.
 */
public class AgreementActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * Root of the screen layout; it is made INVISIBLE while the confirmation dialog is up and
     * VISIBLE again when the user returns to the screen.
     */
    private View rootView = null;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    /**
     * Kept in a field so the anonymous listeners built inside showCancelDialog can cancel the
     * dialog that contains them; each showCancelDialog call replaces it.
     */
    private Dialog cancelDialog;
    /**
     * Copied from SplashConfig.getFlag() in onCreate; values 1 to 3 pick the age icon, and the
     * same value is passed to getLabel when the icon is tapped.
     */
    public int flag =0;//标记适龄标签
    /**
     * Read from the launching intent in onCreate, defaulting to 0, and passed to every
     * RemoteConfig page-opening call made from the text links.
     */
    public int companyIndex = 0;

    private final String TAG = TextDecoder.decode(new byte[]{}, 77);
    /**
     * 关闭弹框，不保存协议版本信息
     */
    private void closeDialog() {
        // 记录为重置状态
        AgreementStore.get(AgreementActivity.this).reset();
        // The store's application may be null, so close() is only called when it is set; reset()
        // has already run either way.
        if (AgreementStore.get(this).application != null) {
            AgreementStore.get(this).application.close();
        }
        finish();
    }

    /**
     * 用于创建dialog
     *
     * @param context       Context
     * @param msg           内容
     * @param sureTxt       确定按钮Text
     * @param cancelTxt     取消按钮Text
     * @param positiveClick 确定按钮回调
     * @param negativeClick 取消按钮回调
     * @param closeDialog   关闭按钮回调
     * @return Dialog
     */
    private Dialog createMyDialog(Context context, String msg, String sureTxt, String cancelTxt,
                                  View.OnClickListener positiveClick, View.OnClickListener negativeClick, View.OnClickListener closeDialog) {
        // The constructor and setContentView get the same layout, and every findViewById below
        // depends on that layout holding these ids.
        Dialog dialog = new PopupDialog(context, 330, -2, R.layout.j1i, R.style.u6t);
        dialog.setContentView(R.layout.j1i);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.eoc);
        Button btnPositive = (Button) dialog.findViewById(R.id.btn_positive);
        Button btnNegative = (Button) dialog.findViewById(R.id.btn_negative);
        ImageView close = (AppCompatImageView) dialog.findViewById(R.id.xhj);

        // Without LinkMovementMethod the ClickableSpans in the text would draw but never receive
        // taps.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 1 selects the dialog's shorter strings and smaller span offsets; the screen body
        // uses type 0.
        SpannableStringBuilder builder = createSpannableString(1);
        tvMsg.setText((CharSequence) builder, TextView.BufferType.SPANNABLE);
        btnPositive.setText(sureTxt);
        btnNegative.setText(cancelTxt);

        // A null listener leaves that control with no click handler rather than failing.
        if (positiveClick != null) {
            btnPositive.setOnClickListener(positiveClick);
        }
        if (negativeClick != null) {
            btnNegative.setOnClickListener(negativeClick);
        }
        if(closeDialog!=null){
            close.setOnClickListener(closeDialog);
        }

        return dialog;
    }

    /**
     * Builds the linked text with spans at fixed character offsets, so the offsets must match the
     * chosen resource string or setSpan throws IndexOutOfBoundsException. Type 0 links characters
     * 7–12, 14–19 and 21–28 (7+6, 14+6, 21+8 as exclusive ends); type 1 links 2–5, 7–10 and 12–17.
     * Any type other than 1 gets the type 0 layout.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        String privacyName = SplashConfig.instance().getText();
        String privacyText;
        // An empty name selects the two-link wording; a non-empty name selects the three-link
        // wording that the third span at privacyPos relies on.
        if (TextUtils.isEmpty(privacyName)) {
            privacyText = getResources().getString(R.string.b4m);
        } else {
            privacyText = getResources().getString(R.string.tyq);
        }
        int startPos = 7;
        int privacyLevelPos = 14;
        int privacyPos = 21;
        int privacyWordCount = 6;
        int privacyPicPos = 8;
        // Type 1 replaces both the offsets and the string, so offsets and text always change
        // together.
        if (type == 1) {
            startPos = 2;
            privacyLevelPos = 7;
            privacyPos = 12;
            privacyWordCount = 4;
            privacyPicPos = 6;
            if (TextUtils.isEmpty(privacyName)) {
                privacyText = getResources().getString(R.string.esn);
            } else {
                privacyText = getResources().getString(R.string.wgl);
            }
        }


        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(privacyText);

        // Colour spans cover the same ranges as the clickable spans below; the third range is
        // coloured only in the non-empty-name case.
        if (TextUtils.isEmpty(privacyName)) {
            builder.setSpan(new ForegroundColorSpan(
                            Color.parseColor(TextDecoder.decode(new byte[]{}, 175))
                    ), startPos, startPos + privacyWordCount, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(
                            Color.parseColor(StringDecoder.decode(new byte[]{}, 72))
                    ), privacyLevelPos, privacyLevelPos + privacyWordCount,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        } else {
            builder.setSpan(new ForegroundColorSpan(
                            Color.parseColor(StringDecoder.decode(new byte[]{}, 197))
                    ), startPos, startPos + privacyWordCount, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(
                            Color.parseColor(TextDecoder.decode(new byte[]{}, 19))
                    ), privacyLevelPos, privacyLevelPos + privacyWordCount,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(
                            Color.parseColor(StringDecoder.decode(new byte[]{}, 220))
                    ), privacyPos, privacyPos + privacyPicPos,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }
        // First link: logs a trace and opens the page from RemoteConfig.openPage for the current
        // companyIndex.
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // 点击事件处理逻辑
                AndroidUtil.trace(TextDecoder.decode(new byte[]{}, 125));
                RemoteConfig.instance().openPage(AgreementActivity.this, companyIndex);
            }

            // Draw state sets the link colour and removes the default underline that ClickableSpan
            // would otherwise apply.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 26)));
                ds.setUnderlineText(false);
            }
        }, startPos, startPos + privacyWordCount, 0);

        // Second link, over the privacyLevelPos range, opens the level page instead.
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // 点击事件处理逻辑
                RemoteConfig.instance().openLevelPage(AgreementActivity.this, companyIndex);
                AndroidUtil.trace(StringDecoder.decode(new byte[]{}, 221));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 89)));
                ds.setUnderlineText(false);
            }
        }, privacyLevelPos, privacyLevelPos + privacyWordCount, 0);


        // The third link exists only when the name is non-empty, matching the three-link string
        // chosen above.
        if (!TextUtils.isEmpty(privacyName)){
            builder.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // 点击事件处理逻辑
                    RemoteConfig.instance().openTarget(AgreementActivity.this,companyIndex);
                    AndroidUtil.trace(TextDecoder.decode(new byte[]{}, 178));

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 65)));
                    ds.setUnderlineText(false);
                }
            }, privacyPos, privacyPos + privacyPicPos,
                    0);
        }


        return builder;
    }

    /**
     * RemoteConfig returns -1 when it has no version; that case is treated as version 6, which
     * asks for confirmation on both close and disagree.
     */
    private int getAgreementFlag() {
        int version = RemoteConfig.instance().getVersion();
        return version != -1 ? version : 6;
    }

    /**
     * 弹出 取消弹窗
     */
    private void showCancelDialog(int agreementFlag) {
        AndroidUtil.trace(TextDecoder.decode(new byte[]{}, 38));
        // The positive button repeats the agree path of tag 2: save, call open() if an application
        // is set, then finish.
        cancelDialog = createMyDialog(this, "", getString(R.string.ur4), getString(R.string.w9o), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.trace(StringDecoder.decode(new byte[]{}, 3));
                cancelDialog.cancel();
                AgreementStore.get(AgreementActivity.this).save();
                if (AgreementStore.get(AgreementActivity.this).application != null) {
                    AgreementStore.get(AgreementActivity.this).application.open();
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.trace(StringDecoder.decode(new byte[]{}, 194));
                // For versions 3 and 6 the negative button quits through closeDialog. For the
                // other versions that reach here (2 and 5), it returns to the agreement screen.
                // Example: close on version 2 shows this dialog, and its negative button restores
                // rootView.
                if (agreementFlag == 3 || agreementFlag == 6) {
                    closeDialog();
                }else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
                    // The dialog's close icon always returns to the agreement screen, whatever the
                    // version.
                    @Override
                    public void onClick(View v) {
                        AndroidUtil.trace(TextDecoder.decode(new byte[]{}, 190));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
            }
        });

        // Back and outside taps cannot dismiss the dialog, so one of the three handlers always
        // runs and restores or finishes the screen.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // Hides the agreement screen behind the dialog; each path back to the screen sets it
        // VISIBLE again.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // The tags are set as boxed ints in onCreate, so the cast unboxes them; a non-Integer
            // tag would throw ClassCastException.
            int intTag = (int) v.getTag();
            switch (intTag) {
                case 1:
                    // 关闭
                    AndroidUtil.trace(TextDecoder.decode(new byte[]{}, 190));
                    int agreementFlag = getAgreementFlag();
                    // Close asks for confirmation on versions 2, 3, 5 and 6; on any other version
                    // it resets and quits at once.
                    if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;

                case 2:
                    AndroidUtil.trace(TextDecoder.decode(new byte[]{}, 226));
                    // 记录为保存状态
                    AgreementStore.get(AgreementActivity.this).save();
                    // 调用框架完成回调
                    if (AgreementStore.get(this).application != null) {
                        AgreementStore.get(this).application.open();
                    }
                    finish();

                    break;
                case 3:
                    // 不同意
                    AndroidUtil.trace(StringDecoder.decode(new byte[]{}, 241));
                    int agreementFlagStatus = getAgreementFlag();
                    // Disagree asks for confirmation only on versions 5 and 6; otherwise it quits
                    // at once.
                    if(agreementFlagStatus==5|| agreementFlagStatus==6){
                        showCancelDialog(agreementFlagStatus);
                    }else {
                        closeDialog();
                    }

                    break;
            }
        }else{
            // Views without a tag are ignored unless they are the age icon; an empty label shows
            // nothing.
            if (v.getId() == R.id.b33) {//适龄标签图片
                String msg = SplashConfig.instance().getLabel(this, flag);
                if(!TextUtils.isEmpty(msg)){
                    SplashConfig.instance().show(this,msg);
                }
            }
        }

    }

    /**
     * 根据设备调整屏幕方向
     */
    private void adaptScreenOrientation() {
        // targetSdk >= 28 且系统版本为 8.0/8.1 时不设置屏幕方向
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // On these system versions with this target SDK, only a warning is logged and no
            // orientation is requested; in all other cases the orientation comes from
            // SplashConfig.
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 104),
                    StringDecoder.decode(new byte[]{}, 43));
        } else {
            setRequestedOrientation(SplashConfig.instance().getOrientation());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 适配屏幕方向
        adaptScreenOrientation();

        // Must run before the labels, flag and text below are read from SplashConfig.
        SplashConfig.instance().init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d1j);
        rootView = (View) findViewById(R.id.a4g);
        // Makes the activity's window full width, sized to its content in height and centered, so
        // it looks like a dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView textview3 = (TextView) findViewById(R.id.vn7);
        TextView textview4 = (TextView) findViewById(R.id.qb6);
        TextView textview5 = (TextView) findViewById(R.id.u9a);
        // All three label views start hidden; each is shown only when some label contains its key.
        textview3.setVisibility(View.GONE);
        textview4.setVisibility(View.GONE);
        textview5.setVisibility(View.GONE);
        String[] labels = SplashConfig.instance().getLabels();
        // A null or empty label array falls back to showing textview4 alone.
        if(labels!=null && labels.length>0){
            // Each label is checked against all three keys, so one label can reveal several views.
            for (int i=0;i<SplashConfig.instance().getLabels().length;i++){
                String label = SplashConfig.instance().getLabels()[i];
                if (label.contains(StringDecoder.decode(new byte[]{}, 11))){
                    textview4.setVisibility(View.VISIBLE);
                    textview4.setText(getResources().getString(R.string.m_0) +getResources().getString(R.string.hfe));
                }
                if (label.contains(StringDecoder.decode(new byte[]{}, 204))){
                    textview3.setVisibility(View.VISIBLE);
                    textview3.setText(getResources().getString(R.string.j0h) +getResources().getString(R.string.mh2));
                }
                if (label.contains(TextDecoder.decode(new byte[]{}, 252))){
                    textview5.setVisibility(View.VISIBLE);
                    textview5.setText(getResources().getString(R.string.aje) +getResources().getString(R.string.dt3));
                }

            }

        }else{
            textview4.setVisibility(View.VISIBLE);
            textview4.setText(getResources().getString(R.string.m_0) +getResources().getString(R.string.hfe));
        }

        // companyIndex must be set before any link is tapped, since the span listeners read the
        // field at click time.
        companyIndex = this.getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 41), 0);
        TextView content = (TextView) findViewById(R.id.fs1);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = createSpannableString(0);
        content.setText((CharSequence) builder, TextView.BufferType.SPANNABLE);
        closeBtn = (Button) findViewById(R.id.qbv);
        // Tag 1 is close, 3 is disagree and 2 is agree, matching the switch in onClick.
        closeBtn.setTag(1);
        nagativeBtn = (Button)findViewById(R.id.o8k);
        nagativeBtn.setTag(3);
        positiveBtn = (Button)findViewById(R.id.wb8);
        positiveBtn.setTag(2);

        ageAppropriateTips = (ImageView)findViewById(R.id.b33);

        LogUtils.logWarn(TextDecoder.decode(new byte[]{}, 127), TextDecoder.decode(new byte[]{}, 68) + SplashConfig.instance().getFlag());
        flag=SplashConfig.instance().getFlag();
         // Flags 1 to 3 show their own icon; any other value hides the icon, though it stays
         // clickable through onClick.
         switch (flag) {
             case 1:
                 ageAppropriateTips.setVisibility(View.VISIBLE);
                 ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.vbi));
                 break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.bk1));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.n6v));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);


        int versionType = getAgreementFlag();
        // The disagree button appears only for versions 4, 5 and 6, including the -1 fallback to
        // 6.
        if (versionType == 4 || versionType == 5 || versionType == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        ActivityUtil.init(this);
        AndroidUtil.trace(TextDecoder.decode(new byte[]{}, 19));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false skips Activity's default touch handling, which can finish a dialog-style
        // activity when a touch lands outside its window.
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key leaves the buttons as the only way off the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
