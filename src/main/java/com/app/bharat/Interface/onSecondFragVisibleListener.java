/*
 * Two-method callback, a no-argument visibility signal and a Uri hand-off, so every implementer
 * must define both.
 */
package com.app.bharat.Interface;

import android.net.Uri;

public interface onSecondFragVisibleListener {

    void onSecondFragVisible();
    public void onFragmentInteraction(Uri uri);
}
