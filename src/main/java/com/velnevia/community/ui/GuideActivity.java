/*
 * A full-screen guide with three image pages in a ViewPager, three indicator dots, three layered
 * images whose alpha starts at 1, 0, 0, and buttons to skip, log in or register. InjectCore fills
 * the annotated view fields, and the pager adapter and page-change listener are both built with
 * this activity. Opening it with the boolean extra "about" set to true hides the bottom buttons
 * and the skip button, leaving only the pages.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;
import com.velnevia.community.R;

import java.util.ArrayList;
import java.util.List;

import org.zw.android.framework.ioc.InjectCore;
import org.zw.android.framework.ioc.InjectLayout;
import org.zw.android.framework.ioc.InjectView;
import org.zw.android.framework.util.PixelUtil;

@InjectLayout(layout = R.layout.ac_guide_layout)
public final class GuideActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(id = R.id.view_pager)
    ViewPager viewPager;

    @InjectView(id = R.id.layer_1)
    ImageView layer1;
    @InjectView(id = R.id.layer_2)
    ImageView layer2;
    @InjectView(id = R.id.layer_3)
    ImageView layer3;
    @InjectView(id = R.id.bnt_skip, onClick = "this")
    Button skipButton;


    @InjectView(id = R.id.bnt_login, onClick = "this")
    Button loginButton;

    @InjectView(id = R.id.bnt_register, onClick = "this")
    Button registerButton;

    @InjectView(id = R.id.bottom_layout)
    LinearLayout bottomLayout;

    int pendingPage;
    boolean isBackDrag;
    boolean isDragModeSet;
    @InjectView(id = R.id.inda_layout)
    LinearLayout indicatorLayout;
    /**
     * The three page images built in onCreate, in page order.
     */
    List<View> pageViews = new ArrayList<>();
    /**
     * Dots in page order, so a page index is also a position in this list.
     */
    List<ImageView> indicatorDots = new ArrayList<>();

    /**
     * @param selectedIndex new selected index
     */
    void updateIndicator(int selectedIndex) {
        // Only the dot at selectedIndex gets the selected image and all others are reset, so an
        // index outside 0 to 2 leaves every dot unselected.
        for (int i = 0; i < indicatorDots.size(); i++) {
            ImageView view = indicatorDots.get(i);
            if (i == selectedIndex) {
                view.setImageResource(R.drawable.ic_guide_pre);
            } else {
                view.setImageResource(R.drawable.ic_guide_def);
            }
        }
    }

    /**
     * Adds three dots: the first uses default layout params and the other two get a 10 dp left
     * margin, giving even gaps.
     */
    private void initIndicators() {
        ImageView indicatorDot = new ImageView(this);
        indicatorDot.setImageResource(R.drawable.ic_guide_def);
        indicatorDots.add(indicatorDot);
        indicatorLayout.addView(indicatorDot);
        indicatorDot = new ImageView(this);
        indicatorDot.setImageResource(R.drawable.ic_guide_def);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = PixelUtil.dp2px(10);
        indicatorDots.add(indicatorDot);
        indicatorLayout.addView(indicatorDot, params);
        indicatorDot = new ImageView(this);
        indicatorDot.setImageResource(R.drawable.ic_guide_def);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = PixelUtil.dp2px(10);
        indicatorDots.add(indicatorDot);
        indicatorLayout.addView(indicatorDot, params);
    }

    @Override
    public void onClick(View v) {
        // Register and login open their screens without finishing the guide; only skip opens
        // MainActivity and also calls finish.
        switch (v.getId()) {
            case R.id.bnt_register:
                navigateTo(RegisterActivity.class);
                break;
            case R.id.bnt_login:
                navigateTo(LoginActivity.class);
                break;
            case R.id.bnt_skip:
                navigateTo(MainActivity.class);
                finish();
                break;
        }
    }

    final void onGuideEnd() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before any injected field is touched, because the views are null until
        // injection fills them.
        InjectCore.injectUIProperty(this);
        // Login and register also get this activity as their click listener here, after injection.
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("about", false)) {
            bottomLayout.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);
        }
        ImageView view = new ImageView(this);
        view.setImageResource(R.drawable.ic_guide_i1);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        pageViews.add(view);

        view = new ImageView(this);
        view.setImageResource(R.drawable.ic_guide_i2);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        pageViews.add(view);

        view = new ImageView(this);
        view.setImageResource(R.drawable.ic_guide_i3);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        pageViews.add(view);

        // Only the first layer starts visible; the other two are fully transparent.
        ViewHelper.setAlpha(layer1, 1.0F);
        ViewHelper.setAlpha(layer2, 0.0F);
        ViewHelper.setAlpha(layer3, 0.0F);

        viewPager.setAdapter(new GuidePagerAdapter(this));
        viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));
        initIndicators();
        // This must follow initIndicators, because the dots do not exist before it runs.
        updateIndicator(0);
    }
}
