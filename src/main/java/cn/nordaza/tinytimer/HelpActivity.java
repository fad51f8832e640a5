/*
 * Shows the bundled help page from the app's assets in a web view.
 */
package cn.nordaza.tinytimer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class HelpActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		webView = (WebView) findViewById(R.id.webView1);
		webView.loadUrl("file:///android_asset/help.html");
	}

}
