/*
 * Feeds a ViewPager with a new CENTER_CROP ImageView per URL, loaded asynchronously by ImageLoader
 * over a grey background and a placeholder; pages are made on demand and removed when the pager
 * destroys them.
 */
package com.velnevia.community.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevia.community.R;
import com.velnevia.community.helper.ImageUtils;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	List<String> imageUrls;
	public ImagePagerAdapter(List<String> urls) {
		imageUrls = urls;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(container.getContext());
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setBackgroundColor(container.getContext().getResources().getColor(R.color.content_grey));
		view.setImageResource(R.drawable.default_image);
		ImageLoader.getInstance().displayImage(ImageUtils.buildImageUrl(container.getContext(),imageUrls.get(position)), view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page object, so identity matches them.
		return view == object;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of failing.
		return imageUrls == null ? 0 : imageUrls.size();
	}
}
