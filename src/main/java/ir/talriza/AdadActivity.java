/*
 * Shows one ad as a full-screen translucent popup, started by the bridge's openPopup with its
 * values in intent extras. onCreate reads the extras, sizes the box, picks show and hide
 * animations, builds a title bar above a web view and plays the show animation. The web view loads
 * either a URL or inline HTML through runnables that read this activity's package-private fields.
 * The back key plays the hide animation and hands off to HideAnimationListener. As an AdHost, only
 * the getters have an effect.
 */
package ir.talriza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdadActivity extends Activity implements NoProguard, AdHost {

	/**
	 * Read by ShowUrlRunnable; when it is blank, the inline content is loaded instead.
	 */
	String url;
	private int width;
	private int height;
	/**
	 * Used by ActivityWebView and the bridge to build URLs for this popup.
	 */
	String token;
	String adId;

	private String title;
	String content;
	String baseUrl;
	private View rootView;
	private int showAnimation;
	private int hideAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			url = getIntent().getStringExtra("url");
			content = getIntent().getStringExtra("content");
			title = getIntent().getStringExtra("title");
			baseUrl = getIntent().getStringExtra("baseURL");

			width = getIntent().getIntExtra("width", 0);
			height = getIntent().getIntExtra("height", 0);
			token = getIntent().getStringExtra("token");
			adId = getIntent().getStringExtra("adId");

			Point screen = new Point();
			// Sizes of zero or less count from the screen size: width 0 gives the full screen
			// width, and width -40 on a 1080-pixel screen gives 1040.
			if (width <= 0) {
				getWindowManager().getDefaultDisplay().getSize(screen);
				width += screen.x;
			}
			if (height <= 0) {
				getWindowManager().getDefaultDisplay().getSize(screen);
				height += screen.y;
			}

			showAnimation = getIntent().getIntExtra("showAnimation", 0);
			hideAnimation = getIntent().getIntExtra("hideAnimation", 0);

			// An index outside 0 to 7 is replaced at random, since Math.random() times 8,
			// truncated to int, gives 0 through 7.
			if (showAnimation < 0
					|| showAnimation >= AdAnimations.showAnimations.length) {
				showAnimation = (int) (Math.random() * AdAnimations.showAnimations.length);
			}
			if (hideAnimation < 0
					|| hideAnimation >= AdAnimations.hideAnimations.length) {
				hideAnimation = (int) (Math.random() * AdAnimations.hideAnimations.length);
			}

			// The theme is set before super.onCreate, and the title feature is requested before
			// setContentView, because Android needs both before content is added.
			super.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(params);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			rootView = createView();
			setContentView(rootView);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			getWindow().getAttributes().dimAmount = 0.3f;

			Animation showAnimation = AdAnimations.showAnimations[this.showAnimation];
			// The animation objects are static and shared by every popup, so reset and
			// clearAnimation drop any state left from an earlier run.
			showAnimation.reset();
			rootView.clearAnimation();
			rootView.startAnimation(showAnimation);

		} catch (Exception e) {
			Log.e("Adad Client", "Error while creating dialog", e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the default handling does not run, and the hide animation plays
		// instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackButtonPressed();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onBackButtonPressed() {
		try {
			Animation hideAnimation = AdAnimations.hideAnimations[this.hideAnimation];
			hideAnimation.reset();
			rootView.clearAnimation();
			rootView.startAnimation(hideAnimation);

			hideAnimation
					.setAnimationListener(new HideAnimationListener(this));
		} catch (Exception e) {
			Log.e("Adad Client", "Error on back button pressed", e);
			// If the hide animation cannot start, the activity finishes directly.
			finish();
		}
	}

	private View createView() {
		View webView = createWebView();
		// The web view takes the box width and fills the height left under the title. The 2-pixel
		// black padding frames the box, and the transparent wrapper centers it on the dimmed
		// window.
		webView.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));

		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
		titleView.setBackgroundColor(Color.GRAY);
		titleView.setTextColor(Color.WHITE);
		titleView.setPadding(20, 10, 20, 10);
		titleView.setTextSize(16f);
		// A blank title removes the bar entirely with GONE.
		if (AdadUtil.isBlank(title)) {
			titleView.setVisibility(View.GONE);
		}

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, height ));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(titleView);
		linearLayout.addView(webView);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundColor(Color.BLACK);
		linearLayout.setPadding(2, 2, 2, 2);

		LinearLayout wrapper = new LinearLayout(this);

		wrapper.addView(linearLayout);
		wrapper.setGravity(Gravity.CENTER);
		wrapper.setBackgroundColor(Color.TRANSPARENT);

		return wrapper;
	}

	private View createWebView() {
		// The bridge uses this activity as its host, so its calls use the popup's token and ad id.
		WebView webView = new ActivityWebView(this, this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new AdadJavascriptInterfaceImpl(this),
				"adad");
		webView.addJavascriptInterface(new DialogInterface(this), "dialog");

		// The same dialog is shown by ShowUrlRunnable and hidden by DialogWebViewClient when a
		// page finishes.
		final ProgressDialog progressDialog = new ProgressDialog(this);

		if (AdadUtil.isBlank(url)) {
			runOnUiThread(new LoadDataRunnable(this, webView));
		} else {
			runOnUiThread(new ShowUrlRunnable(this, progressDialog, webView));
		}

		webView.setWebViewClient(new DialogWebViewClient(this, progressDialog));

		return webView;
	}

	@Override
	public void setAdId(String adId) {
	}

	@Override
	public void setVisible(boolean visible) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public String getToken() {
		return token;
	}

	@Override
	public String getAdId() {
		return adId;
	}

	@Override
	public void refreshIfActive() {
		refresh();
	}
}
