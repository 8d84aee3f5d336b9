/*
 * Connects the analytics SDK's online-parameter callback to the application, passing each received
 * JSON object straight through without reading or checking it.
 */
package com.rallerel.filemanager.ads;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

/**
 * Hands newly received online parameters to the application.
 */
class OnlineConfigListener implements UmengOnlineConfigureListener {
	final AdApplication app;

	OnlineConfigListener(AdApplication app) {
		this.app = app;
	}

	@Override
	public void onDataReceived(JSONObject json) {
		app.applyOnlineConfig(json);
	}
}
