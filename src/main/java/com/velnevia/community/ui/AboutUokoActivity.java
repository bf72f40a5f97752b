/*
 * About screen that shows the app version and links to the introduction, suggestion and guide
 * screens. A VersionPresenter is created and loaded in onCreate and reports the version back
 * through showVersion. initViews sets the layout and title bar, and initListeners routes every
 * clickable item to the single onClick dispatcher.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnevia.community.R;
import com.velnevia.community.presenter.VersionPresenter;
import com.velnevia.community.ui.contract.PageView;

/**
 * 关于界面
 */
public class AboutUokoActivity extends CusTitleActivity implements View.OnClickListener, PageView {

    VersionPresenter presenter;
    TextView versionView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new VersionPresenter(this).load();
    }

    @Override
    public void showVersion(String content) {
        // Relies on versionView having been found in initViews; the version text fills the
        // placeholder of format_app_version.
        versionView.setText(String.format(getString(R.string.format_app_version),content));
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_about_uoko);
        versionView = (TextView) findViewById(R.id.about_uoko_version);
        leftIcon.setVisibility(View.VISIBLE);
        centerTitle.setText(R.string.about_us);
    }

    @Override
    public void initListeners() {
        leftIcon.setOnClickListener(this);
        findViewById(R.id.about_uoko_introduction).setOnClickListener(this);
        findViewById(R.id.about_uoko_suggestion).setOnClickListener(this);
        findViewById(R.id.about_uoko_welcome).setOnClickListener(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title bar's back icon behaves like the system back key.
        if(id == R.id.uoko_custitle_lefticonview){
            onBackPressed();
        }else if(id == R.id.about_uoko_introduction){
            startActivity(new Intent(this,UokoIntroductionActivity.class));
        }else if(id == R.id.about_uoko_suggestion){
            startActivity(new Intent(this,SuggestionsActivity.class));
        }else if(id == R.id.about_uoko_welcome){
            Intent intent = new Intent(this,GuideActivity.class);
            // Only the GuideActivity launch carries an extra, about set to true.
            intent.putExtra("about",true);
            startActivity(intent);
        }
    }
}
