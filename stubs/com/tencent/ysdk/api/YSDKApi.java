// YSDK stand-in: Tencent's SDK is served by no registry; a plain local replacement.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Arrays;
import java.util.UUID;

public class YSDKApi {

    private static Activity mActivity;
    private static UserListener mUserListener;
    private static UserLoginRet mRecord;

    public static void onCreate(Activity activity) {
        mActivity = activity;
    }

    public static boolean isPlatformInstalled(ePlatform platform) {
        String name = platform == ePlatform.QQ ? "com.tencent.mobileqq" : "com.tencent.mm";
        try {
            mActivity.getPackageManager().getPackageInfo(name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setUserListener(UserListener listener) {
        mUserListener = listener;
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.pf = platform.name().toLowerCase();
        ret.open_id = UUID.randomUUID().toString();
        ret.pf_key = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        mRecord = ret;
        mUserListener.OnLoginNotify(ret);
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (mRecord != null) {
            ret.flag = mRecord.flag;
            ret.open_id = mRecord.open_id;
            ret.pf = mRecord.pf;
            ret.pf_key = mRecord.pf_key;
            ret.accessToken = mRecord.accessToken;
            ret.payToken = mRecord.payToken;
        }
    }

    public static void logout() {
        mRecord = null;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
            String ysdkExt, PayListener listener) {
        PayRet ret = new PayRet();
        ret.ret = ret.payState = 1;
        listener.OnPayNotify(ret);
    }

    public static void setBuglyListener(final BuglyListener listener) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e("YSDK", listener.OnCrashExtMessageNotify() + " " + Arrays.toString(listener.OnCrashExtDataNotify()), e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
