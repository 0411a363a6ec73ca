package ir.talriza.example;

import android.app.Activity;
import android.os.Bundle;

/**
 * The example host app: its layout holds the banner.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

}
