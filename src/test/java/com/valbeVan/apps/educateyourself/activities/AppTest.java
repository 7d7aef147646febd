/*
 * Base for the app's Robolectric tests: each test gets its own FeedServer on port 80, and helpers
 * start the main screen, pick drawer items, find pages and pump the main looper until a condition
 * settles.
 */
package com.valbeVan.apps.educateyourself.activities;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.valbeVan.apps.educateyourself.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import feed.FeedServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric with the feed stand-in answering for the blog's host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    FeedServer server;
    ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        // A new server per test, stopped after it, so served posts never carry over between tests.
        server = new FeedServer(80);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts MainActivity and waits until the articles page has loaded. */
    MainActivity startMain() {
        // setup runs create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ArticlesFragment fragment = articles(controller.get());
        // Hidden progress means the first page request has finished.
        waitFor(() -> fragment.progressView.getVisibility() == View.GONE);
        return controller.get();
    }

    /** Chooses a drawer item from the open drawer and waits until the drawer has closed. */
    static void choose(MainActivity activity, int id) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // false opens it without animation, so the menu is reachable at once.
        drawer.openDrawer(Gravity.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        waitForClosedDrawer(drawer);
    }

    /** Nothing draws under Robolectric, so the draw pass that moves the drawer is called here. */
    static void waitForClosedDrawer(DrawerLayout drawer) {
        waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(Gravity.START);
        });
    }

    /**
     * Searches the fragments currently attached to the activity and returns the first of the given
     * type.
     */
    static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError("no page " + type);
    }

    static ArticlesFragment articles(MainActivity activity) {
        return page(activity, ArticlesFragment.class);
    }

    /**
     * Runs the main looper, where Ion posts its results, until the condition holds and still holds
     * a moment later.
     */
    static void waitFor(BooleanSupplier done) {
        // Each round sleeps 10 ms for Ion's background threads and advances the looper 10 ms; the
        // condition must hold for 20 rounds in a row, a false resets the count, and 1000 rounds
        // cap the wait at about ten seconds of sleep.
        for (int i = 0, held = 0; i < 1000 && held < 20; i++) {
            held = done.getAsBoolean() ? held + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // A condition still false after the cap fails the test here.
        assertTrue(done.getAsBoolean());
    }
}
