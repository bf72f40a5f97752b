/*
 * Sets up a page's views and listeners, then shows the app's version, built from the installed
 * package info.
 */
package com.velnevia.community.presenter;

import android.content.pm.PackageInfo;

import com.velnevia.community.ui.contract.PageView;

public class VersionPresenter
{
    PageView view;

    public VersionPresenter(PageView view)
    {
        this.view = view;
    }

    private void showVersionName()
    {
        String version;
        try
        {
            PackageInfo packageinfo = view.getContext().getPackageManager().getPackageInfo(view.getContext().getPackageName(), 0);
            // For example, versionName "2.1" and versionCode 15 give "2.1.15".
            version = packageinfo.versionName + "." + packageinfo.versionCode;
            view.showVersion(version);
        } catch(Exception exception)
        {
            // If the package info cannot be read, no version is shown.
            exception.printStackTrace();
        }
    }

    public VersionPresenter load(){
        view.initViews();
        view.initListeners();
        showVersionName();
        return this;
    }
}
