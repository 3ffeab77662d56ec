/*
 * STAND-IN for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves under these
 * names; the WeChat app itself is a host this machine lacks. Only the members WxUtils calls.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
