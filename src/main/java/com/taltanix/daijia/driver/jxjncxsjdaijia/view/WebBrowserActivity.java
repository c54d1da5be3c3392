/*
 * Shows a web page passed in the intent's "url" extra inside a WebView, with the "title" extra as
 * heading. A progress bar follows page progress, and a loading dialog stays up until the first
 * page finishes. Navigation stays inside the WebView. The back key walks the page history before
 * closing, and WebBrowserHandler shows the close button after each page load only while there is
 * history. File inputs in the page open a system image picker, whose result goes back to whichever
 * WebView callback asked for it.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.ProgressHud;

import java.lang.ref.WeakReference;

/**
 * 类：使用webView的通用browser
 */
public class WebBrowserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that marks results in onActivityResult as coming from the image picker.
     */
    private static final int REQUEST_FILE_CHOOSER = 10000;
    public String url;
    public WebView webView;
    public TextView titleView;
    /**
     * 返回，关闭所有
     */
    private TextView closeButton;
    /**
     * 进度条
     */
    private ProgressBar progressBar;
    /**
     * 网页中的文件选择回调
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending callback from onShowFileChooser, while fileCallback holds one from the
     * openFileChooser overloads; each is cleared after its value is delivered.
     */
    private ValueCallback<Uri []> filesCallback;
    public String title;
    public String currentUrl;
    /**
     * Receives close-button updates from onPageFinished; onDestroy removes its pending messages.
     */
    private WebBrowserHandler handler;
    /**
     * 加载框
     */
    private ProgressHud pageLoadingDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.web_browser_activity);
        setTranslucentStatus();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        // Created before initWebView, because onPageFinished sends messages to it.
        handler = new WebBrowserHandler(this);
        initViews();
        initWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the WebView pause and resume its own processing in step with the activity.
        webView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (webView.canGoBack()) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed first, so a queued close-button update never calls
        // canGoBack on the destroyed WebView.
        handler.removeCallbacksAndMessages(null);
        // Passing true deletes the disk cache as well as the memory cache.
        this.webView.clearCache(true);
        this.webView.destroy();
        super.onDestroy();
    }

    public void initViews() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // The dialog is shown at once and stays until onPageFinished dismisses it.
        if (pageLoadingDialog == null) {
            pageLoadingDialog = ProgressHud.showProgressHud(this, getString(R.string.web_title), false, true, null);
        }
        titleView = findViewById(R.id.web_title);
        titleView.setText(title);

        this.webView = findViewById(R.id.web_view);
        this.closeButton = findViewById(R.id.close_all);
        closeButton.setOnClickListener(this);

        progressBar = findViewById(R.id.myProgressBar);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode fits the page to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView itself load every link, so navigation never
                // leaves this activity.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageLoadingDialog != null && pageLoadingDialog.isShowing()) {
                    pageLoadingDialog.dismiss();
                }
                super.onPageFinished(view, url);
                // Message 0 makes the handler check canGoBack again after each finished page.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //如果进度条已经加载完成
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            // These openFileChooser overloads override nothing public; older system WebViews call
            // them by name, while newer ones use onShowFileChooser.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                fileCallback = uploadFile;
                launchFileChooser();
            }

            public void openFileChooser(
                    ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                fileCallback = uploadFile;
                launchFileChooser();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                             FileChooserParams fileChooserParams) {
                filesCallback = callback;
                launchFileChooser();
                // Returning true commits this activity to answering the callback, which
                // handleFileChooserResult does even when the pick is cancelled.
                return true;
            }
        });
        // 加载需要显示的网页
        webView.loadUrl(url);
    }

    private void launchFileChooser(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only image types are offered; the page's accept type is not used.
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent,"Image Chooser"), REQUEST_FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == REQUEST_FILE_CHOOSER){
            // With no callback pending there is nothing to answer, so the result is dropped.
            if(fileCallback == null && filesCallback == null){
                return;
            }
            // Null when the picker was cancelled or returned no intent.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The Uri[] callback takes precedence; the single-Uri one is used only when it alone
            // is pending.
            if(filesCallback != null){
                handleFileChooserResult(requestCode, resultCode, intent);
            }else if(fileCallback != null){
                // A null value reports a cancelled pick to the page; clearing the field lets the
                // next request be answered.
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }
    }

    /**
     * Uses ClipData items and the Uri[] callback, the path that onShowFileChooser opens on
     * Lollipop and later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent){
        if(requestCode != REQUEST_FILE_CHOOSER || filesCallback == null)
        {
            return;
        }

        Uri[] results = null;
        if(resultCode == RESULT_OK && intent != null){
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // Several picks arrive as ClipData, e.g. three images give a three-element array.
            if(clipData != null){
                results = new Uri[clipData.getItemCount()];
                for(int i = 0; i < clipData.getItemCount(); i++){
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // A data string replaces the ClipData result, so a pick carrying both yields a single
            // Uri.
            if(dataString != null){
                results = new Uri[]{ Uri.parse(dataString) };
            }
        }

        // Called on every path past the guard, with null reporting a cancel.
        filesCallback.onReceiveValue(results);
        filesCallback = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_all) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through page history first and closes the activity only when none is
            // left.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
        return false;
    }

    static class WebBrowserHandler extends Handler {
        private WeakReference<WebBrowserActivity> activityRef;

        public WebBrowserHandler(WebBrowserActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebBrowserActivity activity = activityRef.get();
            if (activity == null) return;

            switch (msg.what) {
                case 0:
                    // The close button appears only while there is history, since then the back
                    // key would step back only one page.
                    if (activity.webView.canGoBack()) {
                        activity.closeButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.closeButton.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
