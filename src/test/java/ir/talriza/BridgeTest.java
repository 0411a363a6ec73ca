/*
 * Calls the example banner's JavaScript bridge directly, as the ad page would, and checks
 * visibility, reloads with the ad id, opened links, hits recorded by the local server, and how
 * AdConfig decorates urls and builds digests.
 */
package ir.talriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

/** What the ad page calls on the example banner's bridge, and the urls. */
public class BridgeTest extends ExampleAppTest {

	@Test
	public void bridgeShowsHidesAndRefreshesWithAdId() {
		adad.show();
		// Idling after show and hide lets any change posted to the main thread apply before
		// visibility is read.
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		adad.hide();
		idle();
		assertEquals(View.GONE, banner.getVisibility());

		adad.setAdId("42");
		adad.refresh();
		idle();
		Uri uri = Uri.parse(shadowOf(banner).getLastLoadedUrl());
		assertEquals("/adview/", uri.getPath());
		assertEquals("42", uri.getQueryParameter("adid"));
		// No matching package is installed in this setup, so getBazaarVersion reads 0.
		assertEquals(0, adad.getBazaarVersion());
	}

	@Test
	public void openIntentResolvesServerLinksAndKeepsOtherSchemes() {
		// A relative link is resolved against the server base and given the token; a "market:"
		// link passes through as given, and a blank one starts no activity.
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

		// With the server stopped, the second hit must return without throwing.
		server.stop();
		adad.hit("hit/4");
	}

	@Test
	public void buildUrlParamsOnlyServerUrlsAndTestMode() {
		String base = server.url() + "/";
		AdConfig config = AdConfig.INSTANCE;
		// Absolute urls on other hosts and empty strings come back unchanged; relative ones get
		// the base, and parameters are joined with & after an existing query.
		assertEquals("http://other.example/x", config.buildUrl("http://other.example/x", "t", null));
		assertEquals("", config.buildUrl("", "t", null));
		assertTrue(config.buildUrl("page?a=1", "t", null).startsWith(base + "page?a=1&"));
		assertNull(Uri.parse(config.buildUrl("page", "t", null)).getQueryParameter("test"));

		// Test mode is static state, so it is switched back off before the test ends.
		Adad.setTestMode(true);
		assertEquals("1", Uri.parse(config.buildUrl("page", "t", null)).getQueryParameter("test"));
		Adad.setTestMode(false);
	}

	@Test
	public void digestIsSaltThenMd5OfInputAndHexSalt() throws Exception {
		String digest = AdadUtil.hashWithSalt("input");
		// The first four characters are the salt; the rest must equal the zero-padded hex MD5 of
		// the input followed by that salt.
		String salt = digest.substring(0, 4);
		byte[] md5 = MessageDigest.getInstance("MD5").digest(("input" + salt).getBytes());
		assertEquals(String.format("%032x", new BigInteger(1, md5)), digest.substring(4));
	}

}
