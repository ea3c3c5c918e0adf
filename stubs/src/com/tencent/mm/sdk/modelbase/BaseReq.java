// Stand-in for the WeChat SDK (com.tencent.mm.sdk): BaseReq, own code written from the app's callers.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
