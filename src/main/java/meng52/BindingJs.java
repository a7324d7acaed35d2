/*
 * Bridges the WebView page and the static methods of Tools. The page calls call with a Tools
 * method name through the BindingJs interface, and callJs sends answers back by running a page
 * function callJs(name, value) on the UI thread. mWebView must be set before callJs runs.
 */
package meng52;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class BindingJs {

    public static WebView mWebView;

    public static void callJs(String name, Object value) {
        // Strings are JSON-quoted. Any other value goes in as its toString, so a JSONObject
        // becomes an object literal and 1 stays a number.
        String json = value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
        final String script = "callJs(" + JSONObject.quote(name) + "," + json + ")";
        Tools.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(script, null);
            }
        });
    }

    @JavascriptInterface
    public String call(String name, String arg) {
        try {
            // The first public method with a matching name wins, so overloads are not told apart.
            // No match, or any exception from invoke or the cast, gives null.
            for (Method method : Tools.class.getMethods()) {
                if (method.getName().equals(name)) {
                    return (String) (method.getParameterCount() == 0 ? method.invoke(null) : method.invoke(null, arg));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
