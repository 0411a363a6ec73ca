/*
 * Static helpers for an Android client: blank-string checks, reading an installed app's version
 * code, a salted MD5 hex string, and building or resolving URLs. Most failures are logged and
 * returned as null rather than thrown.
 */
package ir.talriza;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;

public final class AdadUtil {

	/**
	 * Whitespace-only text counts as blank, so "  " is treated like null.
	 */
	static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Returns null when the package manager is missing, the fixed package is not installed, or no
	 * info comes back.
	 */
	static Integer getBazaarVersionCode(Context context) {
		PackageManager manager = context.getPackageManager();
		if (manager == null) {
			Log.w("Adad Client",
					"context.getPackageManager() is null!");
			return null;
		}
		try {
			PackageInfo info = manager.getPackageInfo(
					"com.farsitel.bazaar", 0);
			return info == null ? null : info.versionCode;
		} catch (NameNotFoundException e) {
		}
		return null;
	}

	// Returns the hex of a random 2-byte salt followed by the MD5 of the input and the hex salt
	static String hashWithSalt(String toBeHashed) {

		MessageDigest md;
		try {
			byte[] salt = new byte[2];
			Random rand = new Random();
			rand.nextBytes(salt);
			String hexSalt = toHex(salt);

			md = MessageDigest.getInstance("MD5");

			md.update(toBeHashed.getBytes());
			// The digest covers the salt's hex text, not its raw bytes.
			md.update(hexSalt.getBytes());
			byte[] hashedString = md.digest();

			// Two salt bytes plus the 16-byte MD5 digest give 18 bytes, which is 36 hex
			// characters.
			byte[] total = new byte[salt.length + hashedString.length];
			System.arraycopy(salt, 0, total, 0, salt.length);
			System.arraycopy(hashedString, 0, total, salt.length,
					hashedString.length);

			return toHex(total);

		} catch (NoSuchAlgorithmException e) {
			Log.w("Adad Client", "Can't use MD5 message digest", e);
			return null;
		}

	}

	private static String toHex(byte[] data) {
		// BigInteger drops leading zeros, so the loop restores them: bytes {0x00, 0x0f} become
		// "f", then are padded to "000f".
		String str = new BigInteger(1, data).toString(16);
		while (str.length() < 2 * data.length) {
			str = "0" + str;
		}
		return str;
	}

	static String buildUrl(String baseUrl, final Map<String, String> params) {
		boolean isFirstParamAdded = false;
		try {
			final URL url = new URL(baseUrl);
			// If the base already has a query, new parameters join with "&". A malformed base is
			// treated as having no query.
			isFirstParamAdded = !isBlank(url.getQuery());
		} catch (final MalformedURLException e) {
			Log.w("Adad Client",
					"Input url is malformed: " + baseUrl, e);
		}
		final StringBuilder queryBuilder = new StringBuilder();

		for (String key : params.keySet()) {
			String value = params.get(key);
			if (!isBlank(value)) {
				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (final UnsupportedEncodingException e) {
					Log.e("ADAD", "UTF-8 not provided.", e);
				}
			}

			queryBuilder.append("&" + key + "=" + value);
		}

		if (!isFirstParamAdded) {
			// Swaps the leading "&" for "?". With an empty map the builder is empty, so a lone "?"
			// is appended.
			queryBuilder.replace(0, 1, "?");
		}

		return baseUrl + queryBuilder.toString();
	}

	public static String resolveUrl(String base, String href) {
		String result = null;

		try {
			result = new URI(base).resolve(href).toString();
		} catch (URISyntaxException e) {
			Log.w("Adad Client", "Invalid URL: " + href);
		}

		return result;
	}

}
