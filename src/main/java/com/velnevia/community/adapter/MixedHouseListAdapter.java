/*
 * Builds a RecyclerView list whose rows are chosen by ListItem type: 81 makes a banner, 82
 * inflates the filter tabs, 80 and 83 use the empty and error layouts, and type 0 binds a
 * HouseBasicInfo into the house row layout. Every holder is created through createItemViewHolder.
 * Binding lets LoadMoreAdapter bind first and then fills house rows. The adapter keeps the last
 * banner and tab view it created so the hosting screen can reach them. It wires the filter
 * callback from its constructor into each new tab view.
 */
package com.velnevia.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevia.community.R;
import com.velnevia.community.helper.ImageUtils;
import com.velnevia.community.helper.LabIconMap;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.ui.BannerNavView;
import com.velnevia.community.widget.ExpandTabView;
import com.velnevia.community.widget.HouseFilterSelectListener;
import com.velnevia.superrecyclerview.adapter.LoadMoreAdapter;
import com.velnevia.superrecyclerview.adapter.CommonViewHolder;
import com.velnevia.superrecyclerview.model.ListItem;

import java.util.List;

/**
 * Mixed list: a banner, the filter tabs, empty or error rows and the houses
 */
public class MixedHouseListAdapter extends LoadMoreAdapter {

    /**
     * Supplied once by the constructor and used for the screen width, image URLs and the banner
     * view.
     */
    Context context;
    /**
     * Set only when a type 82 row is created, and replaced on each such creation; null until then.
     */
    ExpandTabView expandTabView;
    /**
     * Like expandTabView, this is set only when a type 81 row is created and is replaced each time
     * one is.
     */
    BannerNavView bannerNavView;

    /**
     * Stored exactly as the constructor receives it, with no null check, and handed to every tab
     * view created for a type 82 row.
     */
    HouseFilterSelectListener filterCallback;

    /**
     * items and loadMoreLayout go straight to LoadMoreAdapter; the context and filter callback are
     * kept for building rows.
     */
    public MixedHouseListAdapter(List<ListItem> items, int loadMoreLayout, Context context, HouseFilterSelectListener callback) {
        super(items, loadMoreLayout);
        this.context = context;
        this.filterCallback = callback;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Routing all creation through createItemViewHolder makes the type 81 and 82 cases apply;
        // every other type still reaches the superclass.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // The superclass binds every row first; the house fields below are applied after it.
        super.onBindViewHolder(holder, position);
        // Only type 0 rows hold a HouseBasicInfo; other types get only what the superclass binds.
        if (items.get(position).type == 0){
            // Type 0 items must carry a HouseBasicInfo as data, or this cast throws
            // ClassCastException.
            HouseBasicInfo house = (HouseBasicInfo) items.get(position).data;

            // house image
            ImageView houseImage = (ImageView) holder.getView(R.id.item_house_image);

            // clear the photo group
            LinearLayout previousImageContainer = (LinearLayout) holder.getView(R.id.houselist_hserphoto_group);
            // A recycled row may still hold photos from an earlier house, so the group starts
            // empty on every bind.
            previousImageContainer.removeAllViews();

            // make image fit the actual screen size
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) houseImage.getLayoutParams();
            // Height is 9/16 of the screen width, multiplied first to keep precision: 1080 px wide
            // gives 1080*9/16 = 607.
            params.height = this.context.getResources().getDisplayMetrics().widthPixels * 9 / 16;
            // The new height takes effect only once the params are set back and a layout pass is
            // requested on the next line.
            houseImage.setLayoutParams(params);
            houseImage.requestLayout();
            houseImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder replaces the image left from a recycled row until the new one loads.
            houseImage.setImageResource(R.drawable.default_image);
            // The image loads asynchronously over the placeholder, from the sample image path
            // passed through ImageUtils.buildImageUrl.
            ImageLoader.getInstance().displayImage(ImageUtils.buildImageUrl(this.context, house.getSampleImageUrl()), houseImage);

            // set field with proper values
            holder.setText(R.id.text_item_house_title, house.getHousingName());
            holder.setText(R.id.text_item_house_desp, house.getSampleDescription());
            // Keeps only the digits before the first dot: "1200.50" shows as "1200"; a price
            // without a dot is used as is.
            holder.setText(R.id.text_item_house_price, house.getLeastPrice().indexOf(".") > -1
                    ? house.getLeastPrice().substring(0, house.getLeastPrice().indexOf(".")) : house.getLeastPrice());
            // Room type 1 gets no icon, and an icon id of 0 or less from the map is not applied;
            // the icon of a recycled row's earlier house is cleared first.
            holder.setImageResource(R.id.houselist_room_type, 0);
            if (house.getRoomType() != 1) {
                int roomTypeIcon = LabIconMap.getInstance().getLabIcon(house.getRoomType());
                if (roomTypeIcon > 0) {
                    holder.setImageResource(R.id.houselist_room_type, roomTypeIcon);
                }
            }

            // show detail page
            holder.setOnClickListener(R.id.layout_item_house, new HouseItemClickListener(this, house));
        }
    }

    @Override
    public int getLayoutForViewType(int type) {
        // empty view
        if (type == 80) {
            return R.layout.layout_empty;
        }

        // error view
        if (type == 83) {
            return R.layout.layout_temp;
        }

        // All other types fall back to LoadMoreAdapter's layout choice.
        return super.getLayoutForViewType(type);
    }

    @Override
    public CommonViewHolder createItemViewHolder(ViewGroup parent, int type) {
        CommonViewHolder holder;
        // 81: banner navigation, 82: filter tabs
        if (type == 81) {
            // A new banner is built for every type 81 holder created, and the field then points to
            // the newest one.
            this.bannerNavView = new BannerNavView(this.context);
            holder = new CommonViewHolder(this.bannerNavView);
        } else if (type == 82) {
            // attachToRoot is false because RecyclerView attaches the row itself; the holder wraps
            // the whole filter layout, not only the tab view inside it.
            View expandTab = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mainfragment_filter, parent, false);
            this.expandTabView = (ExpandTabView) expandTab.findViewById(R.id.expand_tabview);
            // The callback given to the constructor is wired into each new tab view.
            this.expandTabView.setHouseFilterCallback(filterCallback);
            holder = new CommonViewHolder(expandTab);
        } else {
            // Types 0, 80, 83 and any others are created by LoadMoreAdapter.
            holder = super.createItemViewHolder(parent, type);
        }
        return holder;
    }

    @Override
    public int getLayoutId() {
        // The house views that onBindViewHolder looks up for type 0 rows must exist in this
        // layout.
        return R.layout.layout_item_house_list;
    }

    /**
     * Returns the banner of the most recently created type 81 row, or null if none exists yet.
     */
    public BannerNavView getBannerNavView() {
        return this.bannerNavView;
    }

    /**
     * Returns the tab view of the most recent type 82 row, or null until one has been created.
     */
    public ExpandTabView getExpandTabView() {
        return this.expandTabView;
    }

}
