/*
 * Keeps one process-wide set of device and app values, which initialize fills once from an Android
 * context. buildUrl uses these values to append query parameters to any URL under the base URL.
 * initialize must run before buildUrl receives such a URL, because buildUrl reads the telephony
 * service that initialize stores. setBaseUrl and setTestMode change what later buildUrl calls
 * produce.
 */
package ir.talriza;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public enum AdConfig {
	INSTANCE;

	private Integer bazaarVersion;

	private String baseUrl;

	private String packageName;

	private TelephonyManager telephony;

	private String androidId;

	private String brand;

	private String model;

	private String deviceId;

	private boolean testMode;

	private boolean initialized = false;

	AdConfig() {
		setBaseUrl("https://talriza.ir/");
	}

	/**
	 * Synchronized and guarded by the initialized flag, so repeated or concurrent calls from
	 * several views collect the values only once.
	 */
	public synchronized final void initialize(Context context) {
		if (!initialized) {
			bazaarVersion = AdadUtil.getBazaarVersionCode(context);
			packageName = context.getPackageName();
			telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			brand = Build.BRAND;
			model = Build.MODEL;

			SharedPreferences settings = context.getSharedPreferences(
					"ADAD_PREF", Context.MODE_PRIVATE);

			// The device id is kept in private preferences so it stays the same across launches. A
			// missing or empty stored value is replaced by a new random UUID, which is committed
			// at once.
			String id = settings.getString("PREF_UUID", "");
			if (id.length() > 0) {
				deviceId = id;
			} else {
				deviceId = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("PREF_UUID", deviceId);
				editor.commit();
			}

			initialized = true;
		}
	}

	public final Integer getBazaarVersion() {
		return bazaarVersion;
	}

	public final String buildUrl(String url, String token, String adId) {
		if (AdadUtil.isBlank(url)) {
			return url;
		}
		// Only URLs that start with the base URL get the parameters, so links to other places
		// carry none of the device values.
		url = AdadUtil.resolveUrl(baseUrl, url);
		if (url.startsWith(baseUrl)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("androidid", androidId);
			map.put("deviceid", deviceId);
			map.put("package", packageName);
			map.put("brand", brand);
			map.put("model", model);
			map.put("token", token);
			map.put("car",
					telephony.getNetworkOperator());
			map.put("data",
					(telephony.getDataState() == TelephonyManager.DATA_CONNECTED) ? "1"
							: "0");
			map.put("lang", Locale.getDefault()
					.getLanguage());
			// The digest covers the device id, the Android id and the ad id, with nothing added
			// for a null ad id.
			map.put("digest",
					AdadUtil.hashWithSalt(deviceId + androidId + (adId != null ? adId : "") ));
			map.put("adadversion", "1.3");
			map.put("bazaarversion", bazaarVersion == null ? "0"
					: String.valueOf(bazaarVersion));
			if (testMode) {
				map.put("test", "1");
			}
			if (adId != null) {
				map.put("adid", adId);
			}
			url = AdadUtil.buildUrl(url, map);
		}
		return url;
	}

	final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
		// A missing trailing slash is added, so getAdViewUrl yields "adview/" as its own path
		// segment and the prefix test in buildUrl matches on a segment boundary.
		if (!this.baseUrl.endsWith("/")) {
			this.baseUrl = this.baseUrl + "/";
		}
	}

	final void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

	final String getAdViewUrl() {
		return baseUrl + "adview/";
	}

}
