/*
 * Turns the JSON text of an app-version response into an AppVersionEntity with Gson's tree parser.
 * It reads the code key named in BaseBiz and the version fields under data.
 */
package cn.selretra.soundshift.biz;

import android.content.Context;
import android.text.TextUtils;

import cn.selretra.soundshift.entity.AppVersionEntity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class SystemInfoBiz extends BaseBiz {
	public SystemInfoBiz(Context context) {
		super(context);
	}

	/**
	 * Returns null for empty input or when code is missing or JSON null. A body that is not an
	 * object makes getAsJsonObject throw, and malformed text makes parse throw.
	 */
	public AppVersionEntity getAppVersionDS(String result) {
		if (!TextUtils.isEmpty(result)) {
			AppVersionEntity appVersionEntity = new AppVersionEntity();
			JsonParser jsonParser = new JsonParser();
			JsonElement jsonElement = jsonParser.parse(result);
			JsonObject jo = jsonElement.getAsJsonObject();
			if (jo.has(RESPONSE_CODE) && !jo.get(RESPONSE_CODE).isJsonNull()) {

				int subCode = jo.get(RESPONSE_CODE).getAsInt();
				// A non-zero code still returns an entity, but this method sets none of its
				// fields.
				if (subCode == BizCodes.CODE_SUCCESS) {
					appVersionEntity.setCode(subCode);
					appVersionEntity.setMsg("success");
					if (jo.has(RESPONSE_DATA) && !jo.get(RESPONSE_DATA).isJsonNull()) {
						JsonObject dataObject = jo.get(RESPONSE_DATA).getAsJsonObject();
						// Example: {"code":0,"data":{"version":"1.2","versioncode":5}} gives code
						// 0, msg success, versionName 1.2 and versionCode 5, with desc and url
						// left unset.
						if (dataObject.has("version") && !dataObject.get("version").isJsonNull()) {
							String version = dataObject.get("version").getAsString();
							appVersionEntity.setVersionName(version);
						}
						if (dataObject.has("desc") && !dataObject.get("desc").isJsonNull()) {
							String desc = dataObject.get("desc").getAsString();
							appVersionEntity.setVersionDescription(desc);
						}
						if (dataObject.has("url") && !dataObject.get("url").isJsonNull()) {
							String url = dataObject.get("url").getAsString();
							appVersionEntity.setUrl(url);
						}
						if (dataObject.has("versioncode") && !dataObject.get("versioncode").isJsonNull()) {
							int versioncode = dataObject.get("versioncode").getAsInt();
							appVersionEntity.setVersionCode(versioncode);
						}
					}
				}
				return appVersionEntity;
			}
		}
		return null;
	}



}
