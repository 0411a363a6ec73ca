package ir.talriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import ir.talriza.example.MainActivity;
import ir.talriza.example.R;
import ir.talriza.stubs.AdServerStub;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2, J3, J4, J7 and J8: what the ad page calls on the example banner's bridge, and the urls. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

	private AdServerStub server;
	private Activity activity;
	private AdView banner;
	private AdadJavascriptInterface adad;

	@Before
	public void launchExampleApp() throws Exception {
		server = new AdServerStub();
		Adad.setBaseUrl(server.url());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		banner = activity.findViewById(R.id.banner);
		adad = (AdadJavascriptInterface) shadowOf(banner).getJavascriptInterface("adad");
	}

	@After
	public void stopStub() {
		server.stop();
	}

	@Test
	public void bridgeShowsHidesAndRefreshesWithAdId() {
		adad.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		adad.hide();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());

		adad.setAdId("42");
		adad.refresh();
		shadowOf(Looper.getMainLooper()).idle();
		Uri uri = Uri.parse(shadowOf(banner).getLastLoadedUrl());
		assertEquals("/adview/", uri.getPath());
		assertEquals("42", uri.getQueryParameter("adid"));
		assertEquals(0, adad.getBazaarVersion());
	}

	@Test
	public void openIntentResolvesServerLinksAndKeepsOtherSchemes() {
		adad.openIntent("click/7");
		Intent click = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, click.getAction());
		assertTrue(click.getDataString().startsWith(server.url() + "/click/7?"));
		assertEquals("EXAMPLE_TOKEN", click.getData().getQueryParameter("token"));

		adad.openIntent("market://details?id=app");
		assertEquals("market://details?id=app",
				shadowOf(activity).getNextStartedActivity().getDataString());

		adad.openIntent(" ");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void hitReachesTheServerAndSurvivesItsAbsence() {
		adad.setAdId("5");
		adad.hit("hit/3");
		assertEquals(1, server.requests.size());
		Uri hit = Uri.parse(server.requests.get(0));
		assertEquals("/hit/3", hit.getPath());
		assertEquals("EXAMPLE_TOKEN", hit.getQueryParameter("token"));
		assertEquals("5", hit.getQueryParameter("adid"));

		server.stop();
		adad.hit("hit/4");
	}

	@Test
	public void buildUrlParamsOnlyServerUrlsAndTestMode() {
		String base = server.url() + "/";
		AdConfig config = AdConfig.INSTANCE;
		assertEquals("http://other.example/x", config.buildUrl("http://other.example/x", "t", null));
		assertEquals("", config.buildUrl("", "t", null));
		assertTrue(config.buildUrl("page?a=1", "t", null).startsWith(base + "page?a=1&"));
		assertNull(Uri.parse(config.buildUrl("page", "t", null)).getQueryParameter("test"));

		Adad.setTestMode(true);
		assertEquals("1", Uri.parse(config.buildUrl("page", "t", null)).getQueryParameter("test"));
		Adad.setTestMode(false);
	}

	@Test
	public void digestIsSaltThenMd5OfInputAndHexSalt() throws Exception {
		String digest = AdadUtil.hashWithSalt("input");
		String salt = digest.substring(0, 4);
		byte[] md5 = MessageDigest.getInstance("MD5").digest(("input" + salt).getBytes());
		assertEquals(String.format("%032x", new BigInteger(1, md5)), digest.substring(4));
	}

}
