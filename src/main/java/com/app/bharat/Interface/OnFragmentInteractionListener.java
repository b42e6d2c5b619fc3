/*
 * Callback through which a fragment hands an android.net.Uri to its host.
 */
package com.app.bharat.Interface;

import android.net.Uri;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
}
