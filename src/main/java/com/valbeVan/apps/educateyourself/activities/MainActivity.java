/*
 * Hosts a three-page pager (articles, recent, favorites), the navigation drawer and the search
 * box. It also holds the paging state that ArticlesFragment reads and writes: selectedCategory,
 * offset and searching. A drawer item either sets a category index and reloads the articles page,
 * switches pages, or starts a share or invite action. Submitting a search clears the article list
 * and passes the query to PostsLoader with the articles fragment as callback, and sets searching
 * so scroll paging stops until a category loads again.
 */
package com.valbeVan.apps.educateyourself.activities;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.valbeVan.apps.educateyourself.MyApplication;
import com.valbeVan.apps.educateyourself.R;
import com.valbeVan.apps.educateyourself.Util.AppUtils;
import com.valbeVan.apps.educateyourself.Util.PostsLoader;
import com.valbeVan.apps.educateyourself.Util.RatePrompt;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        SearchView.OnQueryTextListener{

    /**
     * Package-private so that ArticlesFragment can switch pages.
     */
    ViewPager viewPager;

    /**
     * Index into ArticlesFragment's urls array; -1 marks drawer items that do not load a feed.
     */
    public   int selectedCategory;

    private SectionsPagerAdapter pagerAdapter;
    /**
     * Set by getItem on first use and again by ArticlesFragment.onCreateView, so it points to the
     * live fragment after the pager restores its pages.
     */
    ArticlesFragment articlesFragment;
    private TabLayout tabLayout;
    private NavigationView navigationView;
    /**
     * Position of the first item for the next feed request; it starts at 1 and ArticlesFragment
     * raises it by 50 per page.
     */
    public int offset;
    private RatePrompt ratePrompt;
     /**
      * True while search results are shown; the next loadPage clears it.
      */
     boolean searching;


    /**
     * Pads any ListView child by 20 pixels on the left and right, then wraps every menu title in a
     * typeface span using the DroidKufi font from assets, loading the font once per item. It is
     * called from onStart, so titles get the font each time the activity becomes visible.
     */
    public static void applyDrawerFont(NavigationView navigationView) {
        final int childCount = navigationView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = navigationView.getChildAt(i);
            if (child != null && child instanceof ListView) {
                final ListView menuView = (ListView) child;
                menuView.setPadding(20,0,20,0);
            }
        }

        final Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (item != null) {
                item.setTitle(CalligraphyUtils.applyTypefaceSpan(item.getTitle(),
                        TypefaceUtils.load(navigationView.getContext().getAssets(), "DroidKufi-Regular.ttf")));
            }
        }

    }

    class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
           Fragment fragment=null;
            switch (position){
                case 0:
                    // Reuses the existing fragment so the field and the page stay the same
                    // instance, while the other two pages are built fresh on each getItem call.
                    if (articlesFragment==null)
                        articlesFragment = ArticlesFragment.newInstance();
                    fragment=articlesFragment;
                    break;
                case 1:
                    fragment = RecentFragment.newInstance();
                    break;

                case 2:
                    fragment = FavoritesFragment.newInstance();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because the tabs show only the icons set in setTabIcons.
            return "";
        }
    }
    /**
     * Called after setupWithViewPager and after each adapter reset, because those rebuild the tabs
     * without icons.
     */
    private void setTabIcons() {
        final int[] imageResId = {
                R.drawable.ic_action_action_home,
                R.drawable.ic_recent,
                R.drawable.ic_favorites,
        };

        tabLayout.getTabAt(0).setIcon(imageResId[0]);
        tabLayout.getTabAt(1).setIcon(imageResId[1]);
        tabLayout.getTabAt(2).setIcon(imageResId[2]);

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

      // Defaults to category 0 and offset 1 so each feed item loads its first page fresh. Items
      // that are not feeds set -1 so the reload below is skipped.
      selectedCategory=0;
        offset=1;
         if (id == R.id.nav_home) {
            selectedCategory=0;
         }

        else if (id == R.id.nav_info) {
             selectedCategory=1;
        }

        else if (id == R.id.nav_invintions) {
             selectedCategory=2;
        } else if (id == R.id.nav_strange_news) {
             selectedCategory=3;
        } else if (id == R.id.nav_tech) {
             selectedCategory=4;
        } else if (id == R.id.nav_health) {
             selectedCategory=5;
        } else if (id == R.id.nav_stories) {
             selectedCategory=6;
        } else if (id == R.id.nav_dreams) {
             selectedCategory=7;
        } else if (id == R.id.nav_day) {
             selectedCategory=-1;
        } else if (id == R.id.nav_fav) {
             selectedCategory=-1;
           viewPager.setCurrentItem(2);
        }else if (id == R.id.nav_recent) {
             selectedCategory=-1;
            viewPager.setCurrentItem(1);
        }else if (id == R.id.nav_share) {
             selectedCategory=-1;
            AppUtils.shareApp(this);

        }else if (id == R.id.nav_invite) {
             selectedCategory=-1;
            AppUtils.invite(this);
        }
       // Only feed items reach loadPage. For example, nav_tech gives 4, loads urls[4] from offset
       // 1 and logs "4" with the item title.
       if (selectedCategory>=0) {
           articlesFragment.loadPage(selectedCategory);
           setTitle(item.getTitle());
           MyApplication.getInstance().logEvent("view_item",selectedCategory+"",item.getTitle().toString());
       }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    public void showArticles(){
        viewPager.setCurrentItem(0);
    }



    @Override
    public void onBackPressed() {
        // On the recent or favorites page, back returns to the articles page and closes the drawer
        // too. On the articles page, back first closes an open drawer before leaving.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            }
        } else {
            DrawerLayout drawer =
                    (DrawerLayout) findViewById(R.id.drawer_layout);

            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the locale, then resets the adapter and tab icons so the pages and tabs are
        // rebuilt for the new configuration.
        applyLocale();
        viewPager.setAdapter(pagerAdapter);
        setTabIcons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        // With three pages and a limit of 3, every page stays alive once built instead of being
        // destroyed when swiped away.
        viewPager.setOffscreenPageLimit(3);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
            viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        setTabIcons();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);

        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        offset=1;
        ratePrompt= new RatePrompt(this);


        org.a.a.a_2.a();
        org.a.a.a_2.a(this);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);


        MenuItem myActionMenuItem = menu.findItem( R.id.search_button);
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.action_search));
        // Only submit triggers a search; onQueryTextChange returns false, so typing alone does
        // nothing.
        searchView.setOnQueryTextListener(this);

        return true;
    }



    @Override
    public boolean onQueryTextSubmit(String query) {
        searching=true;
        // If the articles fragment does not exist yet, submitting only sets searching and hides
        // the keyboard.
        if (articlesFragment!=null){
            articlesFragment.articlesAdapter.clear();
            articlesFragment.progressView.setVisibility(View.VISIBLE);
            PostsLoader.getInstance().searchPosts(this, query, articlesFragment);
        }
        hideKeyboard();


        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Math.random()*2 truncated to int gives 0 or 1 with equal chance, so the rating prompt is
        // offered on about half of all resumes.
        if ((int)(Math.random()*2)==1)
        ratePrompt.show();
    }


    @Override
    public void onStart() {
        super.onStart();
        applyDrawerFont(navigationView);
    }

}
