/*
 * Holds the integer result codes the server returns in a response's code field; parsers such as
 * SystemInfoBiz compare them against CODE_SUCCESS. The values fall in ranges: 0 for success, 10001
 * to 10021 for account, binding and social actions, 11001 to 11003 for third-party login, 408 for
 * timeout and 99999 for any other error. The class carries only constants.
 */
package cn.selretra.soundshift.biz;

/**
 * 与服务端进行交互所涉及的所有返回值定在此类中
 */
public final class BizCodes {
	/**
	 * 成功
	 */
	public static final int CODE_SUCCESS = 0;
	/**
	 * 缺少参数
	 */
	public static final int CODE_MISS_PARAMETERS = 10001;
	/**
	 * token过期 JWT Token过期
	 */
	public static final int CODE_TOKEN_EXPIRES = 10002;
	/**
	 * 验证码错误
	 */
	public static final int CODE_VERICODE_ERROR = 10003;
	/**
	 * 无效手机号码
	 */
	public static final int CODE_PHONE_INVALID = 10004;
	/**
	 * 已注册的手机号码
	 */
	public static final int CODE_PHONE_REGISTERED = 10005;
	/**
	 * 密码错误
	 */
	public static final int CODE_PASSWORD_ERROR = 10006;
	/**
	 * 上传头像失败
	 */
	public static final int CODE_UPLOAD_AVATAR_FAIL = 10007;
	/**
	 * 用户名已重复
	 */
	public static final int CODE_USERNAME_EXISTED = 10008;
	/**
	 * 产品未授权
	 */
	public static final int CODE_NEED_AUTHORIZE = 10009;
	public static final int CODE_PHONE_UNRIGISTERED = 10010;
	/**
	 * 是第三方账号，直接登录
	 */
	public static final int CODE_THIRD_TYPE_BIND = 10011;
	/**
	 * 用户已绑定其他第三方账号
	 */
	public static final int CODE_USER_BINDED_THIRD_TYPE = 10012;
	/**
	 * uuid与randomcode不匹配
	 */
	public static final int CODE_RANDOMCODE_ERROR = 10013;
	/**
	 * 该第三方账号已注册
	 */
	public static final int CODE_THIRD_TYPE_RIGISTERED = 10014;
	/**
	 * 用户已绑定手机号码
	 */
	public static final int CODE_USER_BINDED_PHONE = 10015;
	/**
	 * 用户已绑定
	 */
	public static final int CODE_USER_ALREADY_BIND = 10016;
	/**
	 * This shares 10016 with CODE_USER_ALREADY_BIND, so a received 10016 equals both constants and
	 * a switch cannot list both as case labels.
	 */
	public static final int CODE_PHONE_BINDED = 10016;
	/**
	 * 已取消赞
	 */
	public static final int CODE_UGC_UNLIKED = 10017;
	/**
	 * 已点赞
	 */
	public static final int CODE_UGC_LIKED = 10018;
	/**
	 * 该用户并未被关注
	 */
	public static final int CODE_USER_NO_FOCUSED_ON = 10019;
	/**
	 * 该用户已被关注
	 */
	public static final int CODE_USER_HAS_FOCUSED_ON = 10020;
	/**
	 * 用户名长度不合格
	 */
	public static final int CODE_USERNAME_EXISTED_LENGTH = 10021;
	/**
	 * 第三方账号没有关联用户
	 */
	public static final int CODE_THIRD_TYPE_UNRIGISTERED = 11002;
	/**
	 * access token过期
	 */
	public static final int CODE_EXPIRES_ACCESS_TOKEN = 11001;
	/**
	 * 第三方认证失败
	 */
	public static final int CODE_REQUEST_THIRD_TYPE_FAIL =  11003;
	/**
	 * 超时
	 */
	public static final int CODE_TIME_OUT =  408;
	/**
	 * 其他错误
	 */
	public static final int CODE_OTHER_ERROR =  99999;

	/**
	 * The private constructor keeps this constants-only class from being instantiated.
	 */
	private BizCodes() {

	}

}
