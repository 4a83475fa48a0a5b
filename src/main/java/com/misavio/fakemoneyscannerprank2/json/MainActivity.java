/*
 * Shows a tabbed catalogue of promoted apps. onCreate fills the ViewPager from the categories held
 * in the static appModel list of com.misavio.fakemoneyscannerprank2.MainActivity, reordered by
 * Utils.tablist(). When the device is offline or that list is empty, it falls back to the bundled
 * banners.json asset, and in both cases the TabLayout is linked to the pager after layout. A
 * background task waits two seconds and then opens FullScreenAd unless the static isAdshown flag
 * is already set. Back presses show a dialog of six app icons that open store listings or leave
 * the app, unless that other class's InformationPage flag allows normal back navigation.
 */
package com.misavio.fakemoneyscannerprank2.json;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.misavio.fakemoneyscannerprank2.FullScreenAd;
import com.misavio.fakemoneyscannerprank2.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Set only on the online path, from the category named BANNERS; it stays null when no category
     * has that name.
     */
    ArrayList<Item> banners;
    /**
     * allApps is a copy of the remote categories with BANNERS taken out; moreApps is the reordered
     * subset handed to MoreAppsAdapter2.
     */
    ArrayList<AppModelRetroFit> allApps, moreApps;
    Button exitButton, cancelButton;
    String bannersJson;
    /**
     * Filled only by loadBannersFromAsset, one AppModel per asset entry, in file order.
     */
    ArrayList<AppModel> appModels;
    /**
     * Reassigned each time showAppsDialog builds a new dialog, so they always point at the views
     * of the latest dialog.
     */
    ImageView app1, app2, app3, app4, app5, app6;
    Toolbar toolbar;
    public static String FACEBOOK_URL = "https://www.facebook.com/ExamplePage";
    public static String FACEBOOK_PAGE_ID = "000000000000000";
    /**
     * Static, so the flag outlives this activity instance for the life of the process; once showAd
     * has launched the ad, later splash tasks skip it.
     */
    public static boolean isAdshown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        allApps = new ArrayList<>();
        moreApps = new ArrayList<>();
        // Keeps up to three pages on each side of the current one alive, so nearby tab fragments
        // are not destroyed and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        appModels = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar shows only the home icon; through the support action bar its taps reach
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.home);
        try {
            // The task sleeps off the UI thread and shows the ad afterwards, so the pager below is
            // built without waiting; any exception from execute is swallowed.
            new SplashAdTask().execute();
        } catch (Exception e) {
        }
        if (Utils.isConnectingToInternet(getApplicationContext())) {
            if (com.misavio.fakemoneyscannerprank2.MainActivity.appModel.size() > 0) {
                // Works on a copy so that removing BANNERS below leaves the shared static list
                // untouched.
                allApps.addAll(com.misavio.fakemoneyscannerprank2.MainActivity.appModel);
                for (int i = 0; i < allApps.size(); i++) {
                    if (allApps.get(i).getName().equals("BANNERS")) {
                        // Reads the static list at the same index i, since allApps started as a
                        // copy of that list.
                        banners = com.misavio.fakemoneyscannerprank2.MainActivity.appModel.get(i).getItems();
                        allApps.remove(i);
                    }
                }
                // Reorders the remote categories to follow the order given by tablist(), one
                // matching entry per name; a name without a category is skipped.
                ArrayList<String> list = new Utils().tablist();
                // Each pass drops the head of the name list, so the loop runs once per name. For
                // example, with tablist [HOME, TOOLS, GAMES] and categories [GAMES, HOME],
                // moreApps ends up as [HOME, GAMES]. If two categories share a name, the break
                // keeps only the first one.
                while (list.size() != 0) {
                    for (int i = 0; i < allApps.size(); i++) {
                        if (allApps.get(i).getName().equals(list.get(0))) {
                            moreApps.add(allApps.get(i));
                            break;
                        }
                    }
                    list.remove(0);
                }
                Bundle bundle = new Bundle();
                // These keys must match the ones MoreAppsAdapter2 reads back: "Appmodel" for the
                // category list and "banners" for the banner items.
                bundle.putSerializable("Appmodel", moreApps);
                bundle.putSerializable("banners", banners);
                MoreAppsAdapter2 adapter = new MoreAppsAdapter2(getSupportFragmentManager(), bundle);
                viewPager.setAdapter(adapter);
                // Posting defers setupWithViewPager until the TabLayout's queued runnable runs,
                // after the pager has its adapter and the view has been attached.
                tabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.setupWithViewPager(viewPager);
                    }
                });
            } else {
                loadBannersFromAsset();
            }
        } else {
            loadBannersFromAsset();
        }
    }

    /**
     * Offline fallback: parses the "tools" array of banners.json into appModels and installs
     * Moreappsadapter. Each entry needs all six string keys, or a JSONException ends parsing and
     * keeps only the entries read so far. The adapter is installed anyway, and it reads entries 0
     * to 5, so the asset must supply at least six entries.
     */
    private void loadBannersFromAsset() {
        bannersJson = LoadAssests.loadJSONFromAsset(getApplicationContext(), "banners.json");
        try {
            JSONObject banners = new JSONObject(bannersJson);
            JSONArray jsonArray = banners.getJSONArray("tools");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                AppModel model = new AppModel();

                model.setAppName(object.getString("app_name"));
                model.setCategory(object.getString("category"));
                model.setAppDownloads(object.getString("app_downloads"));
                model.setAppPackage(object.getString("app_package"));
                model.setAppRating(object.getString("app_rating"));
                model.setAppIcon(object.getString("app_icon"));
                appModels.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        // The key "appModel" is the one Moreappsadapter reads back.
        bundle.putSerializable("appModel", appModels);
        Moreappsadapter moreappsadapter = new Moreappsadapter(getSupportFragmentManager(), bundle);
        viewPager.setAdapter(moreappsadapter);
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    /**
     * The flag is set only after startActivity returns; if launching throws, the exception is
     * swallowed and isAdshown stays false.
     */
    public void showAd() {
        try {
            Intent splashIntent = new Intent(MainActivity.this, FullScreenAd.class);
            startActivity(splashIntent);
            isAdshown = true;
        } catch (Exception e) {
        }
    }

    public void showAppsDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.moreapps);
        // The dialog cannot be closed by back or by touching outside it, so only the cancel and
        // exit buttons close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);


        // initialize the variables
        app1 = (ImageView) dialog.findViewById(R.id.app1);
        app2 = (ImageView) dialog.findViewById(R.id.app2);
        app3 = (ImageView) dialog.findViewById(R.id.app3);
        app4 = (ImageView) dialog.findViewById(R.id.app4);
        app5 = (ImageView) dialog.findViewById(R.id.app5);
        app6 = (ImageView) dialog.findViewById(R.id.app6);

        cancelButton = (Button) dialog.findViewById(R.id.cancel);
        exitButton = (Button) dialog.findViewById(R.id.exit);

        // display the apps image if necessary


        // Online with at least six top3 entries, the icons show and open those entries; otherwise
        // the layout's own images stay in the views and the icons open fixed packages.
        final boolean showTopApps = com.misavio.fakemoneyscannerprank2.MainActivity.isInternetPresent && com.misavio.fakemoneyscannerprank2.MainActivity.top3.size() >= 6;
        if (showTopApps) {
            // The value of getDesc() is used as the image location; Picasso loads each image
            // asynchronously into its view.
            Picasso.with(getApplicationContext()).load(com.misavio.fakemoneyscannerprank2.MainActivity.top3.get(0).getDesc()).into(app1);
            Picasso.with(getApplicationContext()).load(com.misavio.fakemoneyscannerprank2.MainActivity.top3.get(1).getDesc()).into(app2);
            Picasso.with(getApplicationContext()).load(com.misavio.fakemoneyscannerprank2.MainActivity.top3.get(2).getDesc()).into(app3);
            Picasso.with(getApplicationContext()).load(com.misavio.fakemoneyscannerprank2.MainActivity.top3.get(3).getDesc()).into(app4);
            Picasso.with(getApplicationContext()).load(com.misavio.fakemoneyscannerprank2.MainActivity.top3.get(4).getDesc()).into(app5);
            Picasso.with(getApplicationContext()).load(com.misavio.fakemoneyscannerprank2.MainActivity.top3.get(5).getDesc()).into(app6);
        }

        // Zoom-in animation for the app icons

        Animation animationZoomIn = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        app1.setAnimation(animationZoomIn);
        app2.setAnimation(animationZoomIn);
        app3.setAnimation(animationZoomIn);
        app4.setAnimation(animationZoomIn);
        app5.setAnimation(animationZoomIn);
        app6.setAnimation(animationZoomIn);


        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Brings the home screen to the front before killing the process, so the user
                // lands on the launcher rather than a blank screen.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity.this.startActivity(intent);
                try {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                }

                // Reached only if killProcess returns.
                MainActivity.this.finish();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only the dialog; the activity and its pager stay as they were.
                dialog.dismiss();

            }
        });

        // Each icon opens the listing of the top3 entry with the same index as its image.
        app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showTopApps) {
                    openStorePage(com.misavio.fakemoneyscannerprank2.MainActivity.top3.get(0).getPackageName());
                } else {
                    openStorePage("com.example.callernameannouncer");
                }
            }
        });

        app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showTopApps) {
                    openStorePage(com.misavio.fakemoneyscannerprank2.MainActivity.top3.get(1).getPackageName());
                } else {
                    openStorePage("com.example.gpsroutefinder");
                }
            }
        });

        app3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showTopApps) {
                    openStorePage(com.misavio.fakemoneyscannerprank2.MainActivity.top3.get(2).getPackageName());
                } else {
                    openStorePage("com.example.flowerphotoframes");
                }
            }
        });
        app4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showTopApps) {
                    openStorePage(com.misavio.fakemoneyscannerprank2.MainActivity.top3.get(3).getPackageName());
                } else {
                    openStorePage("com.example.fingerprintbloodpressureprank");
                }
            }
        });
        app5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showTopApps) {
                    openStorePage(com.misavio.fakemoneyscannerprank2.MainActivity.top3.get(4).getPackageName());
                } else {
                    openStorePage("com.example.callerlocation");
                }
            }
        });

        app6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showTopApps) {
                    openStorePage(com.misavio.fakemoneyscannerprank2.MainActivity.top3.get(5).getPackageName());
                } else {
                    openStorePage("com.example.fakemoneyscannerprank");
                }
            }
        });


        dialog.show();

    }

    public void openStorePage(String packageName) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packageName)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Calls the superclass's onBackPressed directly, bypassing this class's override,
                // so the home icon never opens the apps dialog.
                super.onBackPressed();
                return true;
            case R.id.menu_settings:
                // There is no break here, so after the page opens, control falls into default and
                // the superclass's result is returned.
                openFacebookPage(this.getApplicationContext());
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    /**
     * The context is used only for the package lookup; the intent is started from this activity.
     */
    public void openFacebookPage(Context context) {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        String facebookUrl = getFacebookPageURL(context);
        facebookIntent.setData(Uri.parse(facebookUrl));
        startActivity(facebookIntent);
    }

    /**
     * Asks for confirmation before finishing the activity. The dialog cannot be cancelled by back,
     * so only Yes (finish) or No (cancel the dialog) closes it.
     */
    public void dilog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                MainActivity.this.finish();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // The static InformationPage flag in com.misavio.fakemoneyscannerprank2.MainActivity
        // decides the outcome: true gives normal back navigation, false shows the apps dialog.
        if (com.misavio.fakemoneyscannerprank2.MainActivity.InformationPage) {
            super.onBackPressed();
        } else {
            showAppsDialog();
        }
    }

    class SplashAdTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Sleeps 2000 ms on the background thread, so the delay never blocks the UI.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the UI thread, so the ad activity is started from there.
            onSplashDone(aVoid);
        }

        protected void onSplashDone(Void aVoid) {
            // Checks the flag at the end of the delay, so an ad already shown during the wait or
            // by an earlier task is not shown again.
            if (!isAdshown) {
                showAd();

            }
        }
    }
}
