/*
 * Robolectric tests that drive Tools only through the JavaScript bridge. Each test builds a fresh
 * MainActivity and takes the BindingJs object registered on its WebView. It then calls a Tools
 * method by name and reads the answer from the last script the shadow WebView evaluated. The
 * YSDKApi login record and Tools.isInitSDK are static, so setUp resets both before each activity
 * is built.
 */
package meng52;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private MainActivity mActivity;
    private BindingJs mBinding;

    @Before
    public void setUp() {
        // Static state outlives a test, so a login record left by one test would otherwise reach
        // loginAuto or pay in the next.
        YSDKApi.logout();
        Tools.isInitSDK = false;
        mActivity = Robolectric.setupActivity(MainActivity.class);
        mBinding = (BindingJs) shadowOf(BindingJs.mWebView).getJavascriptInterface("BindingJs");
    }

    private String page() {
        String js = shadowOf(BindingJs.mWebView).getLastEvaluatedJavascript();
        // Strips the 7 characters of "callJs(" and the closing parenthesis, so callJs("initSDK",0)
        // becomes ["initSDK",0]. Gives null while no script has been evaluated.
        return js == null ? null : "[" + js.substring(7, js.length() - 1) + "]";
    }

    /**
     * The return value of call is ignored. The answer is whatever Tools pushed through callJs, so
     * this fails when Tools sends nothing.
     */
    private JSONArray call(String name, String arg) throws Exception {
        mBinding.call(name, arg);
        return new JSONArray(page());
    }

    @Test
    public void initSdkAndCheckPackageAnswer() throws Exception {
        assertEquals("[\"initSDK\",0]", call("initSDK", "").toString());
        assertEquals("[\"checkPackage\",1]", call("checkPackage", "").toString());
    }

    @Test
    public void loginWithWxSignsInThroughWx() throws Exception {
        JSONObject login = call("login", "wx").getJSONObject(1);
        assertEquals(1, login.getInt("re"));
        assertEquals("wx", login.getString("pf"));
        // The six keys are re, pf and the four token fields that the pay test reads back.
        assertEquals(6, login.length());
    }

    @Test
    public void loginWithQqNeedsTheQqApp() throws Exception {
        // Without the QQ package installed, the answer carries only un and pf, with no re.
        assertEquals("[\"login\",{\"un\":\"qq\",\"pf\":\"qq\"}]", call("login", "qq").toString());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // isPlatformInstalled looks the package up in the package manager, so installing it lets
        // the QQ login through.
        shadowOf(mActivity.getPackageManager()).installPackage(qq);
        assertEquals("qq", call("login", "qq").getJSONObject(1).getString("pf"));
    }

    @Test
    public void loginFailureAnswersAndUnaskedSignInLogsOut() throws Exception {
        call("login", "wx");
        // This sign-in was not requested through Tools, and it is answered with logout 1.
        YSDKApi.login(ePlatform.WX);
        assertEquals("[\"logout\",1]", page());
        Tools.isInitSDK = true;
        // A UserLoginRet keeps its default flag of -1, which Tools answers as a failed login, re
        // 0.
        Tools.loginTo(new UserLoginRet());
        assertEquals("[\"login\",{\"re\":0}]", page());
        // The failed answer does not leave a pending request, so the next unrequested sign-in is
        // logged out again.
        YSDKApi.login(ePlatform.WX);
        assertEquals("[\"logout\",1]", page());
    }

    @Test
    public void loginAutoSendsTheKeptRecordUntilLogout() throws Exception {
        JSONObject login = call("login", "wx").getJSONObject(1);
        // loginAuto replays the kept record in exactly the form of the earlier login answer.
        assertEquals("[\"loginAuto\"," + login + "]", call("loginAuto", "").toString());
        assertEquals("[\"logout\",1]", call("logout", "").toString());
        // logout cleared the record, so the replay now reports re 0.
        assertEquals("[\"loginAuto\",{\"re\":0}]", call("loginAuto", "").toString());
    }

    @Test
    public void payUnpaidSendsNothing() {
        // The default recharge reports ret and payState 1, and no script is evaluated at all.
        mBinding.call("pay", "[\"6\",\"p1\",\"qq\"]");
        assertEquals(null, page());
    }

    /**
     * Replaces recharge so the listener gets a fresh PayRet with both fields 0. Tools treats that
     * as paid.
     */
    @Implements(YSDKApi.class)
    public static class PaidYSDKApi {
        @Implementation
        public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                String ysdkExt, PayListener listener) {
            listener.OnPayNotify(new PayRet());
        }
    }

    @Test
    @Config(shadows = PaidYSDKApi.class)
    public void paidPaySendsTheLoginRecordUnlessAnEntryIsMissing() throws Exception {
        JSONObject login = call("login", "wx").getJSONObject(1);
        // With only two array entries, the answer comes under the name login instead of pay.
        assertEquals("login", call("pay", "[\"6\",\"p1\"]").getString(0));
        JSONObject pay = call("pay", "[\"6\",\"p1\",\"qq\"]").getJSONObject(1);
        // The pay answer copies these four tokens from the login record. yyb_pf holds the login
        // platform and login_type holds the third array entry.
        for (String key : new String[] {"accessToken", "payToken", "open_id", "pf_key"}) {
            assertEquals(login.get(key), pay.get(key));
        }
        assertEquals("wx", pay.get("yyb_pf"));
        assertEquals("qq", pay.get("login_type"));
    }

    @Test
    public void getPhoneIdSendsTheDeviceIdElseAndroidId() throws Exception {
        shadowOf(mActivity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        Settings.Secure.putString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
        // No device id is set yet, so the answer falls back to ANDROID_ID.
        assertEquals("[\"getPhoneID\",\"android-id\"]", call("getPhoneID", "").toString());
        shadowOf(mActivity.getSystemService(TelephonyManager.class)).setDeviceId("device-id");
        assertEquals("[\"getPhoneID\",\"device-id\"]", call("getPhoneID", "").toString());
    }

    @Test
    public void getAppNameReturnsThePackage() {
        // Returned straight from call rather than sent through callJs.
        assertEquals("com.tencent.tmgp.djcy.sg2", mBinding.call("getAppName", null));
    }

    @Test
    public void otherFunViewsTheUrl() {
        // The argument is opened as an ACTION_VIEW intent on that URL.
        mBinding.call("other_fun", "https://example.com/");
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/", intent.getDataString());
    }

    @Test
    public void alertIsLogged() {
        mBinding.call("alert", "hi");
        // The alert text is logged under this tag with an onPayResult prefix.
        assertEquals("onPayResult: hi", ShadowLog.getLogsForTag("----测试映射---").get(0).msg);
    }

    @Test
    public void crashAsksToolsForItsReport() {
        // The handler installed by setBuglyListener logs Tools' crash message and data. A null
        // message and an empty array give "null []".
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new Error());
        assertEquals("null []", ShadowLog.getLogsForTag("YSDK").get(0).msg);
    }
}
