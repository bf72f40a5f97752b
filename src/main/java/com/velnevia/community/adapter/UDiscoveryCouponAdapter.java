/*
 * LoadMoreAdapter for coupon-style UDiscovery entries. Each data row shows a title, content,
 * browse count and image, plus a WaveView button whose state depends on whether the user has
 * already received the coupon. Taps are forwarded with the row position to receiveListener through
 * CouponReceiveClickListener and to detailListener through CouponRootClickListener, and both
 * listeners are set from outside.
 */
package com.velnevia.community.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevia.community.R;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.widget.OnItemClickListener;
import com.velnevia.community.widget.WaveView;
import com.velnevia.superrecyclerview.adapter.LoadMoreAdapter;
import com.velnevia.superrecyclerview.adapter.CommonViewHolder;
import com.velnevia.superrecyclerview.model.ListItem;

import java.util.List;

public class UDiscoveryCouponAdapter extends LoadMoreAdapter {

    private Context context;
    OnItemClickListener receiveListener;
    OnItemClickListener detailListener;

    public UDiscoveryCouponAdapter(List<ListItem> items, int loadMoreLayout, Context context) {
        super(items, loadMoreLayout);
        this.context = context;
    }

    public void setDetailListener(OnItemClickListener listener) {
        this.detailListener = listener;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, final int position) {

        super.onBindViewHolder(holder, position);
        // items of type 2015063009 carry no coupon data
        if (items.get(position).type != 2015063009) {

            UDiscovery uDiscovery = (UDiscovery) items.get(position).data;
           
            holder.setText(R.id.item_udcoupon_title, "" + uDiscovery.getTitle());
            holder.setText(R.id.item_udcoupon_content, "" + uDiscovery.getContent());
            holder.setText(R.id.item_udcoupon_number, "" + uDiscovery.getBrowseNo());

            ImageView imageView = (ImageView) holder.getView(R.id.item_udcoupon_image);
            // make image fit the actual screen size
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
            // The height is two fifths of the screen width in pixels, so on a 1080-pixel-wide
            // screen the image gets 432 pixels. The layout params are changed in place before the
            // image loads.
            params.height = displayMetrics.widthPixels * 2 / 5;
            ImageLoader.getInstance().displayImage(uDiscovery.getImg(), imageView);

            WaveView waveView = (WaveView) holder.getView(R.id.item_udcoupon_operation1);
            // A null button name falls back to the default text literal.
            waveView.setNormalText(uDiscovery.getBtnName()==null?"马上就要!":uDiscovery.getBtnName());
            waveView.setNormalIcon(R.drawable.ic_udiscovery_fine);
            // When received, the button shows how many people have received the coupon and a
            // progress of pubCount * 100 / giveNo, so 30 of 120 gives 25. Its click listener is
            // removed.
            if(uDiscovery.getReceiveCount()>0){// already received
                waveView.setClickText("已有" + uDiscovery.getPubCount() + "人领取");
            	waveView.showProgress(uDiscovery.getPubCount() * 100 / uDiscovery.getGiveNo());
                waveView.setOnClickListener(null);
            }else{// not received yet
            	// Not received yet: tapping the button reports the row through receiveListener.
            	waveView.setOnClickListener(new CouponReceiveClickListener(this, position));
            }
            // A tap anywhere on the row, not only on the button, goes to detailListener.
            holder.setOnClickListener(R.id.item_udcoupon_root, new CouponRootClickListener(this, position));
        }
    }

    public void setReceiveListener(OnItemClickListener listener) {
        this.receiveListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_udiscovery_coupon;
    }
}
