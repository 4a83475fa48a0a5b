/*
 * Pages six fragments built from bundled assets. Position 0 is a Home fragment reading home.json;
 * positions 1 to 5 are Tools fragments whose file is fileNames[position - 1]. Each page also
 * receives appModels.get(position) as its header entry, so the list under "appModel" needs at
 * least six entries.
 */
package com.misavio.fakemoneyscannerprank2.json;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class Moreappsadapter extends FragmentPagerAdapter {

    ArrayList<AppModel> appModels;
    private Bundle args;

    /**
     * Indexed by position - 1; for example, position 3 maps to photography.json and position 5 to
     * Games.json.
     */
    String[] fileNames = {"tools.json", "Entertainment.json", "photography.json", "Communication.json", "Games.json"};

    public Moreappsadapter(FragmentManager fm, Bundle args) {
        super(fm);
        this.args = args;
        appModels = (ArrayList<AppModel>) this.args.getSerializable("appModel");

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new Home();
                Bundle bundle = new Bundle();
                bundle.putSerializable("appModel", appModels.get(0));
                bundle.putString("filename", "home.json");
                fragment.setArguments(bundle);
                break;
            default:
                fragment = new Tools();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("appModel", appModels.get(position));
                // Position 0 is handled by the case above, so this index runs from 0 to 4 and
                // stays within the five file names.
                bundle1.putString("filename", fileNames[position - 1]);
                fragment.setArguments(bundle1);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String title = null;

        switch (position) {
            case 0:
                title = "Home";
                break;
            case 1:
                title = "Tools";
                break;
            case 2:
                title = "Entertainment";
                break;
            case 3:
                title = "Photography";
                break;
            case 4:
                title = "Communication";
                break;
            case 5:
                title = "Games";
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        // Fixed at six whatever the size of appModels, matching the six titles and the Home page
        // plus five files.
        return 6;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed whenever the adapter is
        // notified, so pages are rebuilt instead of kept.
        return POSITION_NONE;
    }

}
