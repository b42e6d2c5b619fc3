/*
 * Callback that reports a change of fragment by its int position.
 */
package com.app.bharat.Interface;

public interface onFragmentChangeListener {
    void onFragmentChange(int position);
}
