/*
 * Keeps two lists. allPackages is the full set given to setPackages, and displayedPackages is what
 * the list shows. PackageFilter replaces displayedPackages, and ItemClickListener reads it by
 * position. getView binds each row's icon, two labels and text colour, and every row shares one
 * click listener.
 */
package com.tordalin.nowakelock;

import android.support.v4.i.bx;
import android.support.v4.i.r;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PackageListAdapter extends BaseAdapter implements Filterable {

    private ItemClickListener clickListener;
    private LayoutInflater inflater;
    private bx highlightChecker;
    private PackageFilter packageFilter;

    /**
     * These three fields are package-private so PackageFilter and ItemClickListener can read and
     * replace them.
     */
    MainActivity activity;
    List<r> displayedPackages;
    List<r> allPackages;

    /**
     * Both lists end up as new empty lists here, so rows appear only once setPackages runs.
     */
    public PackageListAdapter(MainActivity activity, List<r> packages) {
        this.activity = activity;
        this.displayedPackages = packages;

        inflater = LayoutInflater.from(this.activity);
        clickListener = new ItemClickListener(this);
        highlightChecker = bx.a(activity);
        packageFilter = new PackageFilter(this);

        allPackages = new ArrayList<r>();
        displayedPackages = new ArrayList<r>();
    }

    /**
     * Clears any active filter: both fields point to the same list until the next filter result
     * replaces displayedPackages.
     */
    public void setPackages(List<r> packages) {
        allPackages = packages;
        displayedPackages = allPackages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayedPackages.size();
    }

    @Override
    public Filter getFilter() {
        return packageFilter;
    }

    @Override
    public Object getItem(int i) {
        return displayedPackages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so the id of a given package changes whenever filtering changes the
        // displayed list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only a newly inflated row gets the listener; a recycled row keeps the one it was given
        // then.
        if (view == null) {
            view = inflater.inflate(R.layout.item_package_info, viewGroup, false);
            view.setOnClickListener(clickListener);
        }

        r pkg = displayedPackages.get(i);
        view.setTag(i);

        ImageView packageIconImageView = (ImageView) view.findViewById(R.id.item_package_icon);
        TextView packageNameTextView = (TextView) view.findViewById(R.id.item_package_name);
        TextView appNameTextView = (TextView) view.findViewById(R.id.item_app_name);
        packageIconImageView.setImageDrawable(pkg.a);
        packageNameTextView.setText(pkg.c);
        appNameTextView.setText(pkg.b);

        // Both colour branches set both labels because a recycled row would otherwise keep the
        // previous row's highlight colour.
        if (highlightChecker.c(pkg.c)) {
            packageNameTextView.setTextColor(activity.getResources().getColor(R.color.highlighttext));
            appNameTextView.setTextColor(activity.getResources().getColor(R.color.highlighttext));
        } else {
            packageNameTextView.setTextColor(activity.getResources().getColor(R.color.maintext));
            appNameTextView.setTextColor(activity.getResources().getColor(R.color.maintext));
        }

        return view;
    }
}
