package com.misavio.fakemoneyscannerprank2.json;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One category of the remote listing: its name and its apps.
 */
public class AppModelRetroFit implements Serializable {

    /**
     * Gson fills these by field name, so renaming a field stops its JSON key from being read.
     */
    private String name;
    private ArrayList<Item> items;

    public String getName() {
        return name;
    }

    public ArrayList<Item> getItems() {
        return items;
    }
}
