/*
 * Shows a news page in a WebView, with the device language and the saved sensor_imei from default
 * shared preferences added to the query, and has buttons that open the settings screen and the
 * tank view. The Back key steps back through the WebView's page history before it leaves the
 * activity.
 */
package net.brivadex.online.tankmonitor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate and read by onBackPressed, so Back depends on onCreate having run.
     */
    private WebView mywebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String imei = prefs.getString("sensor_imei", "1234");
        String lang = Locale.getDefault().getISO3Language();
        String myurl = "https://portal.levelwatch.example/mobilenews.php";
        // The query sends the device language as a three-letter ISO 639-2 code, for example "eng",
        // and the saved IMEI, URL-encoded, or "1234" when none is stored.
        myurl += "?" + "LANG=" + lang + "&" + "IMEI=" + Uri.encode(imei);

        setContentView(R.layout.activity_main);
        mywebview = findViewById(R.id.webViewNews);

        mywebview.getSettings().setJavaScriptEnabled(true);
        mywebview.loadUrl(myurl);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mywebview.setWebViewClient(new WebViewClient());
        mywebview.reload();
    }

    @Override
    public void onBackPressed() {
        if(mywebview.canGoBack()) {
            mywebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Public, with a single View parameter, so a layout onClick attribute can bind to it; it opens
     * SettingsActivity on top of this screen.
     */
    public void btnSettings_onclick(View view) {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Opens ViewTank, which reads the preferences again when it is created, so settings saved in
     * the meantime are used.
     */
    public void btnViewTank_onclick(View view) {
        Intent intenttank = new Intent(this, ViewTank.class);
        startActivity(intenttank);
    }
}
