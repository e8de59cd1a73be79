/*
 * Connects MainActivity's SearchView to the list: each text change filters the adapter, and
 * submitting only hides the keyboard. Returning true marks both events as handled, so SearchView
 * does not run its default action.
 */
package com.tordalin.nowakelock;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final MainActivity activity;

    SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        this.activity.adapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        View view = this.activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }
}
