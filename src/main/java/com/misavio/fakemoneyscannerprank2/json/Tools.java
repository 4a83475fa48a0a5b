/*
 * Shows one offline category page in a single ListView run by ToolsAdapter. The list starts with
 * the header AppModel from the arguments, followed by every entry parsed from the asset file named
 * in the arguments. The asset's "tools" array is read entry by entry into AppModel objects.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools extends Fragment {

    View rootView;
    ArrayList<AppModel> models;
    ToolsAdapter adapter;
    ArrayList<AppModel> modelList;
    ListView appList;
    Button downloadButton;
    AppModel headerModel;
    String filename;
    String json;
    RelativeLayout appLayout;
    ImageView app1Image;

    /**
     * The platform rebuilds fragments through this no-argument constructor, so all page data
     * travels in the arguments bundle instead.
     */
    public Tools() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tab1, container, false);
        // Expects the arguments set by Moreappsadapter: "appModel" for the header entry and
        // "filename" for the asset file to read.
        Bundle bundle = getArguments();
        headerModel = (AppModel) bundle.getSerializable("appModel");
        filename = bundle.getString("filename");
        appList = (ListView) rootView.findViewById(R.id.app_list);
        modelList = new ArrayList<>();
        appLayout = (RelativeLayout) rootView.findViewById(R.id.rel_app1);
        app1Image = (ImageView) rootView.findViewById(R.id.app1);
        downloadButton = (Button) rootView.findViewById(R.id.btn_download);
        appList.setFocusable(false);
        json = LoadAssests.loadJSONFromAsset(getActivity(), filename);
        models = new ArrayList<>();
        try {
            JSONObject tools = new JSONObject(json);
            JSONArray jsonArray = tools.getJSONArray("tools");
            // Each entry must have all six string keys, because getString throws when one is
            // missing; parsing then stops, and the entries read so far are kept.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                AppModel model = new AppModel();

                model.setAppName(object.getString("app_name"));
                model.setCategory(object.getString("category"));
                model.setAppDownloads(object.getString("app_downloads"));
                model.setAppPackage(object.getString("app_package"));
                model.setAppRating(object.getString("app_rating"));
                model.setAppIcon(object.getString("app_icon"));

                models.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The header goes first so the adapter sees it at index 0; a header plus four parsed
        // entries gives five rows.
        modelList.add(0, headerModel);
        modelList.addAll(models);
        adapter = new ToolsAdapter(getActivity(), modelList);
        appList.setAdapter(adapter);
        return rootView;
    }
}
