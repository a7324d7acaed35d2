// YSDK stand-in: Tencent's SDK is served by no registry; a plain local replacement.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
