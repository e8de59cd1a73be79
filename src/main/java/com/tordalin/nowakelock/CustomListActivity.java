/*
 * Edits two free-text lists, loaded into the boxes from a() and b() of the object bx.a returns.
 * Saving trims both, checks them with bx.f, and either shows an error dialog or hands them to d
 * and e. Leaving through back or up first compares the trimmed texts with a() and b(), and asks
 * whether to save or discard if they differ.
 */
package com.tordalin.nowakelock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.i.bx;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

public class CustomListActivity extends AppCompatActivity
{
    private EditText blacklistEdit;
    private EditText whitelistEdit;

    /**
     * bx.f returning null counts as valid; any other string is the error text. The whitelist is
     * only checked once the blacklist passes, so at most one error is shown. finishAfter is true
     * only when called from the unsaved-changes dialog.
     */
    public void saveList(boolean finishAfter)
    {
        String blacklist = blacklistEdit.getText().toString().trim();
        String whitelist = whitelistEdit.getText().toString().trim();
        bx settings = bx.a(this);
        String blacklistError = bx.f(blacklist);
        String whitelistError = null;

        if (blacklistError == null)
            whitelistError = bx.f(whitelist);

        if (blacklistError != null || whitelistError != null) {
            String errorMsg = blacklistError != null ? blacklistError : whitelistError;

            if (errorMsg.equals("\n"))
                errorMsg = getString(R.string.custom_error_empty_line);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getString(R.string.custom_list_error_title));
            dialogBuilder.setMessage(getString(R.string.custom_error_msg)+"\n"+errorMsg);
            // OK only dismisses the dialog, so with invalid text the screen stays open even when
            // finishAfter was true.
            dialogBuilder.setPositiveButton(R.string.action_ok, new CustomListDismissListener(this));
            dialogBuilder.setCancelable(true);
            dialogBuilder.create().show();
        } else {
            settings.d(blacklist);
            settings.e(whitelist);
            Toast.makeText(getApplicationContext(), R.string.custom_list_updated, Toast.LENGTH_SHORT).show();

            if (finishAfter)
                finish();
        }
    }

    public void checkUnsavedChanges()
    {
        bx settings = bx.a(this);

        // Trimming here matches saveList, so whitespace added only at either end does not count as
        // a change.
        if (blacklistEdit.getText().toString().trim().equals(settings.a()) && whitelistEdit.getText().toString().trim().equals(settings.b())) {
            finish();
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getString(R.string.save_custom_list_title));
            dialogBuilder.setMessage(getString(R.string.save_custom_list_msg));
            dialogBuilder.setPositiveButton(R.string.action_ok, new CustomListSaveListener(this));
            dialogBuilder.setNegativeButton(getString(R.string.action_do_not_save), new CustomListDiscardListener(this));
            // Not cancelable, so the user must pick save or discard; back cannot dismiss it.
            dialogBuilder.setCancelable(false);
            dialogBuilder.create().show();
        }
    }

    @Override
    public void onBackPressed()
    {
        checkUnsavedChanges();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        blacklistEdit = (EditText)findViewById(R.id.blacklist_edit);
        whitelistEdit = (EditText)findViewById(R.id.whitelist_edit);

        bx settings = bx.a(this);
        blacklistEdit.setText(settings.a());
        whitelistEdit.setText(settings.b());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_custom_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_save:
                // Saves but keeps the screen open, unlike the save path reached from
                // checkUnsavedChanges.
                saveList(false);
                break;
            case R.id.action_help:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.pref_help_url_custom))));
                break;
            case android.R.id.home:
                // Up goes through the same unsaved-changes check as back.
                checkUnsavedChanges();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}
