/*
 * Feeds a ViewPager with one ImageView per Banner, creating each page on demand and loading its
 * picture through Universal Image Loader. The banner list comes from outside through setBanners.
 * Each page is keyed by its own view, so creating a page, checking its identity and removing it
 * all deal in the same ImageView object.
 */
package com.velnevia.community.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.velnevia.community.R;
import com.velnevia.community.models.Banner;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    List<Banner> banners;

    /**
     * Shared by every page: images are cached in memory and on disk and decoded with an integer
     * subsample factor.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default picture stays visible until the loader delivers the remote image.
        imageView.setImageResource(R.drawable.default_image);
        ImageLoader.getInstance().displayImage(this.banners.get(position).getImg(), imageView, this.displayOptions);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.banners != null ? this.banners.size() : 0;
    }

    /**
     * The pager only re-reads getCount after notifyDataSetChanged, which callers must trigger
     * themselves.
     */
    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }
}
