/*
 * STAND-IN for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves under these
 * names; the WeChat app itself is a host this machine lacks. Only the members WxUtils calls.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * A request to WeChat; its fields travel to the WeChat app as Intent extras.
 */
public abstract class BaseReq {
    public String transaction;

    public void toBundle(Bundle bundle) {
        bundle.putString("transaction", transaction);
    }
}
