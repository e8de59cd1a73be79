/*
 * Shows installed apps in a filterable list and reloads it through LoadAppsTask on each resume and
 * on swipe-down. On create it also binds to a donation service by explicit component.
 * DonationServiceConnection, DonationMessageHandler and this class share donationService, isBound,
 * connection and progressDialog to exchange messages and unbind once.
 */
package com.tordalin.nowakelock;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.i.r;
import android.support.v4.i.s;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
{
    private static final String TAG = MainActivity.class.getSimpleName();

    SwipeRefreshLayout refreshLayout;
    ListView appList;
    PackageListAdapter adapter;
    ProgressDialog progressDialog;

    /**
     * Set and cleared by DonationServiceConnection. isBound is cleared by whichever of onStop or
     * releaseService unbinds first, so the other skips unbinding.
     */
    Messenger donationService = null;
    boolean isBound;

    ServiceConnection connection = new DonationServiceConnection(this);

    /**
     * The handler is created while the activity is constructed on the main thread, so replies are
     * handled there and may touch the dialog and toasts.
     */
    final Messenger replyMessenger = new Messenger(new DonationMessageHandler(this));

    public boolean isXposedInstalled()
    {
        return false;
    }

    /**
     * OK on the dialog finishes this activity via MainExitListener; the other branch only logs.
     */
    private void showXposedWarning()
    {
        String errortext = getString(R.string.xposed_disabled_text);

        if (!isXposedInstalled()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getString(R.string.xposed_disabled));
            dialogBuilder.setMessage(errortext);
            dialogBuilder.setPositiveButton(getString(R.string.action_ok), new MainExitListener(this));
            dialogBuilder.create().show();
        } else {
            Log.i(TAG, "Xposed Module installed.");
        }
    }

    /**
     * Called from LoadAppsTask.onPostExecute on the UI thread; clears the spinner that
     * ShowRefreshRunnable turned on.
     */
    public void updateAppList(List<r> result)
    {
        refreshLayout.setRefreshing(false);
        adapter.setPackages(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.applist_swipe);
        appList = (ListView)findViewById(R.id.applist);

        adapter = new PackageListAdapter(this, new ArrayList<r>());
        appList.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // Shown only when DonationMessageHandler gets code 258. It is not cancelable, so it stays
        // up until a later reply dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.donation_verifying));
        progressDialog.setMessage(getString(R.string.donation_verifying_text));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        // Reset the donation state
        s.a(0);

        Intent _intent;

        try {
            _intent = new Intent();
            // Lets the intent reach the service even while its package is in the stopped state.
            _intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            _intent.setComponent(new ComponentName("com.example.nowakelock.donation", "com.example.nowakelock.donation.RegisterService"));
            bindService(_intent, connection, BIND_AUTO_CREATE);
        } catch (Exception err) {
            Log.w(TAG, err);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView)menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.action_help:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.pref_help_url))));
                break;
            case R.id.action_custom_list:
                startActivity(new Intent(this, CustomListActivity.class));
                break;
        }

        // Returns true for every item, including ones not matched above.
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        adapter.notifyDataSetChanged();

        showXposedWarning();

        new LoadAppsTask(this).execute();

        // Posted rather than called directly, so the spinner is turned on after the current UI
        // work; updateAppList turns it off when the task ends.
        refreshLayout.post(new ShowRefreshRunnable(this));
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        if (isBound) {
            unbindService(connection);
            isBound = false;
        }
    }
}
