/*
 * Two static methods, both with empty bodies.
 */
package org.a.a;

import android.content.Context;

/**
 * Stand-in for an obfuscated third-party library that no registry serves. MainActivity calls both
 * methods on create; here they do nothing.
 */
public class a_2 {

    public static void a() {
    }

    public static void a(Context context) {
    }
}
