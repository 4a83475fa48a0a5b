package com.misavio.fakemoneyscannerprank2;

import com.misavio.fakemoneyscannerprank2.json.AppModelRetroFit;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The apps API below Utils.API: the whole listing, one entry per category.
 */
public interface AppsApi {

    /**
     * Resolved against Utils.API, which Retrofit requires to end in a slash.
     */
    @GET("apps.json")
    Call<ArrayList<AppModelRetroFit>> getApps();
}
