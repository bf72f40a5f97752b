/*
 * Binds a mixed discovery list in which the item type selects the view. Types 1, 2 and 3 are
 * activity, topic and coupon rows built from UDiscovery data. Type 4 is a category nav view, 5 a
 * label, 6 a banner nav view and 7 an empty view, and any other type goes to the base adapter. The
 * header views are created in createItemViewHolder and kept in fields, so later banner data and
 * category lists reach them through those fields. Row clicks and the check box go to the per-row
 * listener classes, which receive this adapter with the position or data.
 */
package com.velnevia.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevia.community.R;
import com.velnevia.community.models.Banner;
import com.velnevia.community.models.CouponCategory;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.ui.CouponNavView;
import com.velnevia.community.ui.UDiscoveryBannerNavView;
import com.velnevia.community.widget.OnItemClickListener;
import com.velnevia.superrecyclerview.adapter.LoadMoreAdapter;
import com.velnevia.superrecyclerview.adapter.CommonViewHolder;
import com.velnevia.superrecyclerview.model.ListItem;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class DiscoveryAdapter extends LoadMoreAdapter {

    /**
     * Passed to the banner view only when it is created; a later setBanners call does not reach an
     * existing view.
     */
    List<Banner> banners;

    /**
     * Used when the category view is created and pushed to it by setCouponCategories once it
     * exists.
     */
    List<CouponCategory> couponCategories;

    /**
     * Null until a type 4 holder has been created.
     */
    CouponNavView categoryView ;

    /**
     * A type 6 bind writes to this field rather than to the holder's view, so it refers to the
     * most recently created banner view.
     */
    UDiscoveryBannerNavView bannerNavView;

    View labelView;

    OnItemClickListener itemClickListener;

    OnItemCheckedListener checkedListener;

    /**
     * Refreshed from the SDK at the start of every bind.
     */
    UserInfo userInfo;

    public DiscoveryAdapter(List<ListItem> items, int loadMoreLayout) {
        super(items, loadMoreLayout);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    /**
     * Inserts only when position is below the size, so appending at position == size is ignored
     * (size 5, position 5 does nothing); a negative position throws; no change notification is
     * sent.
     */
    public void addItem(int position, ListItem listItem) {
        if (items.size() > position) {
            items.add(position, listItem);
        }
    }

    /**
     * Returns null instead of throwing for a null list or any out-of-range position.
     */
    public ListItem getItem(int position) {
        if (items == null || position >= items.size() || position < 0) {
            return null;
        }
        return items.get(position);
    }
    public void setOnCheckedListener(OnItemCheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    @Override
    public void onBindViewHolder(CommonViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        userInfo = UokoSdk.ClGetUserInfo();

        // Types 4, 5 and 7 need no binding here; their views were filled when created.
        int viewType = items.get(position).type;
        if (viewType == 6) {
            // banner header
            List<Banner> list = (List<Banner>) items.get(position).data;
            // A banner row carries a List of Banner as its data, not a UDiscovery.
            bannerNavView.setDataset(list);
        } else if (viewType == 1) {
            UDiscovery uDiscovery = (UDiscovery) items.get(position).data;
            // Html.fromHtml turns the HTML content into plain display text.
            viewHolder.setText(R.id.item_udactivity_content, Html.fromHtml(uDiscovery.getContent()).toString());
            viewHolder.setText(R.id.item_udactivity_title, uDiscovery.getTitle());
            viewHolder.setText(R.id.item_udactivity_number, String.valueOf(uDiscovery.getPartakeNo()));
            // The position is captured at bind time and goes stale if items shift without a
            // rebind.
            viewHolder.setOnClickListener(R.id.item_udactivity_operation1,new DiscoveryOperationListener(this,position));
            viewHolder.setOnClickListener(R.id.item_udactivity_root,new DiscoveryDetailsListener(this, uDiscovery));
            CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.item_udactivity_operation2);
            // Detached first so setting the restored state does not fire the check listener left
            // by this or a recycled row.
            checkBox.setOnCheckedChangeListener(null);
            if (uDiscovery.getOpt() != null && uDiscovery.getOpt().length > 0) {
                // Checked only when the opt array contains 2: {1, 2} checks it, {1} does not, and
                // a null or empty array unchecks it.
                checkBox.setChecked(ArrayUtils.contains(uDiscovery.getOpt(), 2));
            }else{
                checkBox.setChecked(false);
            }
            // Reattached only after the state is set, so only user changes reach it.
            checkBox.setOnCheckedChangeListener(new DiscoveryCheckListener(this, position, uDiscovery));
            ImageView imageView = (ImageView) viewHolder.getView(R.id.item_udactivity_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(uDiscovery.getImg(), imageView);
        } else if (viewType == 2) {
            UDiscovery uDiscovery = (UDiscovery) items.get(position).data;
            viewHolder.setText(R.id.item_udtopic_content, Html.fromHtml(uDiscovery.getContent()).toString());
            viewHolder.setText(R.id.item_udtopic_title, uDiscovery.getTitle());
            // Topic rows show the browse count where activity rows show the participant count.
            viewHolder.setText(R.id.item_udtopic_number, String.valueOf(uDiscovery.getBrowseNo()));
            viewHolder.setOnClickListener(R.id.item_udtopic_operation1,new DiscoveryOperationListener(this,position));
            viewHolder.setOnClickListener(R.id.item_udtopic_root, new DiscoveryDetailsListener(this, uDiscovery));
            CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.item_udtopic_operation2);
            checkBox.setOnCheckedChangeListener(null);
            if (uDiscovery.getOpt() != null && uDiscovery.getOpt().length > 0) {
                checkBox.setChecked(ArrayUtils.contains(uDiscovery.getOpt(), 2));
            }else{
                checkBox.setChecked(false);
            }
            checkBox.setOnCheckedChangeListener(new DiscoveryCheckListener(this, position, uDiscovery));
            ImageView imageView = (ImageView) viewHolder.getView(R.id.item_udtopic_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(uDiscovery.getImg(), imageView);
        } else if (viewType == 3) {
            UDiscovery uDiscovery = (UDiscovery) items.get(position).data;
            viewHolder.setText(R.id.item_udcoupon_content, Html.fromHtml(uDiscovery.getContent()).toString());
            viewHolder.setText(R.id.item_udcoupon_title, uDiscovery.getTitle());
            viewHolder.setText(R.id.item_udcoupon_number, String.valueOf(uDiscovery.getPubCount()));
            // Coupon rows have no operation controls; tapping anywhere opens the coupon details.
            viewHolder.setOnClickListener(R.id.item_udcoupon_root,new DiscoveryCouponDetailsListener(this, uDiscovery));
            ImageView imageView = (ImageView) viewHolder.getView(R.id.item_udcoupon_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(uDiscovery.getImg(), imageView);
        }

    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;

    }

    public void setCouponCategories(List<CouponCategory> couponCategories) {
        this.couponCategories = couponCategories;
        if(categoryView!=null)categoryView.setCategoryList(this.couponCategories);
    }

    @Override
    public int getLayoutForViewType(int viewType) {
        // Only types 1 to 3 map to layouts here; types 4 to 7 are built directly in
        // createItemViewHolder.
        if (viewType == 2) {
            return R.layout.layout_udiscovery_topic;
        } else if (viewType == 3) {
            return R.layout.layout_udiscovery_coupon;
        }else if (viewType == 1) {
            return R.layout.layout_udiscovery_activity;
        }
        return super.getLayoutForViewType(viewType);
    }

    @Override
    public CommonViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        CommonViewHolder viewHolder;

        // item images are 40% of the screen width high
        float imageHeight = 0.4f * viewGroup.getContext().getResources().getDisplayMetrics().widthPixels;
        if (viewType == 7) {
            View listEmptyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_udiscovery_empty, viewGroup, false);
            viewHolder = new CommonViewHolder(listEmptyView);
        }else if (viewType == 6) {
             // Built with the current banners and saved, replacing any earlier banner view in the
             // field.
             bannerNavView = new UDiscoveryBannerNavView(viewGroup.getContext(),banners);
            viewHolder = new CommonViewHolder(bannerNavView);
        } else if (viewType == 5) {
             labelView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_udiscovery_label, viewGroup, false);
            viewHolder = new CommonViewHolder(labelView);
        } else if (viewType == 2) {
            View uDiscoveryView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_udiscovery_topic, viewGroup, false);
            // The height is fixed when the view is created: a screen 1080 pixels wide gives 0.4 ×
            // 1080 = 432 px.
            uDiscoveryView.findViewById(R.id.item_udtopic_image).getLayoutParams().height = (int) imageHeight;
            viewHolder = new CommonViewHolder(uDiscoveryView);
        }else if (viewType == 1) {
            View uDiscoveryView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_udiscovery_activity, viewGroup, false);
            uDiscoveryView.findViewById(R.id.item_udactivity_image).getLayoutParams().height = (int) imageHeight;
            viewHolder = new CommonViewHolder(uDiscoveryView);
        } else if (viewType == 3) {
            View uDiscoveryView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_udiscovery_coupon, viewGroup, false);
            uDiscoveryView.findViewById(R.id.item_udcoupon_image).getLayoutParams().height = (int) imageHeight;
            viewHolder = new CommonViewHolder(uDiscoveryView);
        } else if (viewType == 4) {
            // Built with the current categories and saved so that setCouponCategories can update
            // it later.
            categoryView = new CouponNavView(viewGroup.getContext(),couponCategories);
            viewHolder = new CommonViewHolder(categoryView);
        } else {
            // Covers any other type, including the base adapter's own rows.
            viewHolder = super.createItemViewHolder(viewGroup, viewType);
        }
        return viewHolder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_udiscovery_topic;
    }

    /**
     * Ignores positions at or beyond the size, throws on a negative one, and sends no change
     * notification.
     */
    public void removeItem(int position) {
        if (items.size() > position) {
            items.remove(position);
        }
    }
}
