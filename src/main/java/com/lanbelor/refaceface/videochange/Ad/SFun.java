package com.lanbelor.refaceface.videochange.Ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores integer counters in a per-package preferences file named "var_" plus the package name.
 */
public class SFun {
    public SharedPreferences sPref;
    public Context myActivity;

    public SFun(Context myActivity) {
        this.myActivity = myActivity;
    }

    /**
     * Returns 0 for a missing key or on any exception, so callers cannot tell "unset" from a
     * stored 0.
     */
    public int getTimeVar(String str) {
        try {
            SharedPreferences sharedPreferences = this.myActivity.getSharedPreferences("var_" + this.myActivity.getPackageName(), 0);
            sPref = sharedPreferences;
            return sharedPreferences.getInt(str, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setTimeVar(String str, int i) {
        try {
            SharedPreferences sharedPreferences = this.myActivity.getSharedPreferences("var_" + this.myActivity.getPackageName(), 0);
            sPref = sharedPreferences;
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt(str, i);
            // commit writes synchronously and blocks the caller until the write finishes.
            edit.commit();
        } catch (Exception e) {
        }
    }
}
