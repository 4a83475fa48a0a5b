/*
 * Shows one remote category page. The banner Item passed under "banners" is placed first, followed
 * by the category's items from "Appmodel". The combined list goes to HomeAdapter1 when the
 * category name is "HOME" and to ToolsAdapter1 otherwise.
 */
package com.misavio.fakemoneyscannerprank2.json;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.misavio.fakemoneyscannerprank2.R;

import java.util.ArrayList;

public class Tools1 extends Fragment {

    View rootView;
    ArrayList<Item> items;
    ToolsAdapter1 toolsAdapter;
    HomeAdapter1 homeAdapter;
    ArrayList<Item> itemList;
    ListView appList;
    Button downloadButton;
    Item headerItem;
    String name;
    RelativeLayout appLayout;
    ImageView app1Image;
    public static boolean isAdShown = false;

    /**
     * The platform rebuilds fragments through this no-argument constructor, so page data comes
     * only from the arguments set by MoreAppsAdapter2.
     */
    public Tools1() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tab1, container, false);
        Bundle bundle = getArguments();
        // Expects the keys set by MoreAppsAdapter2: "banners" holds a single Item here, "Appmodel"
        // holds the category's item list, and "name" holds the category name.
        headerItem = (Item) bundle.getSerializable("banners");
        items = (ArrayList<Item>) bundle.getSerializable("Appmodel");
        name = bundle.getString("name");
        appList = (ListView) rootView.findViewById(R.id.app_list);
        itemList = new ArrayList<>();
        appLayout = (RelativeLayout) rootView.findViewById(R.id.rel_app1);
        app1Image = (ImageView) rootView.findViewById(R.id.app1);
        downloadButton = (Button) rootView.findViewById(R.id.btn_download);
        appList.setFocusable(false);
        itemList.clear();
        // The banner is placed at index 0 so the adapter treats it as the first row; one banner
        // plus three items gives four rows.
        itemList.add(0, headerItem);
        itemList.addAll(items);


        // The comparison is exact and case-sensitive, so only a category named "HOME" gets
        // HomeAdapter1; "Home" would take ToolsAdapter1.
        if (name.equals("HOME")) {
            homeAdapter = new HomeAdapter1(getActivity(), itemList);
            appList.setAdapter(homeAdapter);
        } else {
            toolsAdapter = new ToolsAdapter1(getActivity(), itemList);
            appList.setAdapter(toolsAdapter);

        }

        return rootView;
    }
}
