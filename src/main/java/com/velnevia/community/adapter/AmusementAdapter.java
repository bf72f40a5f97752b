/*
 * Binds amusement items into a load-more list. Each row shows a poster half the screen width high,
 * a name, a description and a time line, and marks the row overdue once its stop time has passed.
 * Rows of type 2015063009 keep only the base adapter's binding, and a poster click goes to
 * AmusementClickListener.
 */
package com.velnevia.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevia.community.R;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.Amusement;
import com.velnevia.superrecyclerview.adapter.LoadMoreAdapter;
import com.velnevia.superrecyclerview.adapter.CommonViewHolder;
import com.velnevia.superrecyclerview.model.ListItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AmusementAdapter extends LoadMoreAdapter {

	Context context;
	public AmusementAdapter(List<ListItem> items, int loadMoreLayout,
			Context context) {
		super(items, loadMoreLayout);
		this.context = context;
	}
	@Override
	public void onBindViewHolder(CommonViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		try {

			// Every other row must hold an Amusement in data; a wrong type is caught and printed
			// below.
			if (items.get(position).type != 2015063009 ) {
				Amusement item = (Amusement)items.get(position).data;
				ImageView imageView = (ImageView)holder.getView(R.id.item_amusement_image);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
				// The height is half the screen width, e.g. 540 pixels on a 1080-pixel-wide
				// screen.
				lp.height = context.getResources().getDisplayMetrics().widthPixels / 2;
				imageView.setLayoutParams(lp);
				imageView.requestLayout();
				holder.setText(R.id.item_amusement_name, item.getName());
				holder.setText(R.id.item_amusement_desc, item.getAbout());
				// The placeholder hides a recycled row's earlier poster until the async load
				// finishes.
				imageView.setImageResource(R.drawable.default_image);
				ImageLoader.getInstance().displayImage(item.getPoster(), imageView);
				holder.setOnClickListener(R.id.item_amusement_image, new AmusementClickListener(this, item));
				// A recycled row drops the time line and overdue marker of its earlier item.
				holder.setText(R.id.item_amusement_limit, "");
				holder.getView(R.id.item_amusement_overdue).setVisibility(View.GONE);
				// StartTime和StopTime都存在时才显示时间
				if (item.getStopTime() > -1 && item.getStartTime() > -1) {
					String prompt = "";
					Date curDate = new Date();
					Date stopDate = new Date(item.getStopTime());
					Date startDate = new Date(item.getStartTime());
					Date shownDate = stopDate;
					Calendar cal = Calendar.getInstance();
					// Before the start, shownDate is the start with 开始时间; before the stop, the
					// stop with 截止时间; after the stop, the stop with no prefix.
					if (curDate.before(startDate)) {
						// 还未开始
						cal.setTime(startDate);
						shownDate = startDate;
						prompt = "开始时间：";
					} else if (curDate.before(stopDate)) {
						cal.setTime(stopDate);
						prompt = "截止时间：";
					}
					cal.setTime(shownDate);
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					int minute = cal.get(Calendar.MINUTE);
					int second = cal.get(Calendar.SECOND);
					DateFormat format;
					// Trailing zero parts of shownDate are dropped: 14:30:00 prints to the minute,
					// 14:00:00 to the hour, and midnight as the date alone.
					if (second > 0) {
						format = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分ss秒");
					} else if (minute > 0) {
						format = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分");
					} else if (hour > 0) {
						format = new SimpleDateFormat("yyyy年MM月dd日 HH点");
					} else {
						format = new SimpleDateFormat("yyyy年MM月dd日");
					}
					Logger.info("StartTime", format.format(startDate));
					Logger.info("StopTime", format.format(stopDate));
					holder.setText(R.id.item_amusement_limit, prompt + format.format(shownDate));
					// Setting the poster unclickable after its listener is set turns the click
					// off; the next bind turns it on again, because setOnClickListener makes a
					// view clickable.
					if (curDate.after(stopDate)) {
						holder.getView(R.id.item_amusement_overdue).setVisibility(View.VISIBLE);
						holder.getView(R.id.item_amusement_image).setClickable(false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	@Override
	public int getLayoutId() {
		return R.layout.layout_item_amusement;
	}

}
