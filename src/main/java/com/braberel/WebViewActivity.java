/*
 * Hosts one web page whose URL, title and close flag come from the launching intent. The screen
 * adds a loading view, an error overlay with a retry action and a title bar. PageClient shows and
 * hides the loading view and overlay around each load and records failures in errorState, which
 * onPageFinished reads and only the retry click clears. ChromeClient fills in the title, shows
 * script alerts and passes file-picker requests to openFileChooser; the answer returns through
 * onActivityResult via the shared filePathCallback. JsBridge lets page script close the activity
 * or set result codes 2 and 3, and DownloadHandler asks in a dialog before submitting a download
 * to DownloadManager.
 */
package com.braberel;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.mtrzz.vivo.R;

import java.math.BigDecimal;

import app.base.text.codec.strings.StringDecoder;
import app.base.text.codec.strings.StringDecoder2;
import app.ui.launch.PageInfo;
import app.sdk.core.util.download.DownloadManager;
import app.cache.timing.LogUtils;

public class WebViewActivity extends Activity {

    /**
     * Spinner shown while a page loads; every use checks it for null, because findViewById returns
     * null when the layout lacks the id.
     */
    public View loadingView = null;
    public WebView webView;
    /**
     * Error overlay holding the retry action; it is hidden at start and again whenever a new page
     * starts loading.
     */
    public RelativeLayout overlayLayout;
    public TextView actionText;
    /**
     * Latest load progress from ChromeClient, in the 0 to 100 range that WebView reports.
     */
    public int progress;
    // Set to 1 once a page failed to load, so the overlay is shown when loading finishes
    public int errorState = 0;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPackageName();

        // Views are looked up right after inflation, and the code below assumes this layout
        // supplies the web view, the overlay and the action text without null checks.
        setContentView(R.layout.x95);
        loadingView = findViewById(R.id.veq);
        overlayLayout = findViewById(R.id.lr1);
        actionText = findViewById(R.id.d00);
        overlayLayout.setVisibility(View.GONE);

