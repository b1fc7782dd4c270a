/*
 * Device and session report record that is filled from a JSONObject and written back out as one.
 * Reading and writing use separate key constants from FolderExistence; only userAgent uses the
 * same key both ways, so toJson output reads back into the constructor only where the export and
 * read keys are equal.
 */
package app.ads3;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportData {
    public String sessionId;
    public String appKey;
    public String sdkVersion;
    public String osVersion;
    public String deviceModel;
    public String networkType;
    public String countryCode;
    public String userAgent;

    @Override
    public final String toString() {
        return "";
    }

    /**
     * Leaves every field null.
     */
    public ReportData() {
    }

    public ReportData(JSONObject jSONObject) {
        // optString with an empty default makes every field non-null after this constructor, even
        // for absent keys.
        this.sessionId = jSONObject.optString(FolderExistence.SESSION_ID_KEY, "");
        this.appKey = jSONObject.optString(FolderExistence.APP_KEY_KEY, "");
        this.sdkVersion = jSONObject.optString(FolderExistence.SDK_VERSION_KEY, "");
        this.osVersion = jSONObject.optString(FolderExistence.OS_VERSION_KEY, "");
        this.deviceModel = jSONObject.optString(FolderExistence.DEVICE_MODEL_KEY, "");
        this.networkType = jSONObject.optString(FolderExistence.NETWORK_TYPE_KEY, "");
        this.countryCode = jSONObject.optString(FolderExistence.COUNTRY_CODE_KEY, "");
        this.userAgent = jSONObject.optString(FolderExistence.USER_AGENT_KEY, "");
    }

    public final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            // Each put is guarded by a non-empty key, so a key constant set to empty skips that
            // field; a null field value makes org.json drop the entry, so fields left null by the
            // no-arg constructor are omitted.
            if (!TextUtils.isEmpty(FolderExistence.USER_AGENT_KEY)) {
                jSONObject.put(FolderExistence.USER_AGENT_KEY, this.userAgent);
            }
            if (!TextUtils.isEmpty(FolderExistence.EXPORT_APP_KEY)) {
                jSONObject.put(FolderExistence.EXPORT_APP_KEY, this.appKey);
            }
            if (!TextUtils.isEmpty(FolderExistence.EXPORT_DEVICE_MODEL)) {
                jSONObject.put(FolderExistence.EXPORT_DEVICE_MODEL, this.deviceModel);
            }
            if (!TextUtils.isEmpty(FolderExistence.EXPORT_COUNTRY_CODE)) {
                jSONObject.put(FolderExistence.EXPORT_COUNTRY_CODE, this.countryCode);
            }
            if (!TextUtils.isEmpty(FolderExistence.EXPORT_SDK_VERSION)) {
                jSONObject.put(FolderExistence.EXPORT_SDK_VERSION, this.sdkVersion);
            }
            if (!TextUtils.isEmpty(FolderExistence.EXPORT_OS_VERSION)) {
                jSONObject.put(FolderExistence.EXPORT_OS_VERSION, this.osVersion);
            }
            if (!TextUtils.isEmpty(FolderExistence.EXPORT_NETWORK_TYPE)) {
                jSONObject.put(FolderExistence.EXPORT_NETWORK_TYPE, this.networkType);
            }
            if (!TextUtils.isEmpty(FolderExistence.EXPORT_SESSION_ID)) {
                jSONObject.put(FolderExistence.EXPORT_SESSION_ID, this.sessionId);
            }
            return jSONObject;
        } catch (JSONException e) {
            // JSONException is rethrown unchecked, so toJson declares no checked exception.
            throw new RuntimeException(e);
        }
    }
}
