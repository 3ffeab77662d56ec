/*
 * Holds a Context and the JSON key names for the request token and the response code, message and
 * data, which subclasses use.
 */
package cn.selretra.soundshift.biz;

import android.content.Context;

public class BaseBiz {

	protected Context context;
	protected static final String REQUEST_TOKEN = "token";

	public static final String RESPONSE_CODE = "code";
	public static final String RESPONSE_MSG = "msg";
	public static final String RESPONSE_DATA = "data";

	public BaseBiz(Context context) {
		this.context = context;
	}

}
