/*
 * Shows four CouponCategory entries, each as a cell with a title, a subtitle and an icon, and
 * opens another activity for the category whose cell is tapped. The constructor inflates the
 * layout and caches its views, then stores the category list and binds entries 0 through 3 to
 * those views in order. Clicks on the four cell containers all reach onClick, which reads the type
 * and title of the matching list entry, so the cached list is the state shared between binding and
 * navigation.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevia.community.R;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.CouponCategory;

import java.util.List;

public class CouponNavView extends FrameLayout implements View.OnClickListener {
    /**
     * Source of both the displayed text and the click extras; list positions 0 to 3 map to cells 1
     * to 4.
     */
    List<CouponCategory> categoryList;
    TextView titleView1;
    TextView titleView2;
    TextView titleView3;
    TextView titleView4;
    TextView subtitleView1;
    TextView subtitleView2;
    TextView subtitleView3;
    TextView subtitleView4;
    ImageView iconView1;
    ImageView iconView2;
    ImageView iconView3;
    ImageView iconView4;

    public CouponNavView(Context context, List<CouponCategory> categoryList) {
        super(context);
        // Views must be found before the list is bound, since binding writes into them.
        this.initViews(context);
        this.setCategoryList(categoryList);
    }

    /**
     * Reads entries 0 through 3 directly, so the list must hold at least four categories or get
     * throws IndexOutOfBoundsException.
     */
    void bindCategories() {
        // Titles pass through Html.fromHtml so markup in them renders as styled text.
        titleView1.setText(Html.fromHtml(this.categoryList.get(0).getTitle()));
        titleView2.setText(Html.fromHtml(this.categoryList.get(1).getTitle()));
        titleView3.setText(Html.fromHtml(this.categoryList.get(2).getTitle()));
        titleView4.setText(Html.fromHtml(this.categoryList.get(3).getTitle()));

        subtitleView1.setText(this.categoryList.get(0).getSubtitle());
        subtitleView2.setText(this.categoryList.get(1).getSubtitle());
        subtitleView3.setText(this.categoryList.get(2).getSubtitle());
        subtitleView4.setText(this.categoryList.get(3).getSubtitle());

        // Colors arrive as 0x-prefixed hex; replacing the prefix turns 0xFF6600 into #FF6600,
        // which Color.parseColor accepts, and an unparseable value throws
        // IllegalArgumentException.
        subtitleView1.setTextColor(Color.parseColor(this.categoryList.get(0).getSubtitlergb().replace("0x", "#")));
        subtitleView2.setTextColor(Color.parseColor(this.categoryList.get(1).getSubtitlergb().replace("0x", "#")));
        subtitleView3.setTextColor(Color.parseColor(this.categoryList.get(2).getSubtitlergb().replace("0x", "#")));
        subtitleView4.setTextColor(Color.parseColor(this.categoryList.get(3).getSubtitlergb().replace("0x", "#")));


        titleView1.setTextColor(Color.parseColor(this.categoryList.get(0).getTitlergb().replace("0x", "#")));
        titleView2.setTextColor(Color.parseColor(this.categoryList.get(1).getTitlergb().replace("0x", "#")));
        titleView3.setTextColor(Color.parseColor(this.categoryList.get(2).getTitlergb().replace("0x", "#")));
        titleView4.setTextColor(Color.parseColor(this.categoryList.get(3).getTitlergb().replace("0x", "#")));

        // Icons load through the universal image loader singleton, so they may appear after this
        // method returns.
        ImageLoader.getInstance().displayImage(this.categoryList.get(0).getIcon(), this.iconView1);
        ImageLoader.getInstance().displayImage(this.categoryList.get(1).getIcon(), this.iconView2);
        ImageLoader.getInstance().displayImage(this.categoryList.get(2).getIcon(), this.iconView3);
        ImageLoader.getInstance().displayImage(this.categoryList.get(3).getIcon(), this.iconView4);


    }

    void initViews(Context context) {
        // Inflated with no parent, so the root is given explicit match-parent layout params before
        // being added.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_udiscovery_coupon_nav, null);
        root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(root);
        this.titleView1 = (TextView) root.findViewById(R.id.udiscovery_item_couponav_tr1c1);
        this.titleView2 = (TextView) root.findViewById(R.id.udiscovery_item_couponav_tr1c2);
        this.titleView3 = (TextView) root.findViewById(R.id.udiscovery_item_couponav_tr2c1);
        this.titleView4 = (TextView) root.findViewById(R.id.udiscovery_item_couponav_tr2c2);
        this.subtitleView1 = (TextView) root.findViewById(R.id.udiscovery_item_couponav_cr1c1);
        this.subtitleView2 = (TextView) root.findViewById(R.id.udiscovery_item_couponav_cr1c2);
        this.subtitleView3 = (TextView) root.findViewById(R.id.udiscovery_item_couponav_cr2c1);
        this.subtitleView4 = (TextView) root.findViewById(R.id.udiscovery_item_couponav_cr2c2);
        this.iconView1 = (ImageView) root.findViewById(R.id.udiscovery_item_couponav_ir1c1);
        this.iconView2 = (ImageView) root.findViewById(R.id.udiscovery_item_couponav_ir1c2);
        this.iconView3 = (ImageView) root.findViewById(R.id.udiscovery_item_couponav_ir2c1);
        this.iconView4 = (ImageView) root.findViewById(R.id.udiscovery_item_couponav_ir2c2);
        // These lookups go through this view, which works because root has already been added; all
        // four containers share this listener.
        this.findViewById(R.id.udiscovery_item_couponav_l11).setOnClickListener(this);
        this.findViewById(R.id.udiscovery_item_couponav_l12).setOnClickListener(this);
        this.findViewById(R.id.udiscovery_item_couponav_l21).setOnClickListener(this);
        this.findViewById(R.id.udiscovery_item_couponav_l22).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Logger.info("v.click", "**************");
        // Every cell opens WelfareListActivity except the second, which retargets the same intent
        // to OfficialDiscountListActivity.
        Intent intent = new Intent(view.getContext(), WelfareListActivity.class);
        switch(view.getId()) {
            case R.id.udiscovery_item_couponav_l11:
                intent.putExtra("category", this.categoryList.get(0).getType());
                // The raw title string, not the Html-parsed text, is passed as the title extra.
                intent.putExtra("title", this.categoryList.get(0).getTitle());
                break;
            case R.id.udiscovery_item_couponav_l12:
                intent.setClass(view.getContext(), OfficialDiscountListActivity.class);
                intent.putExtra("category", this.categoryList.get(1).getType());
                intent.putExtra("title", this.categoryList.get(1).getTitle());
                break;
            case R.id.udiscovery_item_couponav_l21:
                intent.putExtra("category", this.categoryList.get(2).getType());
                intent.putExtra("title", this.categoryList.get(2).getTitle());
                break;
            case R.id.udiscovery_item_couponav_l22:
                intent.putExtra("category", this.categoryList.get(3).getType());
                intent.putExtra("title", this.categoryList.get(3).getTitle());
        }

        this.getContext().startActivity(intent);
    }

    public void setCategoryList(List<CouponCategory> categoryList) {
        this.categoryList = categoryList;
        // A null or empty list is stored but leaves the views as they were.
        if (this.categoryList != null && this.categoryList.size() > 0) {
            this.bindCategories();
        }

    }
}
