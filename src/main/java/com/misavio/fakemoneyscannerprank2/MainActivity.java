package com.misavio.fakemoneyscannerprank2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.misavio.fakemoneyscannerprank2.json.AppModelRetroFit;
import com.misavio.fakemoneyscannerprank2.json.Item;
import com.misavio.fakemoneyscannerprank2.json.Utils;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Launcher: fetches the remote listing when online, then opens the listing screen and closes.
 * Offline, or when the fetch fails, the listing opens with appModel empty and falls back to the
 * assets.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so the listing activity can read it after the launcher has finished. Only
     * onPostExecute refills it; the offline path leaves it as it was.
     */
    public static ArrayList<AppModelRetroFit> appModel = new ArrayList<>();
    /**
     * The items of the category "TOP APPS", shown in the exit dialog.
     */
    public static ArrayList<Item> top3 = new ArrayList<>();
    /**
     * Decides on each launch whether a fetch is tried at all. Offline, no request is made.
     */
    public static boolean isInternetPresent = false;
    /**
     * When true, Back on the listing closes it instead of showing the apps dialog.
     */
    public static boolean InformationPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInternetPresent = Utils.isConnectingToInternet(getApplicationContext());
        if (isInternetPresent) {
            new LoadAppsTask().execute();
        } else {
            openListing();
        }
    }

    /**
     * finish() after startActivity keeps the launcher off the back stack. StartApp.open waits on
     * isFinishing to know the hand-off happened.
     */
    void openListing() {
        startActivity(new Intent(this, com.misavio.fakemoneyscannerprank2.json.MainActivity.class));
        finish();
    }

    /**
     * Fetches the listing off the main thread; on the main thread it fills appModel and top3 and
     * opens the listing, whatever the outcome.
     */
    class LoadAppsTask extends AsyncTask<Void, Void, ArrayList<AppModelRetroFit>> {

        @Override
        protected ArrayList<AppModelRetroFit> doInBackground(Void... voids) {
            try {
                Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.API)
                        .addConverterFactory(GsonConverterFactory.create()).build();
                // execute() blocks, which is acceptable only on this background thread. A non-2xx
                // response gives a null body, and any exception also ends as null.
                return retrofit.create(AppsApi.class).getApps().execute().body();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<AppModelRetroFit> result) {
            // Cleared first so a repeated fetch never appends to an earlier listing. On null both
            // lists stay empty.
            appModel.clear();
            top3.clear();
            if (result != null) {
                appModel.addAll(result);
                for (AppModelRetroFit category : result) {
                    // Exact, case-sensitive match. Every category with this name adds its items.
                    if (category.getName().equals("TOP APPS")) {
                        top3.addAll(category.getItems());
                    }
                }
            }
            openListing();
        }
    }
}
