/*
 * Binds house listings into a load-more list. Types 80, 81 and 82 are empty-state rows sharing one
 * layout, with a picture chosen by type. Type 0 rows show a 16:9 cover, title, description, a
 * price with its decimals cut off and a room-type icon, and open HouseInfoActivity through
 * HouseClickListener. Other types keep the base binding.
 */
package com.velnevia.community.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevia.community.R;
import com.velnevia.community.helper.ImageUtils;
import com.velnevia.community.helper.LabIconMap;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.superrecyclerview.adapter.LoadMoreAdapter;
import com.velnevia.superrecyclerview.adapter.CommonViewHolder;
import com.velnevia.superrecyclerview.model.ListItem;

import java.util.List;

public class HouseListAdapter extends LoadMoreAdapter {

	Context context;
	public HouseListAdapter(List<ListItem> items, int loadMoreLayout,
			Context context) {
		super(items, loadMoreLayout);
		this.context = context;
	}
	@Override
	public void onBindViewHolder(CommonViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		try {
			int type = items.get(position).type;
			if (type == 82) {
				holder.setImageResource(R.id.empty_img, R.drawable.img_collected_empty);
			} else if (type == 81) {
				holder.setImageResource(R.id.empty_img, R.drawable.img_collected_empty);
			} else if (type == 80) {
				holder.setImageResource(R.id.empty_img, R.drawable.img_house_empty);
			} else if (type == 0) {
				HouseBasicInfo house = (HouseBasicInfo)items.get(position).data;
				ImageView houseImgView = (ImageView)holder.getView(R.id.item_house_image);
				LinearLayout houseSerphotoGroup = (LinearLayout)holder.getView(R.id.houselist_hserphoto_group);
				
				// The service-photo group is emptied so a recycled row keeps none of its earlier
				// children; nothing is added back here.
				houseSerphotoGroup.removeAllViews();
				
				
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) houseImgView.getLayoutParams();
				
				// The height is 16:9 from the screen width, e.g. 1080 * 9 / 16 = 607 with integer
				// division.
				lp.height = context.getResources().getDisplayMetrics().widthPixels * 9 / 16;
				

				houseImgView.setLayoutParams(lp);
				houseImgView.requestLayout();
				houseImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The placeholder covers a recycled row's earlier image until the load completes.
				houseImgView.setImageResource(R.drawable.default_image);
				
				ImageLoader.getInstance().displayImage(ImageUtils.buildImageUrl(context,house.getSampleImageUrl()), houseImgView);
				holder.setText(R.id.text_item_house_title, house.getHousingName());
				holder.setText(R.id.text_item_house_desp, house.getSampleDescription());
				// Everything from the first dot is cut without rounding, e.g. "1999.99" shows
				// "1999"; a null price throws into the catch below and skips the rest of the bind.
				holder.setText(R.id.text_item_house_price, house.getLeastPrice().indexOf(".") > -1 ? house.getLeastPrice().substring(0,house.getLeastPrice().indexOf(".")) : house.getLeastPrice());

				
				// Room type 1 gets no icon. An icon id of 0 or less also leaves the view
				// without one: the icon of a recycled row's earlier house is cleared first.
				holder.setImageResource(R.id.houselist_room_type, 0);
				if (house.getRoomType() != 1) {
					int iconId = LabIconMap.getInstance().getLabIcon(house.getRoomType());
					if (iconId > 0) {
						holder.setImageResource(R.id.houselist_room_type, iconId);
					}
				}
				
				holder.setOnClickListener(R.id.layout_item_house, new HouseClickListener(this, house));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	@Override
	public int getLayoutForViewType(int viewType) {
		// All three empty types share this layout; onBindViewHolder picks the picture.
		if (viewType == 80 || viewType == 82 || viewType == 81) {
			return  R.layout.layout_empty;
		}
		return super.getLayoutForViewType(viewType);
	}
	@Override
	public int getLayoutId() {
		return R.layout.layout_item_house_list;
	}

}
