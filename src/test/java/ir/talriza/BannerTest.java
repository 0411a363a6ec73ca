/*
 * Checks the banner inflated from the example layout: the url it loads and its query parameters,
 * the version passed to its bridge, and its hidden state and fixed size. A banner built without
 * attributes must load nothing.
 */
package ir.talriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import ir.talriza.example.MainActivity;
import ir.talriza.example.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The banner from the example app's layout. Surefire gives each test class a JVM of its own,
 * so the AdConfig singleton is first initialized here, by the banner, on the default server.
 * Robolectric's WebView fetches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	@Test
	public void layoutBannerLoadsItsAdAndStaysHidden() {
		// A package with version code 1234 is registered before the activity starts, so the url
		// and bridge can report it.
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo bazaar = new PackageInfo();
		bazaar.packageName = "com.farsitel.bazaar";
		bazaar.versionCode = 1234;
		shadowOf(app.getPackageManager()).installPackage(bazaar);

		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains main-looper tasks so any load posted during inflation has run before the url is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		AdView banner = activity.findViewById(R.id.banner);

		String url = shadowOf(banner).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://talriza.ir/adview/?"));
		Uri uri = Uri.parse(url);
		assertEquals("EXAMPLE_TOKEN", uri.getQueryParameter("token"));
		assertEquals("ir.talriza.example", uri.getQueryParameter("package"));
		assertEquals("1.3", uri.getQueryParameter("adadversion"));
		assertEquals("1234", uri.getQueryParameter("bazaarversion"));
		// Thirty-six lowercase hex characters, which BridgeTest splits into a 4-character salt and
		// a 32-character MD5.
		assertTrue(uri.getQueryParameter("digest").matches("[0-9a-f]{36}"));
		assertEquals(app.getSharedPreferences("ADAD_PREF", Context.MODE_PRIVATE)
				.getString("PREF_UUID", null), uri.getQueryParameter("deviceid"));
		assertEquals(1234, ((AdadJavascriptInterface) shadowOf(banner)
				.getJavascriptInterface("adad")).getBazaarVersion());
		// Loading alone leaves the banner gone; the page has to call show to make it visible.
		assertEquals(View.GONE, banner.getVisibility());
		float density = app.getResources().getDisplayMetrics().density;
		// Size is in density-independent units: at density 1.5 the params would be 480 by 72
		// pixels.
		assertEquals((int) (320 * density), banner.getLayoutParams().width);
		assertEquals((int) (48 * density), banner.getLayoutParams().height);
	}

	@Test
	public void bannerWithoutTokenLoadsNothing() {
		AdView banner = new AdView(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		shadowOf(Looper.getMainLooper()).idle();
		// With no token in the attributes, no url is ever loaded.
		assertNull(shadowOf(banner).getLastLoadedUrl());
	}

}
