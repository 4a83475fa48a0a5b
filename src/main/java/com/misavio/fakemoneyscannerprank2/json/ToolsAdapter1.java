/*
 * Fills a list of promoted apps from Item entries, with images loaded by Picasso from each item's
 * banner or image value rather than from bundled drawables. getView places a banner header at row
 * 0 and groups items three to a row at row 1 and at each multiple of ten when enough items follow.
 * It collapses the grouped items' own rows and gives every other position a single-app row.
 * Widgets are looked up into shared fields on each call. Every row and button sends its package to
 * nextpage, which launches the installed app or opens the store listing.
 */
package com.misavio.fakemoneyscannerprank2.json;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misavio.fakemoneyscannerprank2.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ToolsAdapter1 extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	RelativeLayout appLayout1, appLayout2, appLayout3;
	ImageView appIcon, appIcon2, appIcon3;
	Button downloadButton1, downloadButton2, downloadButton3;
	TextView nameText;
	TextView downloadsText;
	RatingBar ratingBar;
	ImageView headerImage;
	Button headerDownloadButton;
	/**
	 * The list is held by reference and indexed directly by adapter position, so getCount follows
	 * its current size.
	 */
	ArrayList<Item> items;

	public ToolsAdapter1(Context context, ArrayList<Item> items) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Neither getItem nor getItemId exposes the backing data; every row reports null and id 0.
	 */
	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {

		// A new layout is inflated on every call and convertView is ignored, so stale text or
		// listeners never carry over.
		if (position == 0) {
			view = inflater.inflate(R.layout.app_list_item2, viewGroup, false);

			appLayout1 = (RelativeLayout) view.findViewById(R.id.rel_app1);
			headerImage = (ImageView) view.findViewById(R.id.app1);
			headerDownloadButton = (Button) view.findViewById(R.id.btn_download);

			checkInstalledApps(items.get(position).getPackageName(), headerDownloadButton);
			// The header uses the item's banner, while grouped and single rows use getImage.
			Picasso.with(context).load(items.get(position).getBanner()).into(headerImage);

			appLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextpage(items.get(position).getPackageName().trim());
				}
			});
			// Keeping the button unfocusable lets the row itself still receive clicks; both open
			// the same package.
			headerDownloadButton.setFocusable(false);
			headerDownloadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextpage(items.get(position).getPackageName().trim());
				}
			});

		} else if (position == 1) {
			// At row 1 the modulo test always passes, so only the size decides: more than four
			// items group 1, 2 and 3 into this row.
			if (((position % 10 == 1)) && position + 3 < items.size()) {
				view = inflater.inflate(R.layout.app_list_item1, viewGroup, false);
				bindThreeApps(view, position);
			} else {
				view = inflater.inflate(R.layout.apps_list_item, viewGroup, false);
				bindAppView(view, position);
			}
		} else if ((position == 2) || (position == 3)) {
			// rows already shown inside the three-app row at row 1 are collapsed
			if (((position % 10 == 2)) && 1 + 3 < items.size()) {
				// Rows 2 and 3 become invisible one-pixel placeholders under the same size test
				// that grouped them into row 1.
				view = inflater.inflate(R.layout.app_list_item1, viewGroup, false);
				view.setVisibility(View.INVISIBLE);
				view.getLayoutParams().height = 1;
			} else if (((position % 10 == 3)) && 1 + 3 < items.size()) {
				view = inflater.inflate(R.layout.app_list_item1, viewGroup, false);
				view.setVisibility(View.INVISIBLE);
				view.getLayoutParams().height = 1;
			} else {
				view = inflater.inflate(R.layout.apps_list_item, viewGroup, false);
				bindAppView(view, position);
			}

		} else if (((position % 10 == 0)) && position + 3 < items.size()) {
			// With 25 items, row 20 passes since 23 < 25 and shows 20, 21 and 22; with 22 items,
			// 23 < 22 fails and row 20 stays single.
			view = inflater.inflate(R.layout.app_list_item1, viewGroup, false);
			bindThreeApps(view, position);
		} else if (((position % 10 == 1) || (position % 10 == 2)) && position - position % 10 + 3 < items.size()) {
			// For row 21 with 25 items, 21 - 1 + 3 = 23 < 25, so it hides because row 20 already
			// shows item 21.
			view = inflater.inflate(R.layout.app_list_item1, viewGroup, false);
			view.setVisibility(View.INVISIBLE);
			view.getLayoutParams().height = 1;
		} else {
			// Remaining rows, such as 4 to 9 and 13 to 19, get one app each.
			view = inflater.inflate(R.layout.apps_list_item, viewGroup, false);
			bindAppView(view, position);
		}
		return view;
	}

	/**
	 * Fills the shared single-row fields; bindAppView depends on this running first.
	 */
	public void intial(View view) {
		appLayout1 = (RelativeLayout) view.findViewById(R.id.rel_app1);
		appIcon = (ImageView) view.findViewById(R.id.app_icon);
		downloadsText = (TextView) view.findViewById(R.id.app_downloads);
		nameText = (TextView) view.findViewById(R.id.app_name);
		ratingBar = (RatingBar) view.findViewById(R.id.app_rating);
		downloadButton1 = (Button) view.findViewById(R.id.dnld_icon);

	}

	/**
	 * Opens the store details page for the package in a new task; if no activity handles the
	 * intent, the click does nothing.
	 */
	public void openStorePage(String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packageName)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Binds the slots in the order position, position + 1, position + 2; getView only calls it
	 * when position + 3 is below the size, so the indices stay in range.
	 */
	public void bindThreeApps(View view, final int position) {

		appLayout1 = (RelativeLayout) view.findViewById(R.id.rel_app1);
		appLayout2 = (RelativeLayout) view.findViewById(R.id.rel_app2);
		appLayout3 = (RelativeLayout) view.findViewById(R.id.rel_app3);

		appIcon = (ImageView) view.findViewById(R.id.app_icon);
		appIcon2 = (ImageView) view.findViewById(R.id.app2);
		appIcon3 = (ImageView) view.findViewById(R.id.app3);

		downloadButton1 = (Button) view.findViewById(R.id.dnld_icon);
		downloadButton2 = (Button) view.findViewById(R.id.dnld_icon1);
		downloadButton3 = (Button) view.findViewById(R.id.dnld_icon2);

		checkInstalledApps(items.get(position).getPackageName().trim(), downloadButton1);
		// Picasso loads the image asynchronously into the slot, so the icon may appear after the
		// row is returned.
		Picasso.with(context).load(items.get(position).getImage()).into(appIcon);
		appLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(items.get(position).getPackageName().trim());
			}
		});
		downloadButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(items.get(position).getPackageName().trim());
			}
		});

		Picasso.with(context).load(items.get(position + 1).getImage()).into(appIcon2);
		checkInstalledApps(items.get(position + 1).getPackageName().trim(), downloadButton2);
		appLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(items.get(position + 1).getPackageName().trim());
			}

		});
		downloadButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(items.get(position + 1).getPackageName().trim());
			}
		});

		Picasso.with(context).load(items.get(position + 2).getImage()).into(appIcon3);
		checkInstalledApps(items.get(position + 2).getPackageName().trim(), downloadButton3);
		appLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(items.get(position + 2).getPackageName().trim());
			}
		});
		downloadButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(items.get(position + 2).getPackageName().trim());
			}
		});

	}

	/**
	 * Fills a one-app row with name, downloads, rating and image; the rating text must parse as a
	 * float or Float.parseFloat throws.
	 */
	public void bindAppView(View view, final int position) {
		intial(view);
		nameText.setText(items.get(position).getName());
		downloadsText.setText(items.get(position).getDownloads());
		ratingBar.setRating(Float.parseFloat(items.get(position).getRating()));
		checkInstalledApps(items.get(position).getPackageName().trim(), downloadButton1);
		Picasso.with(context).load(items.get(position).getImage()).into(appIcon);

		appLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(items.get(position).getPackageName().trim());
			}
		});
		downloadButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(items.get(position).getPackageName().trim());
			}
		});
	}

	/**
	 * When the package is not installed, the button keeps whatever label the layout gives it.
	 */
	public void checkInstalledApps(String packageName, Button btn) {
		if (Utils.isPackageInstalled(packageName, context)) {
			btn.setText("Open");

		}
	}

	/**
	 * Packages with no launchable entry yield a null intent and are ignored.
	 */
	public void launchapp(String packageName) {
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			context.startActivity(launchIntent);
		}
	}

	/**
	 * Decides per click, so an app installed or removed after the row was drawn is still handled
	 * correctly.
	 */
	public void nextpage(String packageName) {
		if (Utils.isPackageInstalled(packageName, context)) {
			launchapp(packageName);
		} else {
			openStorePage(packageName);
		}
	}

}
