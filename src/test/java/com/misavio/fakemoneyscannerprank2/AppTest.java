/*
 * Drives the launcher and listing screens end to end under Robolectric, against a MockWebServer
 * that serves JSON and images from the stubs directory. setUp resets the shared static state,
 * routes AsyncTask work to a per-test pool, starts the server and points Utils.API at it. tearDown
 * stops both and drains the main looper. Most tests go through StartApp.open, then check tabs,
 * rows, dialogs and started intents through shadows. Tests that call offline do so before open,
 * because the launcher checks connectivity once in onCreate.
 */
package com.misavio.fakemoneyscannerprank2;

import static com.misavio.fakemoneyscannerprank2.StartApp.list;
import static com.misavio.fakemoneyscannerprank2.StartApp.open;
import static com.misavio.fakemoneyscannerprank2.StartApp.run;
import static com.misavio.fakemoneyscannerprank2.StartApp.tabTitles;
import static com.misavio.fakemoneyscannerprank2.StartApp.texts;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misavio.fakemoneyscannerprank2.json.AppModel;
import com.misavio.fakemoneyscannerprank2.json.HomeAdapter1;
import com.misavio.fakemoneyscannerprank2.json.Item;
import com.misavio.fakemoneyscannerprank2.json.ToolsAdapter;
import com.misavio.fakemoneyscannerprank2.json.ToolsAdapter1;
import com.misavio.fakemoneyscannerprank2.json.Utils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * One server per test instance. setUp gives it a dispatcher and starts it, and tearDown shuts
     * it down.
     */
    MockWebServer server = new MockWebServer();
    /**
     * Given to AsyncTask in setUp, so LoadAppsTask runs on a real thread that tearDown can
     * interrupt and wait for.
     */
    ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Its shadows hold the connectivity state, the installed packages and the started intents that
     * the tests set and read.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // These lists are static on the launcher, so without clearing them, categories from an
        // earlier test would add to this test's counts.
        MainActivity.appModel.clear();
        MainActivity.top3.clear();
        // Counts the ad as already shown, so no ad intent mixes into the intents other tests read.
        // Only the ad test turns it back off.
        com.misavio.fakemoneyscannerprank2.json.MainActivity.isAdshown = true;
        // A process of its own per test: no AsyncTask of an earlier test delays or reaches this one.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // The stand-in server's files, with its address replaced by this server's.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Maps each request path to a file under stubs. For example, GET /apps.json reads
                // stubs/apps.json, and any read failure, such as a path with no file, becomes a
                // 404.
                try {
                    byte[] body = Files.readAllBytes(Paths.get("stubs" + request.getPath()));
                    // Only JSON is rewritten. Image bytes go out untouched, since decoding them as
                    // UTF-8 text would alter them.
                    if (request.getPath().endsWith(".json")) {
                        // Both the replaced prefix and server.url("/") end in a slash, so a URL
                        // such as prefix + img/icon1.png keeps the path img/icon1.png on this
                        // server.
                        body = new String(body, "UTF-8").replace("http://localhost:8000/", server.url("/").toString()).getBytes("UTF-8");
                    }
                    return new MockResponse().setBody(new Buffer().write(body));
                } catch (Exception e) {
                    // The /missing/ base URL in the launcher test relies on this 404 to make the
                    // fetch fail.
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // Retrofit needs a base URL that ends in a slash, which server.url("/") supplies. Every
        // later fetch and image load goes to this server.
        Utils.API = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        // The server stops first, then the pool is interrupted and given up to five seconds, then
        // the looper runs whatever those threads posted. This keeps late callbacks from reaching
        // the next test.
        server.shutdown();
        executor.shutdownNow();
        executor.awaitTermination(5, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * With no active network, the tests expect isInternetPresent to be false and the server to
     * receive no request.
     */
    void offline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Each call consumes one intent, so the assertions read intents in the order they were
     * started. The result is null when none is pending.
     */
    Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Passing null as the recycled view builds a fresh row. That row reflects the current data and
     * the packages installed at that moment.
     */
    View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The Facebook test installs the same name twice and expects the second version code to count.
     */
    void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void launcherFetchesListingOrFallsBackToAssets() throws Exception {
        // The default is online, so open first runs LoadAppsTask against apps.json.
        com.misavio.fakemoneyscannerprank2.json.MainActivity listing = open();
        assertTrue(MainActivity.isInternetPresent);
        // The served listing has nine categories, and its TOP APPS category holds six items.
        assertEquals(9, MainActivity.appModel.size());
        assertEquals(6, MainActivity.top3.size());
        assertEquals("com.example.flashlight", MainActivity.top3.get(0).getPackageName());
        assertEquals(new Utils().tablist(), tabTitles(listing));
        // A tab name that has no category is left out; the others keep their order.
        MainActivity.appModel.remove(MainActivity.appModel.size() - 1);
        // Builds the listing without the launcher, so it reads the trimmed static appModel as it
        // is.
        listing = Robolectric.setupActivity(com.misavio.fakemoneyscannerprank2.json.MainActivity.class);
        shadowOf(getMainLooper()).idle();
        assertEquals(new Utils().tablist().subList(0, 7), tabTitles(listing));

        // No file exists under this base, so the fetch gets a 404 and Retrofit's body() is null.
        // onPostExecute then leaves appModel empty, and the listing falls back to six tabs.
        Utils.API = server.url("/missing/").toString();
        listing = open();
        assertTrue(MainActivity.appModel.isEmpty());
        assertEquals(6, tabTitles(listing).size());
    }

    @Test
    public void onlineListingShowsCategoriesWithBannersAndOrderedItems() throws Exception {
        com.misavio.fakemoneyscannerprank2.json.MainActivity listing = open();
        // Gives Picasso's threads time to load the banner from the server before its drawable is
        // checked.
        run(1000);
        ListView home = list(listing, 0);
        assertTrue(home.getAdapter() instanceof HomeAdapter1);
        assertNotNull(((ImageView) home.getChildAt(0).findViewById(R.id.app1)).getDrawable());
        // Items follow their order, not the server's list.
        assertEquals(Arrays.asList("GPS Route Finder", "500K+", "Install"), texts(row(home, 1)));
        assertEquals(Arrays.asList("Caller Name Announcer", "1M+", "Install"), texts(row(home, 2)));

        // Tab 2 mixes row kinds. Row 0 is a single app, row 1 is a three-app strip, rows 2 and 3
        // are collapsed, and row 4 is a single app again.
        ListView newApps = list(listing, 2);
        // The download button builds a market details URL from the item's package name.
        row(newApps, 0).findViewById(R.id.btn_download).performClick();
        assertEquals("market://details?id=com.example.newappspicks", nextStarted().getDataString());
        assertEquals(Arrays.asList("Install", "Install", "Install"), texts(row(newApps, 1)));
        assertEquals(Arrays.asList("hidden"), texts(row(newApps, 2)));
        assertEquals(Arrays.asList("hidden"), texts(row(newApps, 3)));
        assertEquals(Arrays.asList("Music Player", "1M+", "Install"), texts(row(newApps, 4)));
        row(newApps, 1).findViewById(R.id.rel_app2).performClick();
        assertEquals("market://details?id=com.example.ringtonemaker", nextStarted().getDataString());

        // Thirteen items: no strip at row 10, so rows 11 and 12 show their own apps.
        ArrayList<Item> items = new ArrayList<>();
        // i % 2 alternates the first two items of the first category, giving rows 0 to 12 from two
        // real entries.
        for (int i = 0; i < 13; i++) {
            items.add(MainActivity.appModel.get(0).getItems().get(i % 2));
        }
        ListView longList = new ListView(context);
        longList.setAdapter(new ToolsAdapter1(context, items));
        // Three texts mean a full single-app row: name, downloads and button.
        assertEquals(3, texts(row(longList, 11)).size());
        assertEquals(3, texts(row(longList, 12)).size());
    }

    @Test
    public void offlineListingShowsSixTabsFromAssets() throws Exception {
        offline();
        com.misavio.fakemoneyscannerprank2.json.MainActivity listing = open();
        assertFalse(MainActivity.isInternetPresent);
        // A count of zero shows the launcher never tried the fetch.
        assertEquals(0, server.getRequestCount());
        assertEquals(Arrays.asList("Home", "Tools", "Entertainment", "Photography", "Communication", "Games"), tabTitles(listing));
        ListView tools = list(listing, 1);
        assertEquals(5, tools.getAdapter().getCount());
        // Offline rows take their images from drawables, so each check compares the resource a
        // drawable was created from.
        assertEquals(R.drawable.banner2, shadowOf(row(tools, 0).findViewById(R.id.app1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon4, shadowOf(row(tools, 1).findViewById(R.id.app2).getBackground()).getCreatedFromResId());
        assertEquals(Arrays.asList("hidden"), texts(row(tools, 2)));
        assertEquals(Arrays.asList("Caller Location", "1M+", "Install"), texts(row(tools, 4)));

        // No model sets downloads, so row 11 is expected to show an empty string in that place.
        ArrayList<AppModel> models = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            AppModel model = new AppModel();
            model.setAppName("App " + i);
            model.setAppPackage("com.example.app" + i);
            model.setAppRating("4");
            model.setAppIcon("icon1");
            models.add(model);
        }
        ListView longList = new ListView(context);
        longList.setAdapter(new ToolsAdapter(context, models));
        assertEquals(Arrays.asList("App 11", "", "Install"), texts(row(longList, 11)));
    }

    @Test
    public void rowOpensInstalledAppOrItsStorePage() throws Exception {
        offline();
        ListView tools = list(open(), 1);
        // Nothing is installed yet, so the row opens the store page.
        row(tools, 1).findViewById(R.id.rel_app1).performClick();
        assertEquals("market://details?id=com.example.flashlight", nextStarted().getDataString());

        // Installing the package is paired with a MAIN/LAUNCHER activity, so a launch intent for
        // it resolves to main.
        install("com.example.qrscanner", 1);
        ComponentName main = new ComponentName("com.example.qrscanner", "com.example.qrscanner.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // Read from a row built after the install, the button now says Open and starts that
        // activity.
        TextView button = (TextView) row(tools, 1).findViewById(R.id.dnld_icon1);
        assertEquals("Open", button.getText().toString());
        button.performClick();
        assertEquals(main, nextStarted().getComponent());
    }

    @Test
    public void adOpensTwoSecondsAfterListingOncePerProcess() throws Exception {
        offline();
        com.misavio.fakemoneyscannerprank2.json.MainActivity.isAdshown = false;
        open();
        // Nothing starts after 1.5 s, but the ad has started after 3 s in total, so the delay
        // falls between the two.
        run(1500);
        assertNull(nextStarted());
        run(1500);
        Intent ad = nextStarted();
        assertEquals(FullScreenAd.class.getName(), ad.getComponent().getClassName());
        FullScreenAd screen = Robolectric.buildActivity(FullScreenAd.class, ad).setup().get();
        ArrayList<View> close = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertTrue(screen.isFinishing());

        // A second listing in the same process is expected to start no ad, even after three
        // seconds.
        open();
        run(3000);
        assertNull(nextStarted());
    }

    @Test
    public void backShowsExitDialogOnlineAndOffline() throws Exception {
        com.misavio.fakemoneyscannerprank2.json.MainActivity listing = open();
        listing.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Lets Picasso load the top apps' images, so app3 no longer shows its default icon3.
        run(1000);
        ImageView app3 = (ImageView) dialog.findViewById(R.id.app3);
        assertNotEquals(R.drawable.icon3, shadowOf(app3.getDrawable()).getCreatedFromResId());
        app3.performClick();
        assertEquals("market://details?id=com.example.unitconverter", nextStarted().getDataString());
        // Fewer than six top apps: the icons keep their own images and open the fixed packages.
        MainActivity.top3.remove(5);
        // A new dialog reads the shorter list. The variable dialog still holds the first one,
        // whose Exit is clicked below.
        listing.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.app6).performClick();
        assertEquals("market://details?id=com.example.fakemoneyscannerprank", nextStarted().getDataString());
        // Exit sends a HOME intent, kills the process and finishes the listing.
        dialog.findViewById(R.id.exit).performClick();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(listing.isFinishing());

        offline();
        listing = open();
        listing.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView app1 = (ImageView) dialog.findViewById(R.id.app1);
        // Offline, the icons animate and keep their own drawables, with app1 opening a fixed
        // package.
        assertNotNull(app1.getAnimation());
        assertEquals(R.drawable.icon1, shadowOf(app1.getDrawable()).getCreatedFromResId());
        app1.performClick();
        assertEquals("market://details?id=com.example.callernameannouncer", nextStarted().getDataString());
        // Cancel only dismisses the dialog, and the listing keeps running.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(listing.isFinishing());
    }

    @Test
    public void toolbarHomeIconClosesListing() throws Exception {
        offline();
        com.misavio.fakemoneyscannerprank2.json.MainActivity listing = open();
        Toolbar toolbar = (Toolbar) listing.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the Toolbar, which includes its navigation icon.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(listing.isFinishing());
        // Closing must not go through a dialog, and none was created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuOpensFacebookPageChosenByVersionCode() throws Exception {
        offline();
        com.misavio.fakemoneyscannerprank2.json.MainActivity listing = open();
        Toolbar toolbar = (Toolbar) listing.findViewById(R.id.toolbar);
        // With no Facebook app installed, the menu opens the plain page URL.
        toolbar.getMenu().performIdentifierAction(R.id.menu_settings, 0);
        assertEquals(com.misavio.fakemoneyscannerprank2.json.MainActivity.FACEBOOK_URL, nextStarted().getDataString());

        install("com.facebook.katana", 3002849);
        assertEquals("fb://page/" + com.misavio.fakemoneyscannerprank2.json.MainActivity.FACEBOOK_PAGE_ID, listing.getFacebookPageURL(context));
        install("com.facebook.katana", 3002850);
        toolbar.getMenu().performIdentifierAction(R.id.menu_settings, 0);
        assertEquals("fb://facewebmodal/f?href=" + com.misavio.fakemoneyscannerprank2.json.MainActivity.FACEBOOK_URL, nextStarted().getDataString());
    }

    @Test
    public void dilogYesClosesListingNoCancels() throws Exception {
        offline();
        com.misavio.fakemoneyscannerprank2.json.MainActivity listing = open();
        listing.dilog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling lets the dismissal run before isShowing is checked.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(listing.isFinishing());
        listing.dilog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(listing.isFinishing());
    }

    @Test
    public void loadImageFromWebReturnsDrawableOrNull() {
        // icon1.png exists under stubs/img and gives a drawable. none.png gets a 404 from the
        // dispatcher, so the call returns null.
        assertNotNull(Utils.LoadImageFromWebOperations(server.url("/img/icon1.png").toString()));
        assertNull(Utils.LoadImageFromWebOperations(server.url("/img/none.png").toString()));
    }
}
