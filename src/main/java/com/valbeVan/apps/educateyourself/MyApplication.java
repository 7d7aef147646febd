/*
 * Sets up app-wide state when the process starts: it keeps itself in a static field, initialises
 * Sugar ORM with this context, and offers one shared Gson and a logcat event logger.
 */
package com.valbeVan.apps.educateyourself;

import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.orm.SugarContext;

/**
 * Holds the shared Gson and starts Sugar ORM. Events are written to the log.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public Gson gson = new Gson();

    /**
     * Null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SugarContext.init(this);
    }

    public void logEvent(String event, String id, String name) {
        Log.i("event", event + " id=" + id + " name=" + name);
    }
}
