/*
 * Tests the main screen: tabs and their icons, the drawer menu and its actions, back navigation,
 * the rate prompt, grid columns per screen size and orientation, and the Arabic right-to-left
 * layout kept through a configuration change.
 */
package com.valbeVan.apps.educateyourself.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spanned;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.valbeVan.apps.educateyourself.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Checks there are three tabs and that each icon was created from the expected drawable
     * resource.
     */
    static void assertTabIcons(MainActivity activity) {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        int[] icons = {R.drawable.ic_action_action_home, R.drawable.ic_recent, R.drawable.ic_favorites};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++)
            assertEquals(icons[i], shadowOf(tabs.getTabAt(i).getIcon()).getCreatedFromResId());
    }

    @Test
    public void startsWithThreeTabsTheirIconsAndTheDrawer() {
        MainActivity activity = startMain();
        assertTabIcons(activity);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The drawer must list exactly these thirteen items in this order.
        int[] ids = {R.id.nav_home, R.id.nav_info, R.id.nav_invintions, R.id.nav_strange_news, R.id.nav_tech,
                R.id.nav_health, R.id.nav_stories, R.id.nav_dreams, R.id.nav_day, R.id.nav_fav, R.id.nav_recent,
                R.id.nav_share, R.id.nav_invite};
        assertEquals(ids.length, menu.size());
        for (int i = 0; i < ids.length; i++)
            assertEquals(ids[i], menu.getItem(i).getItemId());
    }

    @Test
    public void drawerExtrasStartTheirIntentsSwitchTabsAndCloseTheDrawer() {
        MainActivity activity = startMain();
        String storeLink = "https://play.google.com/store/apps/details?id=com.valbeVan.apps.educateyourself";
        choose(activity, R.id.nav_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Share goes through a chooser whose EXTRA_INTENT is the ACTION_SEND, ending with the
        // store link.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(storeLink));
        choose(activity, R.id.nav_invite);
        Intent invite = shadowOf(activity).getNextStartedActivity();
        // Invite addresses the SMS to no one and ends its body with the store link.
        assertEquals("smsto:", invite.getDataString());
        assertTrue(invite.getStringExtra("sms_body").endsWith(storeLink));
        choose(activity, R.id.nav_fav);
        // Favorites maps to tab 2 and recent to tab 1.
        assertEquals(2, activity.viewPager.getCurrentItem());
        choose(activity, R.id.nav_recent);
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void backReturnsToArticlesThenClosesTheDrawerThenLeaves() {
        MainActivity activity = startMain();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        activity.viewPager.setCurrentItem(2);
        // Back from any tab but the first returns to the articles tab without leaving.
        activity.onBackPressed();
        assertEquals(0, activity.viewPager.getCurrentItem());
        drawer.openDrawer(Gravity.START, false);
        // With the drawer open, back closes it first; it closes by animation, hence the wait.
        activity.onBackPressed();
        waitForClosedDrawer(drawer);
        assertFalse(activity.isFinishing());
        // Only now, on the first tab with the drawer shut, does back finish.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptOpensTheStorePageAndIsNotOfferedOnceRated() {
        MainActivity activity = startMain();
        // Math.random decides each resume: about half offer the prompt.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++)
            controller.pause().resume();
        // With half a chance per resume, all 100 tries pass without a dialog only about once in
        // 2^100 runs.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Rating sets the flag and starts the store view.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.valbeVan.apps.educateyourself", store.getDataString());
        // Clears the recorded dialog so any new one would show.
        ShadowDialog.reset();
        // Thirty more resumes would almost surely prompt again without the flag; with it none may
        // appear.
        for (int i = 0; i < 30; i++)
            controller.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void columnsFollowScreenSizeAndOrientation() {
        String[] qualifiers = {"normal-port", "normal-land", "large-port", "large-land"};
        // Normal portrait 1, normal landscape 2, large portrait 2, large landscape 3: large
        // screens count as tablets and gain one column.
        int[] columns = {1, 2, 2, 3};
        for (int i = 0; i < qualifiers.length; i++) {
            // Qualifiers apply to activities built afterwards, so each round builds its own.
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            View page = articles(main.get()).getView();
            SuperRecyclerView list = (SuperRecyclerView) page.findViewById(R.id.articlesRecycler);
            assertEquals(qualifiers[i], columns[i], ((GridLayoutManager) list.getRecyclerView().getLayoutManager()).getSpanCount());
            // Each round's activity is destroyed before the next is built.
            main.destroy();
        }
    }

    @Test
    public void configurationChangeKeepsArabicTabsAndPages() {
        MainActivity activity = startMain();
        CharSequence title = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().getItem(0).getTitle();
        // One CalligraphyTypefaceSpan on the drawer title shows the custom font was applied.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), CalligraphyTypefaceSpan.class).length);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The new configuration asks for landscape and English.
        landscape.setLocale(java.util.Locale.ENGLISH);
        controller.configurationChange(landscape);
        // The same instance means the activity took the change itself instead of being recreated.
        assertTrue(controller.get() == activity);
        // Despite the English request the locale stays Arabic and the layout right-to-left.
        assertEquals("ar", activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getResources().getConfiguration().getLayoutDirection());
        assertTabIcons(activity);
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        ArticlesFragment articles = articles(activity);
        // The articles page must still reach eight items after the change.
        waitFor(() -> articles.articlesAdapter.getItemCount() == 8);
    }
}
