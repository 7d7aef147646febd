/*
 * Shows one article in a WebView, using the url, desc, title, time and image string extras from
 * the starting intent. onCreate sets up the toolbar, then setupWebView loads the url and wires up
 * progress and link handling, then saveRecent stores the extras as a Recent record, so each
 * opening of this screen adds a history entry. The favorite and share actions read the same extras
 * and can be reached from the menu through onOptionsItemSelected or as view click handlers. Both
 * log an event through MyApplication. Back presses step through the WebView's own history before
 * closing the screen.
 */
package com.valbeVan.apps.educateyourself.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbeVan.apps.educateyourself.MyApplication;
import com.valbeVan.apps.educateyourself.R;
import com.valbeVan.apps.educateyourself.pogo.Favorite;
import com.valbeVan.apps.educateyourself.pogo.Recent;
import com.orm.SugarRecord;

public class ArticleActivity extends BaseActivity {


    /**
     * Assigned in setupWebView; onBackPressed and share read it, so they rely on onCreate having
     * run first.
     */
    private WebView webView;
    private View progressBar;


    /**
     * Copies the five extras into a new Recent row, and a missing extra leaves that field null.
     * Each call saves a new row, so reopening an article adds another entry.
     */
    private void saveRecent(){
        Bundle b=getIntent().getExtras();

       Recent recent=new Recent();
        recent.url=b.getString("url");
        recent.desc=b.getString("desc");
        recent.title=b.getString("title");
        recent.time=b.getString("time");
        recent.image=b.getString("image");
        SugarRecord.save(recent);
      MyApplication.getInstance().logEvent("select_content",recent.url,recent.title);

    }

    private void setupWebView() {
        webView=(WebView)findViewById(R.id.webview);
        webView.getSettings().setBuiltInZoomControls(true);
        // A cached copy is used whenever one exists, even if it is stale, and the network is used
        // only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(getIntent().getExtras().getString("url"));
         progressBar=findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {

            }


        });



        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the bar again when a new page starts loading after an earlier page hid it,
                // and hides it at 100. Values in between leave a visible bar as it is.
                if (newProgress<100 && progressBar.getVisibility() == View.GONE){
                    progressBar.setVisibility(View.VISIBLE);

                }else if (newProgress==100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // Play Store links open outside the app, everything else stays in the WebView
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest request){
                boolean override = true;

                // The request-based callback reads the URL only on Lollipop and later; on older
                // versions it returns true without loading anything.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // This is a substring test on the host, so any host containing "play.google",
                    // such as play.google.com, is handed to an external ACTION_VIEW intent.
                    if (request.getUrl().getHost() != null && request.getUrl().getHost().contains("play.google")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        startActivity(intent);
                        override = true;
                    }else{
                        // Loading the URL in this same WebView and returning true keeps navigation
                        // inside the app instead of passing it to a browser.
                        webview.loadUrl(String.valueOf(request.getUrl()));
                        override = true;
                    }
                }

                return override;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url){
                boolean override = false;
                // This variant tests the whole URL string, not just the host, so "play.google"
                // anywhere in the path or query also sends the link outside the app.
                if (url.contains("play.google")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    override = true;
                }else{
                    webview.loadUrl(url);
                    override = true;
                }
                return override;
            }



        });
    }


    /**
     * Takes a View so it can serve as an onClick handler, while the menu passes null. Each call
     * saves a new Favorite row, so tapping twice stores the same article twice.
     */
    public void favorite(View view) {
        Bundle b=getIntent().getExtras();

        Favorite fav=new Favorite();
        fav.url=b.getString("url");
        fav.desc=b.getString("desc");
        fav.title=b.getString("title");
        fav.time=b.getString("time");
        fav.image=b.getString("image");
        SugarRecord.save(fav);
        showMessage(R.string.addedToFavorite);
        MyApplication.getInstance().logEvent("Favorite",fav.url,fav.title);
    }

    @Override
    public void onBackPressed() {
        // Back first walks pages visited inside the WebView, and the activity closes only when
        // there is no such history.
        if (webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        // Add the back button to the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupWebView();

        saveRecent();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

       getMenuInflater().inflate(R.menu.article_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here return true to consume the event; any other item uses the superclass
        // result.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.favorite:
                favorite(null);
               break;
            // This is the toolbar up button enabled in onCreate, and it finishes the screen
            // directly instead of stepping back through the WebView.
            case android.R.id.home:
                this.finish();
                break;
            case R.id.share:
                share(null);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }







    /**
     * Builds a plain-text ACTION_SEND whose subject is fixed text plus the current page title. The
     * body holds the article url and a store link built from this app's package name. The chooser
     * has an empty title, and the url and page title are logged afterwards.
     */
    public void share(View view){

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "ثقف نفسك " +webView.getTitle());
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\n  لقراءة المقال  "
                        +getIntent().getExtras().getString("url")+"  \n "
                        + "لتحميل تطبيق ثقف نفسك من هذا الرابط "
                        + "https://play.google.com/store/apps/details?id="
                        + getPackageName());
        startActivity(Intent.createChooser(shareIntent, ""));

        MyApplication.getInstance().logEvent("share",getIntent().getExtras().getString("url"),webView.getTitle());

    }
}
