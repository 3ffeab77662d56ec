/*
 * STAND-IN for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves under these
 * names; the WeChat app itself is a host this machine lacks. Only the members WxUtils calls.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    /**
     * A request to share a message with a friend (session) or on the timeline.
     */
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("scene", scene);
            bundle.putString("title", message.title);
            bundle.putString("description", message.description);
            bundle.putByteArray("thumbData", message.thumbData);
            bundle.putString("webpageUrl", message.mediaObject.webpageUrl);
        }
    }
}
