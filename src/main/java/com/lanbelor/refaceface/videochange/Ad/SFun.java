/*
 * Reads and writes integers in a private SharedPreferences file named after the app's package,
 * swallowing every exception.
 */
package com.lanbelor.refaceface.videochange.Ad;

import android.content.Context;
import android.content.SharedPreferences;

public class SFun {
    public SharedPreferences sPref;
    public Context myActivity;

    public SFun(Context myActivity) {
        this.myActivity = myActivity;
    }

    public int getTimeVar(String key) {
        try {
            sPref = this.myActivity.getSharedPreferences("var_" + this.myActivity.getPackageName(), Context.MODE_PRIVATE);
            // Returns 0 both for a missing key and for any failure, so callers cannot tell an
            // unset value from a stored zero.
            return sPref.getInt(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setTimeVar(String key, int value) {
        try {
            sPref = this.myActivity.getSharedPreferences("var_" + this.myActivity.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sPref.edit();
            edit.putInt(key, value);
            // commit writes synchronously on the calling thread. Its result and any exception are
            // ignored, so a failed save goes unnoticed.
            edit.commit();
        } catch (Exception e) {
        }
    }
}
