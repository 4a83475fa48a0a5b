/*
 * Pages one Tools1 fragment for each remote category, in the order of the list passed under
 * "Appmodel". Page n gets that category's items, the n-th banner item as its header, and the
 * category name. The page count and titles come from the category list, so the banner list needs
 * at least as many entries as there are categories.
 */
package com.misavio.fakemoneyscannerprank2.json;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MoreAppsAdapter2 extends FragmentPagerAdapter {
    ArrayList<Item> banners;
    private Bundle args;
    ArrayList<AppModelRetroFit> appModels;
    public MoreAppsAdapter2(FragmentManager fm, Bundle args) {
        super(fm);
        this.args = args;
        banners = (ArrayList<Item>) this.args.getSerializable("banners");
        appModels = (ArrayList<AppModelRetroFit>) this.args.getSerializable("Appmodel");

    }

    @Override
    public Fragment getItem(final int position) {
        // Runs Utils.sort on the shared banner list and on this category's items each time a page
        // is built, before either is passed on.
        new Utils().sort(banners);
        new Utils().sort(appModels.get(position).getItems());
        Fragment fragment = new Tools1();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Appmodel", appModels.get(position).getItems());
        bundle.putSerializable("banners", banners.get(position));
        bundle.putString("name",appModels.get(position).getName());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return appModels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return appModels.get(position).getName();
    }
}
