/*
 * Robolectric tests that drive the app from its launcher entry. MainActivity loads a news page
 * keyed by the sensor IMEI, SettingsActivity edits preferences, and ViewTank loads a tank page
 * whose query string carries those preferences. The open and url helpers check navigation and web
 * view setup, then return the loaded address for the tests to compare. settingsSavedReachBothPages
 * relies on saved preferences persisting from the settings screen to activities built later in the
 * same test.
 */
package net.brivadex.online.tankmonitor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.SwitchPreference;
import android.support.v7.app.ActionBar;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String NEWS = "https://portal.levelwatch.example/mobilenews.php?LANG=eng&IMEI=";

    /**
     * Asserts that the click started the expected class, then builds that activity from the same
     * intent and runs it through setup, so it sees whatever the intent carried.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Fails unless JavaScript is on and a WebViewClient is set, and returns the last URL the
     * shadow recorded as loaded.
     */
    private static String url(Activity activity, int webView) {
        WebView view = activity.findViewById(webView);
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(view).getWebViewClient());
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void newsPageAtStart() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // With no IMEI saved, the query ends with the default value 1234.
        assertEquals(NEWS + "1234", url(main, R.id.webViewNews));
    }

    @Test
    public void backWalksPageHistoryThenCloses() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        WebView news = main.findViewById(R.id.webViewNews);
        // With two history entries, the first back press returns one page and keeps the activity;
        // the second, with no history left, finishes it.
        shadowOf(news).pushEntryToHistory(NEWS + "1234");
        shadowOf(news).pushEntryToHistory("https://portal.levelwatch.example/article");
        main.onBackPressed();
        assertEquals(NEWS + "1234", news.getUrl());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsSavedReachBothPages() {
        SettingsActivity settings = open(Robolectric.setupActivity(MainActivity.class), R.id.btnSettings, SettingsActivity.class);
        // Counts the preferences on the screen, so adding one to pref_general means updating 14.
        assertEquals(14, settings.getPreferenceScreen().getPreferenceCount());
        ((EditTextPreference) settings.findPreference("sensor_imei")).setText("4 2");
        ((EditTextPreference) settings.findPreference("tank_length")).setText("250");
        ((SwitchPreference) settings.findPreference("tank_notifications")).setChecked(false);
        // A fresh MainActivity rereads the saved values; the space in "4 2" is sent as %20.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(NEWS + "4%202", url(main, R.id.webViewNews));
        String tank = url(open(main, R.id.btnViewTank, ViewTank.class), R.id.webViewTank);
        // The untouched TNHL keeps its default true beside the saved switch value.
        assertTrue(tank, tank.contains("&IMEI=4%202&TT=1&TL=250&") && tank.contains("&TN=false&TNHL=true&"));
    }

    @Test
    public void viewTankSendsDefaultsAndGoesUp() {
        ViewTank tank = open(Robolectric.setupActivity(MainActivity.class), R.id.btnViewTank, ViewTank.class);
        // The plus sign in the default phone number is encoded as %2B.
        assertEquals("https://portal.levelwatch.example/mobile1.php?LANG=eng&IMEI=1234&TT=1&TL=100&TW=100&TH=100&TD=100&TBF=50&TO=0"
                + "&TEL=%2B15555550100&APN=&TN=true&TNHL=true&TNP=20&TNEM=", url(tank, R.id.webViewTank));
        assertTrue((tank.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Asserts the Up button is shown and that the home item click is handled.
        assertTrue(shadowOf(tank).clickMenuItem(android.R.id.home));
        // Robolectric keeps no task stack: check the parent that Up goes to.
        assertEquals(MainActivity.class.getName(), tank.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
