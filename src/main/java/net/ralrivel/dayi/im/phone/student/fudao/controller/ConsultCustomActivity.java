/*
 * Shows a customer-consultation web page titled 咨询客服 in a WebView from the com.tencent.smtt SDK.
 * onCreate loads a fixed URL with JavaScript turned on. The inner client keeps every followed link
 * inside the same view, and shows a loading dialog from page start until page finish. The back key
 * steps through the web history before it leaves the screen, and onDestroy releases the view.
 */
package net.ralrivel.dayi.im.phone.student.fudao.controller;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;

/**
 * 咨询客服页面
 */
public class ConsultCustomActivity extends SubFragmentActivity
{
    /**
     * Same object as this; kept so the inner client can reach the activity for runOnUiThread and
     * for the loading dialog.
     */
    private ConsultCustomActivity mController;
    private String mUrl;
    private WebView mwebview;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mController = this;

        setControlVisible(0,0,View.GONE);
        setTitle("咨询客服");

        mUrl = Urls.CONSULT_CUSTON_URL_3_6_0;

        setContentView(R.layout.activity_consultcustomservice);
        mwebview=(WebView)findViewById(R.id.activity_consultcustomservice);
        mwebview.getSettings().setJavaScriptEnabled(true);
        mwebview.requestFocus();
        mwebview.setWebChromeClient(new WebChromeClient());
        mwebview.setWebViewClient(new MyWebViewClient());
        mwebview.loadUrl(mUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages visited inside the view; only when there is no history
        // left does the activity's default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mwebview.canGoBack())
        {
            mwebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Nulling the field after destroy makes this check skip the view if the method is reached
        // again.
        if (mwebview!=null)
        {
            mwebview.destroy();
            mwebview = null;
        }
    }

    class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the link here and returning true keeps navigation inside this view instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mController.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the dialog fails to show, the error is only printed and the page load
                    // goes on.
                    try
                    {
                        LoadingDialog.showLoadingDialog(mController);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mController.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes the dialog opened in onPageStarted, so the dialog stays up across
                    // redirects until a page finishes.
                    LoadingDialog.cancelLoadingDialog();
                }
            });
        }
    }
}
