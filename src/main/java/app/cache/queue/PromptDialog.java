/*
 * Builds a prompt dialog whose layout and views are all found by resource name at runtime. init
 * runs from the constructor and takes one of two paths. If the main layout name resolves, it
 * inflates a RelativeLayout, finds its child views, and orders two sections by a stored layout
 * type. It then sizes the content, icon and close button for the screen's orientation and makes
 * the window full screen and transparent. Otherwise it shows a centered, wrap-content window built
 * from another layout, with its buttons hidden. The listener setters only take effect after init
 * has assigned the button fields.
 */
package app.cache.queue;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.mtrzz.vivo.R;

import java.text.DecimalFormat;

import app.ui.util.DimenUtils;
import app.cache.timing.DownloadPrefs;
import app.cache.timing.LogUtils;
import sdk.strings.codec.table.data.StringPool;
import sdk.strings.codec.table.data.StringTable;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 通用弹框
 */
public class PromptDialog extends Dialog {
    /**
     * View references filled by the first branch of init, which later replaces most of their
     * layout params; the fallback branch reassigns only activityButton and applicationButton.
     */
    public LinearLayout contentLayout;
    public ImageView iconView;
    public TextView marqueeTitle;
    public TextView progressText;
    public View activityButton;
    public View applicationButton;
    public ImageView closeButton;

    /**
     * Read by the button click handlers at click time, so a listener set after construction is
     * used without rewiring the buttons.
     */
    public View.OnClickListener activityListener = null;
    public View.OnClickListener applicationListener = null;

    /**
     * Value read from DownloadPrefs in init; 0 and 1 choose which section sits below the other,
     * and any other value keeps the inflated positions.
     */
    public int layoutType;
    public LinearLayout cacheLayout;
    public LinearLayout queueLayout;
    /**
     * Resource ids of the two sections, kept so the RelativeLayout BELOW rules can anchor one
     * section to the other.
     */
    public int cacheId;
    public int queueId;

    /**
     * All views are built here through init, so the setters below can be called right after
     * construction.
     */
    public PromptDialog(Context context, int progress, String title) {
        super(context);
        init(context, progress, title);
    }

    /**
     * Writes only to titleView, which only the fallback branch of init assigns; with the main
     * layout the call changes nothing. An empty title is ignored. A null title would throw on
     * length().
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0 && titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Takes a fraction: 0.42F becomes 42.0 and then 42, and 0.999F truncates to 99. Zero or
     * negative input leaves the text and its visibility unchanged, as does a null percentText.
     */
    public void setProgress(float progress) {
        if (progress > 0 && percentText != null) {
            percentText.setText(StringTable.decode(new byte[]{}, 195) + (int) (progress * 100.0F) + StringPool.decode(new byte[]{}, 154));

            percentText.setVisibility(View.VISIBLE);
            percentIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null listener hides the button and a non-null one shows it; the stored listener is what
     * the button's click handler forwards to.
     */
    public void setApplicationListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        applicationButton.setVisibility(visibility);
        this.applicationListener = listener;
    }

    public void setActivityListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        activityButton.setVisibility(visibility);
        this.activityListener = listener;
    }

    /**
     * Assigned only in the fallback branch of init and used by setTitle and setProgress.
     */
    public TextView titleView;
    public TextView percentText;
    public ImageView percentIcon;

