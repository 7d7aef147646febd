/*
 * Base activity that forces an Arabic locale and right-to-left layout on every create, plus toast
 * and keyboard helpers.
 */
package com.valbeVan.apps.educateyourself.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.Locale;

/**
 * The app is Arabic and right-to-left whatever the device's language.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale();
    }

    public void applyLocale() {
        Locale locale = new Locale("ar");
        // The default locale is process-wide, so formatting elsewhere in the process also follows
        // Arabic.
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        // setLayoutDirection exists only from API 17; older devices get the locale alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            config.setLayoutDirection(locale);
        // Writes the changed configuration back into this activity's resources, so strings and
        // layouts load in Arabic.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    public void showMessage(int message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void hideKeyboard() {
        // With no focused view there is no window token, and nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
