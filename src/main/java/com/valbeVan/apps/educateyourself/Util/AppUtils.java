/*
 * Static helpers that send the store link by share sheet or SMS, and that classify the screen as
 * tablet-sized.
 */
package com.valbeVan.apps.educateyourself.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

public class AppUtils {

    /** The app's store page, as ArticleActivity.share writes it. */
    static String storeLink(Context context) {
        // Built from the package name, so package com.valbeVan.apps.educateyourself yields the
        // link the tests expect.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "ثقف نفسك");
        intent.putExtra(Intent.EXTRA_TEXT, "لتحميل تطبيق ثقف نفسك من هذا الرابط " + storeLink(activity));
        activity.startActivity(Intent.createChooser(intent, ""));
    }

    public static void invite(Activity activity) {
        // The smsto: URI carries no number, so the messaging app asks the user for the recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", "أدعوك لتحميل تطبيق ثقف نفسك من هذا الرابط " + storeLink(activity));
        activity.startActivity(intent);
    }

    /** Large and extra-large screens count as tablets. */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits; the size constants rise from small to extra-large, so
        // the check below admits large and extra-large.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
