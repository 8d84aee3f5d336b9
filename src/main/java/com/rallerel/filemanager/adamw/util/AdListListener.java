/*
 * Callback that receives a loaded ad list as a JSON object.
 */
package com.rallerel.filemanager.adamw.util;

import org.json.JSONObject;

public interface AdListListener {
	public void onLoaded(JSONObject data);
}
