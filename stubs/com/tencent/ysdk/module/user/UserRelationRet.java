// YSDK stand-in: Tencent's SDK is served by no registry; a plain local replacement.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
