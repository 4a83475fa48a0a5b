package com.misavio.fakemoneyscannerprank2;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.misavio.fakemoneyscannerprank2.json.Utils;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README): Robolectric plays Android's part. It starts the launcher, lets the
 * looper run until the listing is up, prints the tabs and the rows of the shown tab and saves
 * target/listing.png. -Dapi=URL points Utils.API at the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Starts the launcher as Android would and returns the listing that it opens. */
    public static com.misavio.fakemoneyscannerprank2.json.MainActivity open() throws InterruptedException {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        // Polls at most 200 × 50 ms, about 10 s. The fetch runs on another thread, so the looper
        // is idled repeatedly until onPostExecute has finished the launcher.
        for (int i = 0; i < 200 && !launcher.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Fails loudly rather than returning a listing that never opened, for example when the
        // server did not answer within about 10 s.
        if (!launcher.isFinishing() || next == null) {
            throw new IllegalStateException("the launcher did not hand on to the listing");
        }
        // Built from the launcher's own intent, as Android would start it.
        com.misavio.fakemoneyscannerprank2.json.MainActivity listing = Robolectric
                .buildActivity(com.misavio.fakemoneyscannerprank2.json.MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        return listing;
    }

    /** Lets the looper and Picasso's threads run for about ms milliseconds. */
    public static void run(long ms) throws InterruptedException {
        // The real sleep lets background threads progress, and idleFor advances the looper clock
        // by the same 50 ms so delayed posts fire. run(1500) is 30 steps.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static List<String> tabTitles(com.misavio.fakemoneyscannerprank2.json.MainActivity listing) {
        TabLayout tabs = (TabLayout) listing.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /** The list of the tab at this position, from the fragment that the pager made for it. */
    public static ListView list(com.misavio.fakemoneyscannerprank2.json.MainActivity listing, int tab) {
        // The tag FragmentPagerAdapter gives its fragments. A tab the pager has not yet created
        // has no fragment here.
        return (ListView) listing.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView().findViewById(R.id.app_list);
    }

    /** The texts of a row's visible text views and buttons, "hidden" for a collapsed row. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Checked first, so a hidden group reports just "hidden", not its children's texts.
        if (view.getVisibility() != View.VISIBLE) {
            texts.add("hidden");
        } else if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        // Without -Dapi, the Utils.API default is used.
        if (System.getProperty("api") != null) {
            Utils.API = System.getProperty("api");
        }
        com.misavio.fakemoneyscannerprank2.json.MainActivity listing = open();
        run(1000);
        System.out.println("tabs: " + tabTitles(listing));
        ListView list = list(listing, 0);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println("row " + i + ": " + texts(adapter.getView(i, null, list)));
        }
        View screen = listing.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/listing.png"));
        System.out.println("screenshot: target/listing.png");
    }
}
