/*
 * Starts the app. It registers itself with Tools and YSDKApi, then runs Tools.init. It then builds
 * a JavaScript-enabled WebView, shares it with BindingJs, exposes a BindingJs object to the page
 * under that name and loads the bundled index.html.
 */
package meng52;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.ysdk.api.YSDKApi;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.mMainActivity = this;
        YSDKApi.onCreate(this);
        Tools.init();
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        BindingJs.mWebView = webView;
        webView.addJavascriptInterface(new BindingJs(), "BindingJs");
        webView.loadUrl("file:///android_asset/index.html");
        setContentView(webView);
    }
}
