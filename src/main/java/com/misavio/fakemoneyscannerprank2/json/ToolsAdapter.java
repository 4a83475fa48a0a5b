/*
 * Supplies the rows of a list of promoted apps, drawn from AppModel entries whose icons are
 * drawables bundled in this app and looked up by name. getView chooses one of three layouts by
 * position: a header at 0, a three-app row that groups an item with the two after it, and a
 * single-app row for everything else. Rows whose items are already shown in a group become
 * invisible one-pixel placeholders, so adapter positions still match list indices. Each bind
 * method looks up widgets into shared fields, marks installed apps "Open", and sets click
 * listeners that call nextpage. nextpage either launches the app or opens its store page.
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

import java.util.ArrayList;

public class ToolsAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;

	/**
	 * These widget fields are overwritten on every getView call and only refer to the row built
	 * last; the click listeners capture position rather than reading them.
	 */
	Button btnDownload;
	RelativeLayout appLayout1, appLayout2, appLayout3;
	ImageView appIcon;
	ImageView imgApp1, imgApp2, imgApp3;
	Button downloadButton1, downloadButton2, downloadButton3;
	TextView appName, downloads;
	RatingBar appRating;
	/**
	 * The list is held by reference: getCount reads its current size and every bind method reads
	 * from it by index.
	 */
	ArrayList<AppModel> mAppModels;

	public ToolsAdapter(Context context, ArrayList<AppModel> appModels) {
		super();

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mAppModels = appModels;
	}

	@Override
	public int getCount() {
		return mAppModels.size();
	}

	/**
	 * getItem and getItemId carry no data, returning null and 0 for every row, so nothing should
	 * depend on item lookup or stable ids.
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
		// The passed-in convertView is always replaced with a newly inflated layout, so no row
		// keeps a label or listener from an earlier item.
		if (position == 0) {
			view = inflater.inflate(R.layout.app_list_item2, viewGroup, false);

			appLayout1 = (RelativeLayout) view.findViewById(R.id.rel_app1);
			imgApp1 = (ImageView) view.findViewById(R.id.app1);
			btnDownload = (Button) view.findViewById(R.id.btn_download);

			checkInstalledApps(mAppModels.get(position).getAppPackage(), btnDownload);

			imgApp1.setBackgroundResource(coverttoInt(position));

			appLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextpage(mAppModels.get(position).getAppPackage().trim());

				}
			});
			// Made unfocusable so the button does not take focus away from the row; the button and
			// the row open the same package.
			btnDownload.setFocusable(false);
			btnDownload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextpage(mAppModels.get(position).getAppPackage().trim());

				}
			});

		} else if (position == 1) {
			// position % 10 == 1 is always true here, so the group of items 1, 2 and 3 is used
			// only when the list has more than four entries; for example, size 5 gives 4 < 5.
			if (((position % 10 == 1)) && position + 3 < mAppModels.size()) {
				view = inflater.inflate(R.layout.app_list_item1, viewGroup,
						false);
				bindThreeApps(view, position);
			} else {
				view = inflater.inflate(R.layout.apps_list_item, viewGroup,
						false);
				bindAppView(view, position);
			}
		} else if ((position == 2) || (position == 3)) {
			// rows already shown inside the three-app row at row 1 are collapsed
			if (((position % 10 == 2)) && 1 + 3 < mAppModels.size()) {
				view = inflater.inflate(R.layout.app_list_item1, viewGroup,
						false);
				hideView(view);
			} else if (((position % 10 == 3)) && 1 + 3 < mAppModels.size()) {
				view = inflater.inflate(R.layout.app_list_item1, viewGroup,
						false);
				hideView(view);
			} else {
				view = inflater.inflate(R.layout.apps_list_item, viewGroup,
						false);
				bindAppView(view, position);
			}

		} else if (((position % 10 == 0)) && position + 3 < mAppModels.size()) {
			// Every tenth row from 10 on starts a group of items position, +1 and +2 if position +
			// 3 is below the size; for example, size 15 groups 10, 11 and 12, while size 13 leaves
			// 10 as a single row.
			view = inflater.inflate(R.layout.app_list_item1, viewGroup, false);
			bindThreeApps(view, position);
		} else if (((position % 10 == 1) || (position % 10 == 2)) && position - position % 10 + 3 < mAppModels.size()) {
			// The next two rows are hidden when their group start passed the same test; for row 12
			// with size 15, 12 - 2 + 3 = 13 < 15, so row 10 already shows item 12.
			view = inflater.inflate(R.layout.app_list_item1, viewGroup, false);
			hideView(view);
		} else {
			// Rows 4 to 9, rows 3 to 9 past each multiple of ten, and any row outside a complete
			// group get a single-app layout.
			view = inflater.inflate(R.layout.apps_list_item, viewGroup, false);
			bindAppView(view, position);
		}
		return view;
	}

	/**
	 * INVISIBLE alone still reserves the row's space, so the height is also forced to one pixel;
	 * layout params exist because inflation used the parent as root.
	 */
	void hideView(View v) {
		v.setVisibility(View.INVISIBLE);
		v.getLayoutParams().height = 1;
	}

	/**
	 * Name, downloads and rating come from the model, and the icon comes from a drawable looked up
	 * by name; Float.parseFloat throws if the rating text is not a number.
	 */
	private void bindAppView(View view, final int position) {
		intial(view);
		appName.setText(mAppModels.get(position).getAppName());
		downloads.setText(mAppModels.get(position).getAppDownloads());
		appRating.setRating(Float.parseFloat(mAppModels.get(position)
				.getAppRating()));
		checkInstalledApps(mAppModels.get(position).getAppPackage().trim(),
				downloadButton1);
		appIcon.setBackgroundResource(coverttoInt(position));

		appLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(mAppModels.get(position).getAppPackage().trim());
			}

		});

		downloadButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(mAppModels.get(position).getAppPackage().trim());
			}
		});

	}

	/**
	 * Fills the shared fields from a single-app layout; it must run before bindAppView uses them.
	 */
	public void intial(View view) {
		appLayout1 = (RelativeLayout) view.findViewById(R.id.rel_app1);
		appIcon = (ImageView) view.findViewById(R.id.app_icon);
		downloads = (TextView) view.findViewById(R.id.app_downloads);
		appName = (TextView) view.findViewById(R.id.app_name);
		appRating = (RatingBar) view.findViewById(R.id.app_rating);
		downloadButton1 = (Button) view.findViewById(R.id.dnld_icon);

	}

	/**
	 * Binds items position, position + 1 and position + 2 into the three slots; getView calls it
	 * only when position + 3 < size, so all three indices exist.
	 */
	private void bindThreeApps(View view, final int position) {
		appLayout1 = (RelativeLayout) view.findViewById(R.id.rel_app1);
		appLayout2 = (RelativeLayout) view.findViewById(R.id.rel_app2);
		appLayout3 = (RelativeLayout) view.findViewById(R.id.rel_app3);
		appIcon = (ImageView) view.findViewById(R.id.app_icon);
		imgApp2 = (ImageView) view.findViewById(R.id.app2);
		imgApp3 = (ImageView) view.findViewById(R.id.app3);
		downloadButton1 = (Button) view.findViewById(R.id.dnld_icon);
		downloadButton2 = (Button) view.findViewById(R.id.dnld_icon1);
		downloadButton3 = (Button) view.findViewById(R.id.dnld_icon2);

		appIcon.setBackgroundResource(coverttoInt(position));
		checkInstalledApps(mAppModels.get(position).getAppPackage().trim(),
				downloadButton1);
		appLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(mAppModels.get(position).getAppPackage().trim());
			}
		});
		downloadButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(mAppModels.get(position).getAppPackage().trim());
			}
		});

		checkInstalledApps(mAppModels.get(position + 1).getAppPackage().trim(),
				downloadButton2);
		imgApp2.setBackgroundResource(coverttoInt(position + 1));
		appLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(mAppModels.get(position + 1).getAppPackage().trim());
			}

		});
		downloadButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(mAppModels.get(position + 1).getAppPackage().trim());
			}
		});

		checkInstalledApps(mAppModels.get(position + 2).getAppPackage().trim(),
				downloadButton3);
		imgApp3.setBackgroundResource(coverttoInt(position + 2));
		appLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(mAppModels.get(position + 2).getAppPackage().trim());
			}
		});
		downloadButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextpage(mAppModels.get(position + 2).getAppPackage().trim());
			}
		});

	}

	/**
	 * Trims the model's icon name and resolves it to a drawable id in this app's package;
	 * getIdentifier returns 0 if no drawable has that name.
	 */
	public int coverttoInt(int position) {
		String iconName = mAppModels.get(position).getAppIcon().trim();
		return context.getResources().getIdentifier(iconName, "drawable",
				context.getPackageName());
	}

	/**
	 * The market: details URI names the package. NEW_TASK is added because the context need not be
	 * an activity. If no app handles the URI, the exception is swallowed and the click does
	 * nothing.
	 */
	public void openStorePage(String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
				"market://details?id=%1$s", packageName)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Only the installed case changes the label; otherwise the layout's own text stays.
	 */
	public void checkInstalledApps(String packageName, Button btn) {
		if (Utils.isPackageInstalled(packageName, context)) {
			btn.setText("Open");
		}
	}

	/**
	 * getLaunchIntentForPackage returns null for a package with no launcher entry, and then
	 * nothing is started.
	 */
	public void launchapp(String packageName) {
		Intent launchIntent = context.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			context.startActivity(launchIntent);
		}
	}

	/**
	 * Every slot's row and button end up here, so installed apps open and the rest go to their
	 * store page.
	 */
	public void nextpage(String packageName) {
		if (Utils.isPackageInstalled(packageName, context)) {
			launchapp(packageName);
		} else {
			openStorePage(packageName);
		}
	}

}
