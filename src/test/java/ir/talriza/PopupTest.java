/*
 * Before each test, opens a popup from the example banner's bridge with ad id 9, then builds
 * AdadActivity from the captured intent to inspect its title, web view, loads, hits, back-key
 * close and progress dialog. Links followed in the banner and the popup are checked for the server
 * base and parameters.
 */
package ir.talriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The popup that the example banner's ad page opens, and links followed inside. */
public class PopupTest extends ExampleAppTest {

	private Intent popupIntent;

	@Before
	public void openPopupFromBanner() {
		adad.setAdId("9");
		// The request becomes an intent recorded on the host activity, with width 300, height 200
		// and hideAnimation 3 as extras.
		adad.openPopup("popup/1", null, "Title", 300, 200, 2, 3);
		popupIntent = shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The content view's first child is a wrapper, and the wrapper's first child holds the title
	 * at index 0 and the web view at index 1; the wrapper is the view that gets animated.
	 */
	private static ViewGroup frame(Activity popup) {
		ViewGroup wrapper = (ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content))
				.getChildAt(0);
		return (ViewGroup) wrapper.getChildAt(0);
	}

	@Test
	public void popupShowsTitleLoadsUrlAndFinishesAfterHideAnimation() {
		assertEquals(AdadActivity.class.getName(), popupIntent.getComponent().getClassName());
		assertEquals(300, popupIntent.getIntExtra("width", 0));
		assertEquals(200, popupIntent.getIntExtra("height", 0));
		assertEquals(3, popupIntent.getIntExtra("hideAnimation", 0));

		AdadActivity popup = Robolectric.buildActivity(AdadActivity.class, popupIntent).setup().get();
		TextView title = (TextView) frame(popup).getChildAt(0);
		WebView web = (WebView) frame(popup).getChildAt(1);
		assertEquals("Title", title.getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals(300, web.getLayoutParams().width);
		Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("/popup/1", loaded.getPath());
		assertEquals("9", loaded.getQueryParameter("adid"));

		((AdadJavascriptInterface) shadowOf(web).getJavascriptInterface("adad")).hit("hit/9");
		// The hit made through the popup's own bridge reaches the server with the token and the ad
		// id 9 set on the banner's bridge.
		Uri hit = Uri.parse(server.requests.get(0));
		assertEquals("/hit/9", hit.getPath());
		assertEquals("EXAMPLE_TOKEN", hit.getQueryParameter("token"));
		assertEquals("9", hit.getQueryParameter("adid"));

		assertTrue(popup.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Back is consumed but does not finish at once; after a second of looper time the hide
		// animation has ended and HideAnimationListener calls finish.
		assertFalse(popup.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(popup.isFinishing());
	}

	@Test
	public void contentPopupLoadsOnBaseUrlHidesBlankTitleAndTakesAnyAnimation() {
		// Clearing the url and supplying content makes the popup load HTML with the ad view path
		// as base; a blank title and show animation code 99 are also tried.
		Intent intent = new Intent(popupIntent).putExtra("url", (String) null)
				.putExtra("content", "<p>ad</p>").putExtra("title", " ").putExtra("showAnimation", 99);
		AdadActivity popup = Robolectric.buildActivity(AdadActivity.class, intent).create().get();
		assertEquals(View.GONE, frame(popup).getChildAt(0).getVisibility());
		ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) frame(popup).getChildAt(1))
				.getLastLoadDataWithBaseURL();
		assertEquals(server.url() + "/adview/", data.baseUrl);
		assertEquals("<p>ad</p>", data.data);
		// Even the unknown code 99 leaves an animation on the wrapper.
		assertNotNull(((View) frame(popup).getParent()).getAnimation());
	}

	@Test
	public void linksInsideGetParamsAndPopupProgressFollowsThePage() {
		// In the banner, a relative link is reloaded in the same view with the server base and
		// token added.
		shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "click/2");
		Uri link = Uri.parse(shadowOf(banner).getLastLoadedUrl());
		assertEquals("/click/2", link.getPath());
		assertEquals("EXAMPLE_TOKEN", link.getQueryParameter("token"));

		AdadActivity popup = Robolectric.buildActivity(AdadActivity.class, popupIntent).setup().get();
		WebView web = (WebView) frame(popup).getChildAt(1);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The popup shows a progress dialog while a page loads, dismissed by onPageFinished and
		// shown again when a link is followed.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertFalse(progress.isShowing());
		client.shouldOverrideUrlLoading(web, "next");
		assertTrue(progress.isShowing());
		link = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("/next", link.getPath());
		// Links followed in the popup carry the popup's ad id.
		assertEquals("9", link.getQueryParameter("adid"));
	}

}
