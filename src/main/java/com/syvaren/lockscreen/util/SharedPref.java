/*
 * Keeps the three choices in one private preferences file, one string key each; ZipperView reads
 * them when it is built and treats the empty default as the first file of the matching list
 * folder.
 */
package com.syvaren.lockscreen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The background, zipper and pendant chosen in the lists, kept in the app's preferences; a choice
 * never made reads as "".
 */
public class SharedPref {

    /**
     * Renaming this file name or any key below leaves choices saved under the old name unread.
     */
    private static final String PREF_NAME = "lockscreen";
    private static final String BG_SELECTED = "bgSelected";
    private static final String PENDANT_SELECTED = "pendantSelected";
    private static final String ZIPPER_SELECTED = "zipperSelected";

    private SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getBgSelected() {
        return sharedPreferences.getString(BG_SELECTED, "");
    }

    public void setBgSelected(String bgSelected) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        sharedPreferences.edit().putString(BG_SELECTED, bgSelected).apply();
    }

    public String getPendantSelected() {
        return sharedPreferences.getString(PENDANT_SELECTED, "");
    }

    public void setPendantSelected(String pendantSelected) {
        sharedPreferences.edit().putString(PENDANT_SELECTED, pendantSelected).apply();
    }

    public String getZipperSelected() {
        return sharedPreferences.getString(ZIPPER_SELECTED, "");
    }

    public void setZipperSelected(String zipperSelected) {
        sharedPreferences.edit().putString(ZIPPER_SELECTED, zipperSelected).apply();
    }
}