    /**
     * Branches on whether the main layout resource exists: getIdentifier returns 0 for an unknown
     * name, so layoutId > 0 selects the full-screen RelativeLayout path.
     */
    public void init(Context context, int progress, String title) {
        Resources resources = getContext().getResources();
        String packageName = getContext().getPackageName();
        int layoutId = resources.getIdentifier(StringPool.decode(new byte[]{}, 82),
                StringTable.decode(new byte[]{}, 56),
                packageName);
        // Stored preference that decides section order below; read before inflation and logged
        // together with the incoming progress.
        layoutType = DownloadPrefs.getInt(StringTable.decode(new byte[]{}, 244), StringPool.decode(new byte[]{}, 162), 0);
        String string = StringPool.decode(new byte[]{}, 131) + layoutType + StringPool.decode(new byte[]{}, 56) + progress;
        LogUtils.log(StringTable.decode(new byte[]{}, 224), string);
      if (layoutId > 0) {
            RelativeLayout baseLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        Resources resources1 = getContext().getResources();
        String packageName1 = getContext().getPackageName();
        int id = resources1.getIdentifier(StringPool.decode(new byte[]{}, 138),
                StringPool.decode(new byte[]{}, 157),
                packageName1);
        Resources resources2 = getContext().getResources();
        String packageName2 = getContext().getPackageName();
        int iconId = resources2.getIdentifier(StringTable.decode(new byte[]{}, 212),
                StringTable.decode(new byte[]{}, 107),
                packageName2);
        // id and iconId are reused further down as RelativeLayout anchors for the icon (ABOVE id)
        // and the close button (RIGHT_OF iconId).
        contentLayout = baseLayout.findViewById(id);
        iconView = baseLayout.findViewById(iconId);

        Resources resources3 = getContext().getResources();
        String packageName3 = getContext().getPackageName();
        int kfdh = resources3.getIdentifier(StringPool.decode(new byte[]{}, 5),
                StringPool.decode(new byte[]{}, 203),
                packageName3);
        marqueeTitle = baseLayout.findViewById(kfdh);

        Resources resources4 = getContext().getResources();
        String packageName4 = getContext().getPackageName();
        int progressId = resources4.getIdentifier(StringTable.decode(new byte[]{}, 82),
                StringPool.decode(new byte[]{}, 2),
                packageName4);
        progressText = baseLayout.findViewById(progressId);

        Resources resources5 = getContext().getResources();
        String packageName5 = getContext().getPackageName();
        int activityButtonId = resources5.getIdentifier(StringTable.decode(new byte[]{}, 163),
                StringTable.decode(new byte[]{}, 25),
                packageName5);
        activityButton = baseLayout.findViewById(activityButtonId);

        Resources resources6 = getContext().getResources();
        String packageName6 = getContext().getPackageName();
        int applicationButtonId = resources6.getIdentifier(StringTable.decode(new byte[]{}, 118),
                StringPool.decode(new byte[]{}, 198),
                packageName6);
        applicationButton = baseLayout.findViewById(applicationButtonId);

        Resources resources7 = getContext().getResources();
        String packageName7 = getContext().getPackageName();
        int close = resources7.getIdentifier(StringTable.decode(new byte[]{}, 86),
                StringPool.decode(new byte[]{}, 2),
                packageName7);
        closeButton = baseLayout.findViewById(close);

            Resources resources8 = getContext().getResources();
            String packageName8 = getContext().getPackageName();
            cacheId = resources8.getIdentifier(StringPool.decode(new byte[]{}, 19),
                    StringPool.decode(new byte[]{}, 74),
                    packageName8);
            Resources resources9 = getContext().getResources();
            String packageName9 = getContext().getPackageName();
            queueId = resources9.getIdentifier(StringTable.decode(new byte[]{}, 2),
                    StringTable.decode(new byte[]{}, 9),
                    packageName9);
            cacheLayout = baseLayout.findViewById(cacheId);
            queueLayout = baseLayout.findViewById(queueId);
            // A fresh LayoutParams drops every rule and margin from the inflated XML, so only the
            // BELOW rule and the 10 dp top margin apply. For type 0 the queue section follows the
            // cache section; for type 1 the order is reversed.
            if (layoutType == 0) {
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                lp1.addRule(RelativeLayout.BELOW, cacheId);
                int dp10 = DimenUtils.dp2px(context, 10);
                lp1.topMargin = dp10;
                queueLayout.setLayoutParams(lp1);
            } else if (layoutType == 1) {
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                lp1.addRule(RelativeLayout.BELOW, queueId);
                int dp10 = DimenUtils.dp2px(context, 10);
                lp1.topMargin = dp10;
                cacheLayout.setLayoutParams(lp1);
            }

            // progress is an integer percent: 50 becomes 0.5 before formatting with the decoded
            // pattern, then gets a suffix. Zero or negative keeps the layout's own text.
            if (progress > 0) {
                DecimalFormat format = new DecimalFormat(StringTable.decode(new byte[]{}, 193));
                if (progressText != null) {
                    progressText.setText(format.format(progress / 100.0) + StringTable.decode(new byte[]{}, 34));
                }
            }

            // A TextView marquee scrolls only while the view is focused or selected, hence the
            // clickable, focusable-in-touch-mode and requestFocus steps.
            if (title.length() > 0 && marqueeTitle != null) {
                marqueeTitle.setText(title);
                marqueeTitle.setHorizontallyScrolling(true);

                // -1 makes the marquee repeat indefinitely.
                marqueeTitle.setMarqueeRepeatLimit(-1);
                marqueeTitle.setClickable(true);
                marqueeTitle.setFocusableInTouchMode(true);
                marqueeTitle.requestFocus();
                // Tapping the title takes focus back, so scrolling restarts after another view has
                // taken focus.
                marqueeTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        marqueeTitle.setClickable(true);
                        marqueeTitle.setFocusableInTouchMode(true);
                        marqueeTitle.requestFocus();
                    }
                });

            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // Forwards to whatever activityListener holds at click time; a tap while it is null
            // does nothing.
            activityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null) {
                        activityListener.onClick(v);
                    }
                }
            });

            applicationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (applicationListener != null) {
                        applicationListener.onClick(v);
                    }
                }
            });

            // Uses the default display's full size so the dialog can choose its geometry before
            // the content view is set.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            int iconWidth = DimenUtils.dp2px(getContext(), 60);
            int contentWidthNormal = DimenUtils.dp2px(getContext(), 350);
            String log = StringTable.decode(new byte[]{}, 240) + contentWidthNormal + StringPool.decode(new byte[]{}, 74) + width + StringPool.decode(new byte[]{}, 158) + height;
            LogUtils.log(StringPool.decode(new byte[]{}, 173), log);
            // Landscape: the content box is capped at the screen height so it fits vertically.
            // Worked example at 2 px per dp with a 720 px height: 350 dp gives 700 px, which is
            // not clamped; iconWidth is 120, so nw is 580. The content becomes 580 by 560 px, with
            // a bottom margin of -120 px.
            if (width > height) {
                if (contentWidthNormal > height) {
                    contentWidthNormal = height;
                }
                int nw = contentWidthNormal - iconWidth;
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(nw, nw - DimenUtils.dp2px(getContext(), 10));
                // The negative bottom margin together with CENTER_IN_PARENT shifts the centered
                // box relative to the icon that sits above it.
                lp1.bottomMargin = -iconWidth;
                lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(lp1);

                log = StringPool.decode(new byte[]{}, 76) + contentWidthNormal;
                LogUtils.log(StringPool.decode(new byte[]{}, 99), log);
                log = StringPool.decode(new byte[]{}, 218) + iconWidth;
                LogUtils.log(StringTable.decode(new byte[]{}, 30), log);

                // Icon width is the content width minus 70 dp on each side (700 − 280 = 420 px in
                // the example), and its height is iconWidth. It sits above the content box, and
                // its negative bottom margin pulls it down to overlap the box's top edge.
                int margin = DimenUtils.dp2px(getContext(), 70);
                lp1 = new RelativeLayout.LayoutParams(contentWidthNormal - margin * 2, iconWidth);
                int marginBottom = DimenUtils.dp2px(getContext(), -34);
                lp1.bottomMargin = marginBottom;
                int topMargin = DimenUtils.dp2px(getContext(), 10);
                lp1.topMargin = topMargin;
                lp1.addRule(RelativeLayout.ABOVE, id);
                lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(lp1);

                // Close button is a 40 dp square placed to the right of the icon, offset 10 dp
                // left and 18 dp down. This is done only in landscape; portrait keeps the inflated
                // params.
                int closeSize = DimenUtils.dp2px(getContext(), 40);
                lp1 = new RelativeLayout.LayoutParams(closeSize, closeSize);
                lp1.addRule(RelativeLayout.RIGHT_OF, iconId);
                int closeLeftMargin = DimenUtils.dp2px(getContext(), 10);
                lp1.leftMargin = closeLeftMargin;
                int closeTopMargin = DimenUtils.dp2px(getContext(), 18);
                lp1.topMargin = closeTopMargin;
                closeButton.setLayoutParams(lp1);
            } else {
                // Portrait: the content spans the width minus 30 dp per side, and its height is
                // the unclamped 350 dp value.
                int margin = DimenUtils.dp2px(getContext(), 30);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(MATCH_PARENT, contentWidthNormal);
                lp1.rightMargin = margin;
                lp1.leftMargin = margin;
                lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(lp1);

                // Icon spans the width minus 70 dp per side, is iconWidth tall, and overlaps the
                // content top by its -22 dp bottom margin.
                margin = DimenUtils.dp2px(getContext(), 70);
                lp1 = new RelativeLayout.LayoutParams(MATCH_PARENT, iconWidth);
                lp1.rightMargin = margin;
                lp1.leftMargin = margin;
                int marginBottom = DimenUtils.dp2px(getContext(), -22);
                lp1.bottomMargin = marginBottom;
                lp1.addRule(RelativeLayout.ABOVE, id);
                lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(lp1);
            }

            // Dialog window features must be requested before setContentView; after content is
            // added, the request throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);


            // The root fills the window, so the layout params set above alone decide where the
            // content, icon and close button appear on screen.
            setContentView(baseLayout, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

            Window aWindow = getWindow();
            // Zero decor padding, a transparent background and a MATCH_PARENT window let the
            // inflated root cover the whole screen, with no dimming behind.
            if (aWindow != null) {
                //去掉Dialog的阴影  
                aWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                aWindow.getDecorView().setPadding(0, 0, 0, 0);
                Drawable d = new ColorDrawable(Color.TRANSPARENT);
                aWindow.setBackgroundDrawable(d);

                aWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                aWindow.setDimAmount(0);
            }
        } else {
            // Fallback when the main layout name is missing: a centered window sized to its
            // content.
            String packageName1 = context.getPackageName();
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            p.width = WRAP_CONTENT;
            p.height = WRAP_CONTENT;
            dialogWindow.setAttributes(p);
            Resources resources1 = context.getResources();
            String packageName2 = context.getPackageName();
            int dialogLayoutId = resources1.getIdentifier(StringTable.decode(new byte[]{}, 178),
                    StringTable.decode(new byte[]{}, 15),
                    packageName2);
            ViewGroup dialogView = (ViewGroup) LayoutInflater.from(context).inflate(dialogLayoutId, null);

            // The only view found through a compiled id; all other ids in this file are resolved
            // by name at runtime.
            TextView kfdh = dialogView.findViewById(R.id.txt_kfdh);
            kfdh.setText(StringTable.decode(new byte[]{}, 124));
            // The content must be set first, because Dialog.findViewById below searches the
            // window's content views.
            setContentView(dialogView);
            int bg = context.getResources().getIdentifier(StringTable.decode(new byte[]{}, 112),
                    StringTable.decode(new byte[]{}, 185), packageName1);
            getWindow().setBackgroundDrawableResource(bg);
            // Same percent handling as the main branch: 50 becomes 0.5 before formatting.
            if (progress > 0) {
                DecimalFormat dFormat = new DecimalFormat(StringPool.decode(new byte[]{}, 164));
                Resources resources2 = context.getResources();
                String packageName3 = context.getPackageName();
                int progressId = resources2.getIdentifier(StringTable.decode(new byte[]{}, 50),
                        StringPool.decode(new byte[]{}, 8),
                        packageName3);
                TextView progressView = findViewById(progressId);
                if (progressView != null) {
                    progressView.setText(dFormat.format(progress / 100.0) + StringPool.decode(new byte[]{}, 62));
                }
            }
            // Focus setup comes before setText here; like the main branch, it keeps the marquee
            // scrolling, but no click handler re-requests focus.
            if (title.length() > 0) {
                Resources resources2 = context.getResources();
                String packageName3 = context.getPackageName();
                int kfdh2 = resources2.getIdentifier(StringTable.decode(new byte[]{}, 139),
                        StringTable.decode(new byte[]{}, 223),
                        packageName3);
                TextView kfdhView = findViewById(kfdh2);
                if (kfdhView != null) {
                    kfdhView.setHorizontallyScrolling(true);
                    kfdhView.setMarqueeRepeatLimit(-1);
                    kfdhView.setClickable(true);
                    kfdhView.setFocusableInTouchMode(true);
                    kfdhView.requestFocus();

                    kfdhView.setText(title);
                }
            }

            Resources resources2 = context.getResources();
            String packageName3 = context.getPackageName();
            int percentId = resources2.getIdentifier(StringPool.decode(new byte[]{}, 81),
                    StringPool.decode(new byte[]{}, 157),
                    packageName3);
            // Looked up here so setProgress can later fill in the text and make both the text and
            // the icon visible.
            percentText = findViewById(percentId);

            Resources resources3 = context.getResources();
            String packageName4 = context.getPackageName();
            int percentIconId = resources3.getIdentifier(StringTable.decode(new byte[]{}, 124),
                    StringTable.decode(new byte[]{}, 65),
                    packageName4);
            percentIcon = findViewById(percentIconId);

            Resources resources4 = context.getResources();
            String packageName5 = context.getPackageName();
            int close = resources4.getIdentifier(StringPool.decode(new byte[]{}, 114),
                    StringTable.decode(new byte[]{}, 87),
                    packageName5);
            // A local variable, so the closeButton field is not assigned on this path.
            ImageButton closeButton = findViewById(close);
            if (closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            Resources resources5 = context.getResources();
            String packageName6 = context.getPackageName();
            int activityButtonId = resources5.getIdentifier(StringPool.decode(new byte[]{}, 173),
                    StringTable.decode(new byte[]{}, 34),
                    packageName6);
            activityButton = findViewById(activityButtonId);
            if (activityButton != null) {
                activityButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activityListener != null) {
                            activityListener.onClick(v);
                        }
                    }
                });
            }
            // Hidden by default; setActivityListener with a non-null listener shows it again.
            activityButton.setVisibility(View.GONE);
            Resources resources6 = context.getResources();
            String packageName7 = context.getPackageName();
            int applicationButtonId = resources6.getIdentifier(StringTable.decode(new byte[]{}, 145),
                    StringTable.decode(new byte[]{}, 190),
                    packageName7);
            applicationButton = findViewById(applicationButtonId);
            if (applicationButton != null) {
                applicationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (applicationListener != null) {
                            applicationListener.onClick(v);
                        }
                    }
                });
            }
            // Hidden by default; setApplicationListener with a non-null listener shows it again.
            applicationButton.setVisibility(View.GONE);

            Resources resources7 = context.getResources();
            String packageName8 = context.getPackageName();
            int titleId = resources7.getIdentifier(StringPool.decode(new byte[]{}, 1),
                    StringTable.decode(new byte[]{}, 122),
                    packageName8);
            // The view that setTitle writes to after construction.
            titleView = findViewById(titleId);
        }
    }
}
