/*
 * Base for tests that start the example activity with the ad base url pointed at a local HTTP
 * server, then give each test the banner and its "adad" bridge; the server is stopped after every
 * test.
 */
package ir.talriza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ir.talriza.example.MainActivity;
import ir.talriza.example.R;
import ir.talriza.stubs.AdServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launches the example host app, its banner pointed at the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ExampleAppTest {

	AdServerStub server;
	Activity activity;
	AdView banner;
	AdadJavascriptInterface adad;

	@Before
	public void launchExampleApp() throws Exception {
		server = new AdServerStub();
		// Set before the activity is built so the banner's first url already uses the local
		// server.
		Adad.setBaseUrl(server.url());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		banner = activity.findViewById(R.id.banner);
		adad = (AdadJavascriptInterface) shadowOf(banner).getJavascriptInterface("adad");
	}

	@After
	public void stopStub() {
		server.stop();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

}
