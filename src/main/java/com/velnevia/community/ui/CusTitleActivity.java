/*
 * Gives each subclass screen a shared title bar. onCreate inflates activity_cus_title and finds
 * the left icon, center title, right button and content container. Both setContentView overloads
 * are overridden to place the subclass layout inside that container, so subclasses must call
 * super.onCreate before setting content.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevia.community.R;

public class CusTitleActivity extends BaseActivity {

    protected ImageView leftIcon;
    protected TextView centerTitle;
    protected TextView rightButton;
    protected FrameLayout contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the parent's version directly; calling the override here would add the title
        // layout into a container that does not exist yet.
        super.setContentView(R.layout.activity_cus_title);

        leftIcon = (ImageView)findViewById(R.id.uoko_custitle_lefticonview);
        centerTitle = (TextView)findViewById(R.id.uoko_custitle_centertitleview);
        rightButton = (TextView)findViewById(R.id.uoko_custitle_rightbuttonview);
        contentContainer = (FrameLayout)findViewById(R.id.uoko_custitle_contentview);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with no parent drops the root's XML layout params, so MATCH_PARENT is set
        // explicitly. Each call adds another child and removes none.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setContentView(View v) {
        contentContainer.addView(v, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }
}
