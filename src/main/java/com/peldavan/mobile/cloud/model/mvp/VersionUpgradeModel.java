/*
 * Requests the latest app version information from the server and hands the reply straight to the
 * caller's callback.
 */
package com.peldavan.mobile.cloud.model.mvp;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.bean.VersionUpgradeBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;

import java.util.HashMap;
import java.util.Map;

public class VersionUpgradeModel implements IMvpModel {

	private ApiService apiService = NetWorkUtils.getServiceJSON(true);
	
	public void getLatestVersionInfo(DefaultCallback<VersionUpgradeBean> callback) {
		// Creates the service again only if the field initializer left it null.
		if(apiService == null){
			apiService = NetWorkUtils.getServiceJSON(true);
		}
		Map<String, String> map = new HashMap<>();
		// Both app_number "1" and the platform path "android" are fixed values.
		map.put("app_number", "1");
		apiService.getVersionInfo("android", map).enqueue(callback);
	}
	
}