        TextView tv = (TextView) findViewById(R.id.w50);
        if (tv != null) {
            // The label text is replaced only when the device language differs from the decoded
            // language code.
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[0], 181))) {
                tv.setText(StringDecoder.decode(new byte[0], 128));
            }
        }

        webView = findViewById(R.id.kuu);
        final WebSettings settings = webView.getSettings();
        // JavaScript must stay enabled for page script and for the JsBridge object added below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if(Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(true);
        }

        final Intent intent = getIntent();
        // The URL, close flag and title are read from intent extras under decoded keys; the title
        // also selects the zoom and text-size settings below.
        final String url = intent.getStringExtra(StringDecoder2.decode(new byte[0], 131));
        String closeFlag = intent.getStringExtra(StringDecoder.decode(new byte[0], 77));
        String title = intent.getStringExtra(StringDecoder.decode(new byte[0], 242));

        // Built-in zoom controls are enabled only when the title equals one of two decoded values;
        // every other title, null included, turns them off.
        if (!TextUtils.isEmpty(title) && 
            (title.equals(StringDecoder2.decode(new byte[0], 164)) || 
             title.equals(StringDecoder.decode(new byte[0], 19)))) {
            settings.setBuiltInZoomControls(true);
        } else {
            settings.setBuiltInZoomControls(false);
        }

        int orientation = getResources().getConfiguration().orientation;
        // Text scaling applies only in portrait and only for one decoded title value; in landscape
        // the WebView default text zoom stays.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE && orientation == Configuration.ORIENTATION_PORTRAIT && !TextUtils.isEmpty(title) && title.equals(StringDecoder2.decode(new byte[0], 88))) {
            // Scale the text with the screen width, capped at the 230% maximum
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Width 720 px gives 720/860 = 0.837, rounded half up to 0.84, so textZoom is
            // (int)(230 * 0.84) = 193; width 1080 px gives 1.26, clamped to 1, so 230.
            double scale1 = new BigDecimal(screenWidth / 860f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            double scale2 = Math.min(scale1, 1);
            settings.setTextZoom((int) (230 * scale2));
        }

        // Without a URL the activity shows a toast whose text depends on the language and then
        // finishes; finish() does not return, so the setup below still runs.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            String text2 = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[0], 150)) ? StringDecoder.decode(new byte[0], 53) : StringDecoder.decode(new byte[0], 59);
            Toast.makeText(this, text2, Toast.LENGTH_SHORT).show();
            finish();
        }

        // The URL is logged even when it is null, because string concatenation turns null into
        // text.
        String logMsg = StringDecoder2.decode(new byte[0], 88) + url;
        LogUtils.logWarn(StringDecoder2.decode(new byte[0], 111), logMsg);

        // Retry handler: it fades the action in, hides the overlay, shows the spinner and clears
        // errorState before reloading the intent URL, so a fresh failure sets errorState again.
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1.0f).setDuration(300).start();
                if (webView != null) {
                    overlayLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        errorState = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        // Page script reaches JsBridge under a decoded object name; WebView calls its methods on a
        // background thread, not the main thread.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[0], 157));

        if (title != null) {
            ((TextView) findViewById(R.id.d4c)).setText(title);
        }

        // Any close-flag value, even an empty string, removes the logo button and stretches the
        // web view to fill the parent below view ek9; rule 3 is RelativeLayout.BELOW.
        if (closeFlag != null) {
            ImageButton adLogoButton = (ImageButton) findViewById(R.id.glw);
            if (adLogoButton != null) {
                ViewGroup parent = (ViewGroup) adLogoButton.getParent();
                if (parent != null) {
                    parent.removeView(adLogoButton);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(3, R.id.ek9);
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params);
            }
        }
    }

    public void onCloseButtonClick(View view) {
        // Shares the back-key path, so this button also just finishes the activity.
        onBackPressed();
    }

    public void onFreegetButtonClick(View view) {
        // Result code 2 with no data intent, the same code giveReward sets, but without its extra.
        setResult(2);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String format = StringDecoder.decode(new byte[0], 189) + requestCode + StringDecoder.decode(new byte[0], 217);
        Log.d(StringDecoder.decode(new byte[0], 128), format);
        // Only RESULT_CANCELED answers a pending chooser with null; any other non-OK code, or an
        // OK result with another request code, leaves filePathCallback set.
        if (resultCode != Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_CANCELED && filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        } else if (requestCode == 36865 && filePathCallback != null) {
            // The chooser returns one URI at most; a null data intent still gives a one-element
            // array holding null.
            Uri[] results = new Uri[1];
            Uri dataUri = data == null ? null : data.getData();
            results[0] = dataUri;
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes directly, so back never moves through the WebView history.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to onBackPressed; all other keys keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pending callback from onShowFileChooser; it must be answered once and then cleared, as
     * onActivityResult does.
     */
    public ValueCallback<Uri[]> filePathCallback;

    // Result arrives in onActivityResult with request code 36865
    public final void openFileChooser() {
        // The intent action, category and MIME type come from decoded strings, as does the chooser
        // title; the request code must match the 36865 that onActivityResult checks.
        Intent intent = new Intent(StringDecoder2.decode(new byte[0], 57));
        intent.addCategory(StringDecoder.decode(new byte[0], 255));
        intent.setType(StringDecoder2.decode(new byte[0], 141));
        startActivityForResult(Intent.createChooser(intent, StringDecoder2.decode(new byte[0], 78)), 36865);
    }

    public class PageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            Log.d(StringDecoder2.decode(new byte[0], 56), StringDecoder2.decode(new byte[0], 213));
            // Each new load hides the overlay and shows the spinner, including a load started by
            // the error handlers below.
            overlayLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            Log.d(StringDecoder.decode(new byte[0], 81), StringDecoder.decode(new byte[0], 192));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // After an error, the replacement page fires onPageStarted, which hides the overlay,
            // so this check shows it again once that page finishes.
            if (errorState == 1 && overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Callback used before API 23 that reports every failure as a main-frame failure: it
            // marks errorState, hides the spinner, loads two decoded URLs and shows the overlay.
            String format = StringDecoder2.decode(new byte[0], 77) + description;
            Log.d(StringDecoder.decode(new byte[0], 108), format);
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (webView != null) {
                webView.loadUrl(StringDecoder2.decode(new byte[0], 12));
                // The parameter shadows the field, so this second load names the activity's web
                // view explicitly.
                WebViewActivity.this.webView.loadUrl(StringDecoder.decode(new byte[0], 54) + StringDecoder.decode(new byte[0], 114));
            }
            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            String format = StringDecoder.decode(new byte[0], 249) + error;
            Log.d(StringDecoder.decode(new byte[0], 16), format);
            // Failures of subresources such as images are only logged; only a main-frame failure
            // marks the page as failed.
            if (!request.isForMainFrame()) {
                return;
            }
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (webView != null) {
                webView.loadUrl(StringDecoder2.decode(new byte[0], 228));
                WebViewActivity.this.webView.loadUrl(StringDecoder2.decode(new byte[0], 100) + StringDecoder2.decode(new byte[0], 13));
            }
            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.d(StringDecoder2.decode(new byte[0], 246), StringDecoder.decode(new byte[0], 227));
            // The overlay is hidden on every navigation, before the URL is checked.
            overlayLayout.setVisibility(View.GONE);
            
            // URLs with either decoded prefix stay in the WebView, because returning false lets it
            // load them itself.
            if (url.startsWith(StringDecoder.decode(new byte[0], 199)) || url.startsWith(StringDecoder2.decode(new byte[0], 108))) {
                return false;
            }
            
            // Other schemes are handed to an external app
            try {
                Uri uri = Uri.parse(url);
                // When no activity can handle the intent, startActivity throws, and returning
                // false lets the WebView try the URL itself.
                Intent intent = new Intent(StringDecoder.decode(new byte[0], 135), uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String format = StringDecoder2.decode(new byte[0], 81) + title;
            Log.d(StringDecoder2.decode(new byte[0], 184), format);
            // The page title is used only when the intent extra under this key is missing or
            // empty; otherwise the title set in onCreate stays.
            String mainTitle = getIntent().getStringExtra(StringDecoder2.decode(new byte[0], 1));
            TextView tv = findViewById(R.id.d4c);
            if (mainTitle == null || mainTitle.length() == 0) {
                tv.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            String format = StringDecoder2.decode(new byte[0], 178) + progress;
            Log.d(StringDecoder.decode(new byte[0], 187), format);
            WebViewActivity.this.progress = progress;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            String format = StringDecoder2.decode(new byte[0], 38) + message;
            Log.d(StringDecoder.decode(new byte[0], 243), format);
            // The alert is confirmed right after the dialog is shown, so script resumes without
            // waiting. The dialog can't be cancelled and its key listener consumes every key, so
            // only the button closes it; a button with a null listener still dismisses.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder.decode(new byte[0], 49);
            String negativeBtn = StringDecoder2.decode(new byte[0], 11);
            // Title and button text switch to another decoded pair when the device language
            // differs from the decoded code.
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[0], 126))) {
                title = StringDecoder2.decode(new byte[0], 244);
                negativeBtn = StringDecoder2.decode(new byte[0], 210);
            }
            builder.setTitle(title).setMessage(message).setPositiveButton(negativeBtn, null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String msg = StringDecoder2.decode(new byte[0], 72) + keyCode + StringDecoder.decode(new byte[0], 128) + event;
                    Log.v(StringDecoder2.decode(new byte[0], 244), msg);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
            Log.d(StringDecoder.decode(new byte[0], 185), StringDecoder2.decode(new byte[0], 36));
            // Returning true tells WebView the callback will be answered; a new request replaces
            // any callback still stored in the field.
            filePathCallback = callback;
            WebViewActivity.this.openFileChooser();
            return true;
        }
    }

    public final class JsBridge {

        @JavascriptInterface
        public void goback() {
            // Closes the activity through the same path as the back key.
            onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(String url) {
            // Sets result 3 with the URL extra but doesn't finish; the caller gets it when the
            // activity later finishes, unless a later setResult replaces it.
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[0], 131), url);
            setResult(3, intent);
        }

        @JavascriptInterface
        public void giveReward(String point) {
            Intent intent = new Intent();
            // The reward value is passed through as the raw string from script, under a decoded
            // key, with result code 2.
            intent.putExtra(StringDecoder2.decode(new byte[0], 254), point);
            setResult(2, intent);
        }
    }

    public class DownloadHandler implements DownloadListener {

        /**
         * Last URL requested; it is overwritten even while a dialog is open, so confirming
         * downloads the most recent URL.
         */
        public String url;
        public Dialog dialog;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showDownloadDialog(url);
        }

        // Asks for confirmation before queueing the download; only one dialog at a time
        public final void showDownloadDialog(String url) {
            this.url = url;
            // A non-null dialog means one is showing; each outcome (confirm, decline, cancel)
            // clears it so the next download can ask again.
            if (dialog == null) {
                String title = StringDecoder.decode(new byte[0], 50);
                String message = StringDecoder2.decode(new byte[0], 16);
                String yesBtn = StringDecoder2.decode(new byte[0], 204);
                String noBtn = StringDecoder.decode(new byte[0], 238);
                // All four texts switch to a second decoded set when the device language differs
                // from the decoded code.
                if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[0], 102))) {
                    title = StringDecoder.decode(new byte[0], 65);
                    message = StringDecoder2.decode(new byte[0], 222);
                    yesBtn = StringDecoder2.decode(new byte[0], 183);
                    noBtn = StringDecoder2.decode(new byte[0], 121);
                }
                dialog = new AlertDialog.Builder(WebViewActivity.this).setTitle(title).setMessage(message).setPositiveButton(yesBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enqueueDownload(DownloadHandler.this.url);
                        DownloadHandler.this.dialog = null;
                    }
                }).setNegativeButton(noBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadHandler.this.dialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DownloadHandler.this.dialog = null;
                    }
                }).show();
                // Touches outside don't dismiss the dialog, but the back key still cancels it,
                // which reaches onCancel and clears the field.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        public final void enqueueDownload(String url) {
            // PageInfo only carries the URL (in category) and a summary whose text depends on the
            // language; its other fields are fixed values.
            PageInfo pageInfo = new PageInfo();
            pageInfo.height = 0;
            pageInfo.x = 0;
            pageInfo.scale = 1;
            pageInfo.summary = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[0], 2)) ? StringDecoder2.decode(new byte[0], 12) : StringDecoder.decode(new byte[0], 51);
            pageInfo.category = url;
            pageInfo.version = 0;
            DownloadManager manager = DownloadManager.forActivity(WebViewActivity.this);
            DownloadManager.DownloadWorker worker = new DownloadManager.DownloadWorker(pageInfo.category);
            worker.setSummary(pageInfo.summary);
            // The target is a decoded prefix plus the current time in milliseconds, so repeated
            // downloads get distinct targets unless two start in the same millisecond.
            worker.setTarget(StringDecoder2.decode(new byte[0], 188) + System.currentTimeMillis());
            manager.submit(worker);
        }
    }
}
