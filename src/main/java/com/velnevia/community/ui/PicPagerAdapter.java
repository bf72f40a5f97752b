/*
 * Supplies one page per entry in the browser activity's pictures array, each an inflated loading
 * layout whose gesture image view is filled from the large URL of that picture. Each page gets its
 * own loading listener, which holds its spinner and image view, plus tap and long-press listeners
 * that reach the activity through this adapter. Pages are keyed by their own root view, so adding,
 * matching and removing them rests on view identity.
 */
package com.velnevia.community.ui;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.polites.android.GestureImageView;
import com.velnevia.community.R;
import com.velnevia.community.helper.ImageUtils;

class PicPagerAdapter extends PagerAdapter {

    final PicBrowserActivity activity;

    PicPagerAdapter(PicBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.layout_pic_loading, container, false);
        GestureImageView imageView = (GestureImageView) view.findViewById(R.id.image_pic_loading);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_pic_loading);

        // Position indexes pictures directly, so getCount() must return the same length when pages are
        // built.
        String imageUrl = ImageUtils.getLargeUrl(activity, activity.pictures[position]);
        ImageLoader.getInstance().displayImage(imageUrl, imageView, new PicLoadingListener(this, progressBar, imageView));

        imageView.setLongClickable(true);
        imageView.setOnLongClickListener(new PicLongClickListener(this));
        imageView.setOnClickListener(new PicClickListener(this));

        // The view is added to the container here because inflate was called with attachToRoot
        // false.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes the addView
        // there.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null array counts as no pages, so the pager shows nothing rather than failing.
        return activity.pictures == null ? 0 : activity.pictures.length;
    }
}
