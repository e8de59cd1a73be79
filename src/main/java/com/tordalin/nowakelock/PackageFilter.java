/*
 * Narrows the adapter's full package list by a search string. performFiltering builds the result
 * list on the Filter's worker thread. publishResults then swaps that list in as the adapter's
 * displayed list and asks the view to redraw.
 */
package com.tordalin.nowakelock;

import android.support.v4.i.r;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class PackageFilter extends Filter {

    final PackageListAdapter adapter;

    PackageFilter(final PackageListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence filter) {
        final FilterResults results = new FilterResults();
        List<r> filteredPackages;

        // Null, empty or whitespace-only input shows everything, and the same allPackages list
        // object is handed back rather than a copy.
        if (filter == null || filter.length() == 0 || filter.toString().trim().length() == 0) {
            filteredPackages = adapter.allPackages;
        } else {
            // Matching is a case-insensitive substring test on fields b and c. For example, typing
            // "MAP" becomes "map", which is found in "my maps".
            String filterString = filter.toString().toLowerCase();
            filteredPackages = new ArrayList<r>();
            for (int i = 0; i < adapter.allPackages.size(); i++) {
                r pkg = adapter.allPackages.get(i);
                if (pkg.b.toLowerCase().contains(filterString) ||
                        pkg.c.toLowerCase().contains(filterString)) {
                    filteredPackages.add(pkg);
                }
            }
        }

        results.values = filteredPackages;
        return results;
    }

    @Override
    protected void publishResults(CharSequence filter, FilterResults results) {
        List<r> filteredPackages = (List<r>) results.values;
        // This runs on the UI thread, so replacing the list here does not race with getView.
        adapter.displayedPackages = filteredPackages;
        adapter.notifyDataSetChanged();
    }
}
