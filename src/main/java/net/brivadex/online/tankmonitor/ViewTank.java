/*
 * Loads a tank page in a WebView, putting every sensor, tank and notification setting from default
 * shared preferences into the query string. Both activities read sensor_imei with the same key and
 * default, so they send the same value. When an action bar exists, it gets an Up button.
 */
package net.brivadex.online.tankmonitor;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

public class ViewTank extends AppCompatActivity {

    /**
     * Assigned and used only in onCreate, after the final setContentView.
     */
    private WebView mytankwebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_tank);

        // Show the Up button in the action bar.
        setupActionBar();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each default applies only when the key was never saved. For example, an unset
        // sensor_imei gives "1234", and an unset tank_offset gives "0".
        String imei1 = prefs.getString("sensor_imei", "1234");
        String sensor_tel = prefs.getString("sensor_tel", "+15555550100");
        String sensor_apn = prefs.getString("sensor_apn", "");
        // The tank type is read from the key sync_frequency with a default of "1", and it is sent
        // as TT.
        String tanktype = prefs.getString("sync_frequency", "1");
        String tank_length = prefs.getString("tank_length", "100");
        String tank_width = prefs.getString("tank_width", "100");
        String tank_height = prefs.getString("tank_height", "100");
        String tank_diameter = prefs.getString("tank_diameter", "100");
        String tank_bottom_funnel = prefs.getString("tank_bottom_funnel", "50");
        String tank_offset = prefs.getString("tank_offset", "0");
        // These two Booleans are joined by string concatenation without Uri.encode, so TN and TNHL
        // carry the literal text "true" or "false".
        Boolean tank_notifications = prefs.getBoolean("tank_notifications", true);
        Boolean notifications_high_low = prefs.getBoolean("notifications_high_low", true);
        String notification_percent = prefs.getString("notification_percent", "20");
        String notification_email = prefs.getString("notification_email", "");

        String myurltank = "https://portal.levelwatch.example/mobile1.php";
        // This is a three-letter ISO 639-2 code, the same as in MainActivity, so "eng" for an
        // English locale.
        String tanklang = Locale.getDefault().getISO3Language();

        // Every saved setting goes into the query under a short key, with values appended as
        // URL-encoded text. With all defaults the tank part reads
        // TT=1&TL=100&TW=100&TH=100&TD=100&TBF=50&TO=0, and an empty APN or email still sends its
        // key, as in APN=&.
        myurltank += "?" + "LANG=" + tanklang + "&" + "IMEI=" + Uri.encode(imei1) + "&" + "TT=" + Uri.encode(tanktype) + "&" + "TL="
                    + Uri.encode(tank_length) + "&" + "TW=" + Uri.encode(tank_width) + "&" + "TH=" + Uri.encode(tank_height) + "&" + "TD=" + Uri.encode(tank_diameter)
                    + "&" + "TBF=" + Uri.encode(tank_bottom_funnel) + "&" + "TO=" + Uri.encode(tank_offset)
                    + "&" + "TEL="
                    + Uri.encode(sensor_tel) + "&" + "APN=" + Uri.encode(sensor_apn) + "&" + "TN=" + tank_notifications + "&" + "TNHL=" +
                    notifications_high_low + "&" + "TNP=" + Uri.encode(notification_percent) + "&"
                    + "TNEM="
                    + Uri.encode(notification_email);

        // This sets the layout a second time, so webViewTank is looked up in the newly inflated
        // view tree rather than the first one.
        setContentView(R.layout.activity_view_tank);
        mytankwebview = findViewById(R.id.webViewTank);
        WebSettings mytankwebsettings = mytankwebview.getSettings();
        mytankwebsettings.setJavaScriptEnabled(true);

        mytankwebview.loadUrl(myurltank);
        // A plain WebViewClient keeps pages opened from links inside this WebView.
        mytankwebview.setWebViewClient(new WebViewClient());
        mytankwebview.reload();
    }


    /**
     * Set up the action bar's Up button, if an action bar is present.
     */
    private void setupActionBar() {
        // getSupportActionBar returns null when the activity's theme has no action bar, so the
        // check skips the Up button in that case.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
