// Stand-in for com.marswin89.marsdaemon.Cat, the app's integrity check: check() answers true only
// for a genuine build. This stand-in never passes: check() always returns false, so the app shows
// its "illegal app" prompt and logs out.
package com.marswin89.marsdaemon;

import android.content.Context;

public class Cat {
    public Cat(Context context) {
    }

    public boolean check() {
        return false;
    }
}
