/*
 * Gson model of one country; missing numbers read as 0.
 */
package com.gs.android.base.model;

import com.google.gson.annotations.SerializedName;

public class GSComCountryData {
    @SerializedName("country_id")
    private int countryId;
    @SerializedName("country_code")
    private int countryCode;
    private String name;

    public int getCountryId() {
        return countryId;
    }

    public int getCountryCode() {
        return countryCode;
    }

    /**
     * Example: country code 81 gives "+81", and an absent code gives "+0".
     */
    public String getCountryCodeWithString() {
        return "+" + countryCode;
    }

    public String getName() {
        return name;
    }
}
