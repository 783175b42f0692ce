/*
 * Handles the update-check reply on the splash screen. A 200 reply records the check's start time
 * and the installed version code in the app settings, then acts on the result's "type". For
 * "upgrade" it opens the update screen or shows a dialog when the server version is newer. "text"
 * shows a notice, and "html" shows a notice whose OK button opens a URL. The type is then stored
 * as the check result, while a non-200 reply stores "failed".
 */
package com.bralerex.master;

import com.bralerex.master.Utils.DeviceInfo;
import com.bralerex.master.http.HttpCallback;
import com.bralerex.master.http.HttpJSONData;

import org.json.JSONObject;

class UpdateResponseHandler extends HttpCallback {
    final SplashActivity activity;
    final long startTime;

    UpdateResponseHandler(SplashActivity splashActivity, long startTime) {
        this.activity = splashActivity;
        this.startTime = startTime;
    }

    @Override
    public void onResponse(HttpJSONData httpJSONData) {

        if (httpJSONData.getStatus() == 200) {
            // Only successful replies move the last-check time, so a failed check keeps the
            // earlier time.
            PokemonApplocation.settings.setLastCheckTime(startTime);
            int versionCode = DeviceInfo.getVersionCode(PokemonApplocation.getInstance());
            PokemonApplocation.settings.setVersionCode(versionCode);
            JSONObject result = httpJSONData.getResult();
            if (result != null) {

                // none, upgrade, text or html
                String type = result.optString("type");

                // A missing or unrecognised type matches no case but is still stored as the check
                // result below.
                switch (type) {
                    case "none": {
                        break;
                    }
                    case "upgrade": {
                        JSONObject data = result.optJSONObject("data");
                        String message = data.optString("message");
                        boolean force = data.optBoolean("force");
                        int version = data.optInt("version");
                        String url = data.optString("downloadurl");
                        // Example: server version 12 against installed 11 triggers the update
                        // path, while 11 or lower does nothing.
                        if (version > versionCode) {
                            // Forced updates skip the dialog, so the user gets no "later" option.
                            if (force) {
                                this.activity.openUpdateActivity(url);
                            } else {
                                UpdateDownloadListener updateDownloadListener = new UpdateDownloadListener(this, url);
                                this.activity.createAlertDialog(this.activity.getString(R.string.update_title), message, this.activity.getString(R.string.later), this.activity.getString(R.string.update_now), updateDownloadListener).show();
                            }
                        }
                        break;
                    }
                    case "text": {
                        JSONObject data = result.optJSONObject("data");
                        String message = data.optString("message");
                        this.activity.createAlertDialog(this.activity.getString(R.string.notice_title), message, this.activity.getString(R.string.ok), null, null).show();
                        break;
                    }
                    case "html": {
                        JSONObject data = result.optJSONObject("data");

                        String message = data.optString("message");

                        String url = data.optString("url");
                        OpenUrlListener openUrlListener = new OpenUrlListener(this, url);
                        this.activity.createAlertDialog(this.activity.getString(R.string.notice_title), message, this.activity.getString(R.string.cancel), this.activity.getString(R.string.ok), openUrlListener).show();
                        break;
                    }
                }
                // Stored for every non-null result, including "none"; a null result stores
                // nothing.
                PokemonApplocation.settings.setCheckResult(type);
            }
        } else {
            PokemonApplocation.settings.setCheckResult("failed");
        }

    }
}
