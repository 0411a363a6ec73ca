package ir.talriza;

public class Adad implements NoProguard {

	/**
	 * Allows you to override Adad's base URL. Normally you won't have to do
	 * this.
	 * 
	 * @param baseUrl
	 *            Adad base url.
	 */
	@Deprecated
	public static void setBaseUrl(String baseUrl) {
		AdConfig.INSTANCE.setBaseUrl(baseUrl);
	}

	/**
	 * Use this in test mode.
	 * 
	 * @param testMode
	 *            If set to true, test mode will be enabled.
	 */
	@Deprecated
	public static void setTestMode(boolean testMode) {
		AdConfig.INSTANCE.setTestMode(testMode);
	}

	public static String getAdadVersion() {
		return "1.3";
	}

}
