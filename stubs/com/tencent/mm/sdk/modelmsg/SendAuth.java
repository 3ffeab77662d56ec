/*
 * STAND-IN for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves under these
 * names; the WeChat app itself is a host this machine lacks. Only the members WxUtils calls.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    private SendAuth() {
    }

    /**
     * A login request for the given scope.
     */
    public static class Req extends BaseReq {
        public String scope;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("scope", scope);
        }
    }
}
