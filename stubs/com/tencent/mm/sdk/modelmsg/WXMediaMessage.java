/*
 * STAND-IN for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves under these
 * names; the WeChat app itself is a host this machine lacks. Only the members WxUtils calls.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A shared message: a web page with its title, description and thumbnail.
 */
public class WXMediaMessage {
    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
