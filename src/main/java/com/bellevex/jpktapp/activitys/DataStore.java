package com.bellevex.jpktapp.activitys;

import android.content.Context;

import com.bellevex.jpktapp.App;

/** Key-value store of the signed-in user's data, kept in SharedPreferences. */
public class DataStore {

    public static final String USERID = "userId";

    public static final DataStore instance = new DataStore();

    private static final String FILE = "jswApp";

    private DataStore() {
    }

    /** The stored value, or "" when none. */
    public String getStorageString(String key) {
        String value = App.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
        return value == null ? "" : value;
    }
}
