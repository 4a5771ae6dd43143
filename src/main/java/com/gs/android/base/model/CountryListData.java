/*
 * Gson model of the country list reply kept in GameModel; both fields stay null when the JSON
 * lacks them, and the getters return them as they are.
 */
package com.gs.android.base.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryListData {
    @SerializedName("default_country")
    private GSComCountryData defaultCountry;
    @SerializedName("country_list")
    private List<GSComCountryData> countryList;

    public GSComCountryData getDefaultCountry() {
        return defaultCountry;
    }

    public List<GSComCountryData> getCountryList() {
        return countryList;
    }
}
