/*
 * Static helpers used by the list adapters and a tab screen: an install check via PackageManager,
 * a connectivity check, a blocking image download, sorting items by order, and the fixed tab
 * labels.
 */
package com.misavio.fakemoneyscannerprank2.json;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Utils {

	/**
	 * Base address of the app list service.
	 */
	public static String API = "https://apps-api.example/";

	/**
	 * Opens the URL and decodes a Drawable on the calling thread; any exception is printed and
	 * null is returned. On Android this must not run on the main thread.
	 */
	public static Drawable LoadImageFromWebOperations(String url) {
		Drawable d = null;
		try {
			InputStream is = new URL(url).openStream();
			d = Drawable.createFromStream(is, "src name");
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}


	/**
	 * Checking if a package is installed on the device.
	 * 
	 * @param packagename
	 *            the package name to check for.
	 * @param context
	 *            context used to get the PackageManager.
	 * @return true if package is installed
	 */
	public static boolean isPackageInstalled(String packagename,
			Context context) {
		// Starts true and is cleared only when getPackageInfo throws NameNotFoundException for an
		// absent package.
		boolean found = true;
		PackageManager pm = context.getPackageManager();

		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			found = false;
		}

		return found;
	}

	public static boolean isConnectingToInternet(Context applicationContext) {
		ConnectivityManager connectivity = (ConnectivityManager) applicationContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Returns true as soon as any network reports CONNECTED; false if the service or the
			// array is missing or none is connected.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;
	}

	/**
	 * Sorts the given list in place, ascending by getOrder, and returns that same list.
	 */
	public ArrayList<Item> sort(ArrayList<Item> items) {
		Collections.sort(items, new Comparator<Item>() {
			@Override
			public int compare(Item o1, Item o2) {

				return compareOrder(o1, o2);
			}

			public int compareOrder(Item item1, Item item2) {
				return item1.getOrder().intValue() - item2.getOrder().intValue();

			}
		});

		return items;

	}

	/**
	 * A new list is built on each call with eight tab titles in a fixed order.
	 */
	public ArrayList<String> tablist() {
		ArrayList<String> tabs = new ArrayList<String>();
		tabs.add("HOME");
		tabs.add("TOP APPS");
		tabs.add("NEW APPS");
		tabs.add("ENTERTAINMENT");
		tabs.add("TOOLS");
		tabs.add("PHOTOGRAPHY");
		tabs.add("COMMUNICATION");
		tabs.add("GAMES");
		return tabs;
	}

}
