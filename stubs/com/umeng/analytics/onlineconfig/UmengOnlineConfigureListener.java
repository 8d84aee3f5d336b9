// Stands in for Umeng's com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener (the SDK is
// not on Maven Central): told the online parameters after MobclickAgent.updateOnlineConfig.
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {

    void onDataReceived(JSONObject json);
}
