/*
 * Opens the downloaded package file for installation when the action button of a row in the
 * downloaded state is tapped.
 */
package com.pridelin.nixiba.content;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pridelin.nixiba.NXBApplication;
import com.pridelin.nixiba.download.FileNameUtils;
import com.pridelin.nixiba.model.AppItem;

import java.io.File;

final class InstallClickListener implements View.OnClickListener
{

    InstallClickListener(final AppAdapter adapter, final AppItem item)
    {

        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(final View v)
    {
    	Context context = adapter.view.activity;
    	String url = item.downloadUrl;  
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        // The path is appDir plus a file name derived from the download URL, so it must match
        // where the download was saved; LoadAppsTask also looks in appDir to mark items as
        // downloaded.
        String fileName = NXBApplication.appDir + FileNameUtils.getFileName(url); 
        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");  
        // The read flag lets the receiving installer read the file URI passed in the data.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  
        // Targets the system package installer by name; where that activity is absent on the
        // device, the system picks the app that views package files.
        intent.setClassName("com.android.packageinstaller","com.android.packageinstaller.PackageInstallerActivity");  
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Clearing the component turns this back into an implicit ACTION_VIEW intent; if no
            // app handles that either, this second call throws.
            intent.setComponent(null);
            context.startActivity(intent);
        }
    }

    final AppAdapter adapter;
    private final AppItem item;
}
