/*
 * Talks to the WeChat SDK: sends a login authorization request, checks whether the WeChat app is
 * installed, and shares a web page link with a thumbnail to a chat or to the timeline. Each method
 * that talks to WeChat creates its own IWXAPI instance from the factory. sharedWx stops with a
 * toast when the title or URL is null or when isWXAppInstalled reports false. Otherwise it scales
 * the thumbnail through getWXShareThumb and tags the request with an ID from buildTransaction.
 */
package cn.selretra.soundshift.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import cn.selretra.soundshift.R;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxUtils {
	
	/**
	 * Registers the app ID, then sends an authorization request with scope "snsapi_userinfo"; it
	 * returns sendReq's result, and no login response is read here.
	 */
	public static boolean wxLogin(Context ctx){
		//登录APP AppID
		final String kLoginAPP_AppID = "YOUR_WX_APP_ID";
    	//通过WXAPIFactory工厂获取IWXAPI的实例
    	IWXAPI api = WXAPIFactory.createWXAPI(ctx,kLoginAPP_AppID);
    	//将应用的appId注册到微信
    	api.registerApp(kLoginAPP_AppID);
    	//发送授权登录请求信息
    	SendAuth.Req req = new SendAuth.Req();
    	//授权请求的接口
    	req.scope = "snsapi_userinfo";
    	//发送授权请求	
    	return api.sendReq(req);
	}
	
	/**
	 * 判断微信是否安装
	 * 
	 * @param context
	 * @return true 已安装微信，false 未安装微信
	 */
	public static boolean isWXAppInstalled(Context context) {
		// A null context gives false before the SDK is touched.
		if (context == null) {
			return false;
		}
		IWXAPI mWx = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
		return mWx.isWXAppInstalled();
	}
	
	/**
	 * 
	 * 微信分享的集成实现
	 * 
	 * @param description
	 *            分享的描述
	 * @param title
	 *            分享的标题
	 * @param shareUrl
	 *            分享的URL链接
	 * @param scene
	 *            0：聊天页面，
	 *            其他：朋友圈
	 * @return 是否成功发送分享请求
	 */

	public static boolean sharedWx(Context context, String title, String description, Bitmap thumbBmp, String shareUrl, int scene) {
		boolean shareResult = false;
		if (title == null || shareUrl == null) {
			Toast.makeText(context, "\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT).show();
			return shareResult;
		}
		
		if (!isWXAppInstalled(context)) {
			Toast.makeText(context, "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1", Toast.LENGTH_SHORT).show();
			return shareResult;
		}
		
		// 初始化一个WXWebpageObject，填写url
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;

		// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		// A null or blank description is replaced by a fixed default text.
		if (description != null && description.trim().length() > 0) {
			msg.description = description;
		} else
			msg.description = "\u597d\u73a9\u7684\u58f0\u97f3,\u5c31\u6765\u4e00\u58f0!";
		// The caller's thumbnail is shared; without one, the share icon is.
		Bitmap ittBmp = thumbBmp != null ? thumbBmp : BitmapFactory.decodeResource(context.getResources(), R.drawable.selretra_wx_share);
		if (ittBmp != null) {
			Bitmap wxBmp = getWXShareThumb(ittBmp, 100, 100);
			// If scaling returns null, the bundled share drawable is decoded again and passed
			// unscaled.
			msg.thumbData = FileUtils.bmpToByteArray(wxBmp == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.selretra_wx_share) : wxBmp, true);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;

		// Scene 0 sends to a chat session; any other value, negatives included, posts to the
		// timeline.
		if (scene == 0)
			req.scene = SendMessageToWX.Req.WXSceneSession;
		else
			req.scene = SendMessageToWX.Req.WXSceneTimeline;

		IWXAPI mWx = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);

		mWx.registerApp("YOUR_WX_APP_ID");
		shareResult = mWx.sendReq(req);
		return shareResult;
	}
	
	/**
	 * Each exception from scaling retries with 5 pixels less on each side, so 100x100 falls back
	 * to 95x95, then 90x90, and the first successful result is returned.
	 */
	public static Bitmap getWXShareThumb(Bitmap oriBm, int newWidth, int newHeight) {
		Bitmap resultbm = null;
		try {
			resultbm = Bitmap.createScaledBitmap(oriBm, newWidth, newHeight, true);
		} catch (Exception e) {
			// 缩放失败时缩小尺寸重试
			resultbm = getWXShareThumb(oriBm, newWidth - 5, newHeight - 5);
		}
		return resultbm;
	}

	
	/**
	 * 生成请求的唯一标识：类型加当前时间戳
	 * 
	 * @param type
	 * @return 请求标识
	 */

	public static String buildTransaction(final String type) {
		// A null type yields only the millisecond count; otherwise, for example, "webpage" is
		// followed directly by the milliseconds.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	
}
