/*
 * Bridges calls from the script side to the YSDK login and payment APIs and to a few device
 * queries, and most methods send their result back through BindingJs.callJs under the same name as
 * the request. All state is static and shared: isInitSDK links a login request to the later SDK
 * notification handled by loginTo, and mUserLoginRet keeps the latest login record. init must run
 * first so that SDK login notifications reach loginTo. mMainActivity must be set before pay,
 * getPhoneID, getAppName or other_fun is used.
 */
package meng52;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.tmgp.djcy.sg2.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools implements UserListener, BuglyListener {

    /**
     * Set to true only by login. loginTo and loginAuto clear it. While it is false, a successful
     * login notification causes a logout instead of a reply.
     */
    public static boolean isInitSDK;
    /**
     * Never assigned in this class, so callers must set it before any method that dereferences it.
     */
    public static Activity mMainActivity;
    /**
     * Overwritten by a successful loginTo, by every loginAuto, and by each successful payment
     * callback.
     */
    public static UserLoginRet mUserLoginRet;

    /**
     * Reports 0 without touching the SDK. The argument is ignored.
     */
    public static void initSDK(String json) {
        BindingJs.callJs("initSDK", 0);
    }

    public static void logout(String json) {
        YSDKApi.logout();
        BindingJs.callJs("logout", 1);
    }


    /**
     * A pf containing "qq" anywhere, such as "qq" or "mqq", selects QQ and requires the QQ app to
     * be installed. Any other string, including an empty one, selects WeChat with no check. When
     * QQ is missing, the reply has un and pf both equal to pf and has no re key.
     */
    public static void login(String pf) {
        boolean canLogin;
        if (pf.indexOf("qq") > -1) {
            canLogin = YSDKApi.isPlatformInstalled(ePlatform.QQ);
        } else {
            canLogin = true;
        }
        if (canLogin) {
            // loginTo forwards a result only while this flag is set, so a result must
            // follow a login call made here.
            isInitSDK = true;
            if (pf.indexOf("qq") > -1) {
                YSDKApi.login(ePlatform.QQ);
            } else {
                YSDKApi.login(ePlatform.WX);
            }
        } else {
            JSONObject object = new JSONObject();
            try {// 手机QQ 未安装
                object.put("un", pf);
                object.put("pf", pf);
                BindingJs.callJs("login", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Two separate instances are registered, one per listener. They hold no fields of their own,
     * so every callback works on the static state.
     */
    public static void init() {
        YSDKApi.setUserListener(new Tools());
        YSDKApi.setBuglyListener(new Tools());
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        loginTo(ret);
    }

    // 登陆后调用
    public static void loginTo(UserLoginRet ret) {
        if (ret.flag == 0) {
            if (!isInitSDK) {
                logout("");
                return;
            }
            JSONObject object = new JSONObject();
            try {
                object.put("re", 1);
                object.put("accessToken", ret.getAccessToken());
                object.put("payToken", ret.getPayToken());
                object.put("open_id", ret.open_id);
                object.put("pf", ret.pf);
                object.put("pf_key", ret.pf_key);
                // Clearing the flag means a second success notification for the same attempt is
                // treated as unrequested and leads to logout.
                isInitSDK = false;
                mUserLoginRet = ret;
                BindingJs.callJs("login", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (isInitSDK) {
            isInitSDK = false;
            // The singleton map gives the payload {"re":0}.
            BindingJs.callJs("login", new JSONObject(Collections.singletonMap("re", 0)));
        }
    }

    /**
     * Fills a fresh record from the stored login. re is 1 when flag is 0 and 0 otherwise, but the
     * tokens are sent either way. Clearing isInitSDK also makes a later notification from a
     * pending login() end in logout.
     */
    public static void loginAuto(String json) {
        JSONObject object = new JSONObject();
        try {

            mUserLoginRet = new UserLoginRet();
            YSDKApi.getLoginRecord(mUserLoginRet);
            object.put("re", mUserLoginRet.flag == 0 ? 1 : 0);
            object.put("accessToken", mUserLoginRet.getAccessToken());
            object.put("payToken", mUserLoginRet.getPayToken());
            object.put("open_id", mUserLoginRet.open_id);
            object.put("pf", mUserLoginRet.pf);
            object.put("pf_key", mUserLoginRet.pf_key);
            isInitSDK = false;
            BindingJs.callJs("loginAuto", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.w("--lht--", "OnWakeupNotify: ");
    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        Log.w("--lht--", "OnRelationNotify: ");
    }

    @Override
    public String OnCrashExtMessageNotify() {
        Log.w("--lht--", "OnCrashExtMessageNotify: ");
        return null;
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        Log.w("--lht--", "OnCrashExtDataNotify: ");
        return new byte[0];
    }

    /**
     * jsonStr must be a JSON array with at least three entries, [money, productId, loginType], for
     * example ["6","item_01","qq"]. If there are fewer entries, a JSONException is caught and
     * nothing is sent. The coin drawable is encoded as PNG bytes to serve as the payment logo.
     */
    public static void pay(String jsonStr) {
        try {
            Log.i("--lht--", jsonStr);
            JSONArray array = new JSONArray(jsonStr);

            String money = array.getString(0);
            String productId = array.getString(1);
            final String loginType = array.getString(2);
            Bitmap bm = BitmapFactory.decodeResource(mMainActivity.getResources(), R.drawable.coin);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] logo = baos.toByteArray();
            YSDKApi.recharge("1", money, false, logo, productId, new PayListener() {
                @Override
                public void OnPayNotify(PayRet ret) {
                    // Only ret 0 together with payState 0 produces a reply, so any other outcome
                    // is silent. This reply uses the key yyb_pf where the login replies use pf.
                    if (ret.ret == 0 && ret.payState == 0) {
                        mUserLoginRet = new UserLoginRet();
                        YSDKApi.getLoginRecord(mUserLoginRet);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("accessToken", mUserLoginRet.getAccessToken());
                            object.put("payToken", mUserLoginRet.getPayToken());
                            object.put("open_id", mUserLoginRet.open_id);
                            object.put("yyb_pf", mUserLoginRet.pf);
                            object.put("pf_key", mUserLoginRet.pf_key);
                            object.put("login_type", loginType);
                            BindingJs.callJs("pay", object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void pay_alipay(final String money) {
    }

    public static void alert(String e) {
        Log.i("----测试映射---", "onPayResult: " + e);
    }

    public static void savePlayerInfo(String json) {
    }

    public static void checkUpdate(String json) {
    }

    /**
     * Always reports 1.
     */
    public static void checkPackage(String json) {
        BindingJs.callJs("checkPackage", 1);	
    }

    public static void showfloat() {

    }

    public static void hidefloat() {

    }

    /**
     * Prefers the telephony device ID and falls back to ANDROID_ID when it is null. If a
     * SecurityException is thrown, rst stays "" and that empty string is still sent.
     */
    public static void getPhoneID(String json) {
        String rst = "";
        try {
            TelephonyManager tm = (TelephonyManager) mMainActivity.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm.getDeviceId() != null) {
                rst = tm.getDeviceId();
            } else {
                rst = Settings.Secure.getString(mMainActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (SecurityException e) {
        }
        Log.w("---getPhoneID---", rst);
        BindingJs.callJs("getPhoneID", rst);
    }

    /**
     * Returns the package name, not the display label.
     */
    public static String getAppName() {
        return mMainActivity.getPackageName();
    }

    /**
     * Opens url with ACTION_VIEW. Any exception, such as no app being able to handle the URL, is
     * swallowed and nothing is reported back.
     */
    public static void other_fun(String url) {
        Log.i("other_fun", url);
        try {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            mMainActivity.startActivity(intent);
        } catch (Exception e) {
        }

    }
	
}
