/*
 * Starts MainActivity through AppTest's startMain, reads the toolbar title and each title in the
 * ArticlesFragment's adapter, then draws the whole window into a bitmap and saves it as a PNG.
 */
package com.valbeVan.apps.educateyourself.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.valbeVan.apps.educateyourself.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: MainActivity with the feed stand-in. Prints the toolbar title and the
 * listed titles, and writes target/start.png. Not part of the default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = startMain();
        System.out.println("title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ArticlesFragment articles = articles(activity);
        for (int i = 0; i < articles.articlesAdapter.getItemCount(); i++)
            System.out.println("article: " + articles.articlesAdapter.getItem(i).getTitle().get$t());
        View decor = activity.getWindow().getDecorView();
        // At xhdpi a dp is two pixels, so the 360×640 dp screen set in @Config gives a bitmap of
        // up to 720×1280.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or this throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
