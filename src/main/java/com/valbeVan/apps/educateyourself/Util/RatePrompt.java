/*
 * Shows a rate dialog unless a private "rated" preference is already set; choosing to rate stores
 * that flag and then opens the store page, while "later" stores nothing, so the next show asks
 * again.
 */
package com.valbeVan.apps.educateyourself.Util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to rate the app on its store page, until the user chose to rate.
 */
public class RatePrompt {

    private final Activity activity;
    private final SharedPreferences preferences;

    public RatePrompt(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences("rate", Context.MODE_PRIVATE);
    }

    public void show() {
        // Once the flag is set this returns at once, so no dialog appears again.
        if (preferences.getBoolean("rated", false))
            return;
        new AlertDialog.Builder(activity)
                .setTitle("قيّم التطبيق")
                .setMessage("إن أعجبك التطبيق فقيّمه في المتجر")
                .setPositiveButton("قيّم الآن", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag goes in before the store opens; apply saves it in the
                        // background without blocking the click.
                        preferences.edit().putBoolean("rated", true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.storeLink(activity))));
                    }
                })
                .setNegativeButton("لاحقاً", null)
                .show();
    }
}
