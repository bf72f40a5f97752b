/*
 * Fills a flow layout with hotlink tiles, each an image above a two-line caption, sized for two
 * columns across the display width. Every constructor calls initItemSize, so the tile width,
 * height and spacing are fixed before setDataset turns each model into a tile through
 * createItemView.
 */
package com.velnevia.community.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevia.community.R;
import com.velnevia.community.models.HotlinkModel;

import java.util.List;

public class DiscoveryHotlinkPad extends FlowLayout {

    int itemWidth;
    int itemHeight;
    int spacing;

    List<HotlinkModel> dataset;

    public DiscoveryHotlinkPad(Context context) {
        super(context);
        initItemSize();
    }

    public DiscoveryHotlinkPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        initItemSize();
    }

    public DiscoveryHotlinkPad(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initItemSize();
    }

    /**
     * Builds one tile as a vertical LinearLayout; the image has weight 1, so it fills whatever
     * height the title leaves within itemHeight.
     */
    View createItemView(HotlinkModel model) {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundResource(R.color.white);
        ImageView content = new ImageView(getContext());
        content.setScaleType(ImageView.ScaleType.CENTER_CROP);

        TextView title = new TextView(getContext());
        // Setting both the minimum and the maximum to two lines gives every caption the same
        // height, and longer text is cut off with an ellipsis at the end.
        title.setMaxLines(2);
        title.setMinLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.weight = 1.0f;
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        content.setLayoutParams(contentLayoutParams);
        title.setLayoutParams(titleLayoutParams);
        container.addView(content);
        container.addView(title);

        FlowLayout.LayoutParams containerLayoutParams = new LayoutParams(
                itemWidth, itemHeight);
        containerLayoutParams.leftMargin = spacing;
        containerLayoutParams.bottomMargin = spacing;

        container.setLayoutParams(containerLayoutParams);
        title.setText(model.getDescription());
        // Stores the model's tag object on the tile, so code holding the view can read it back.
        container.setTag(model.getTagObj());

        // The shared Universal Image Loader instance loads the image into the view asynchronously.
        ImageLoader.getInstance().displayImage(model.getImageUrl(), content);

        return container;
    }

    void initItemSize() {
        spacing = getResources().getDimensionPixelSize(R.dimen.space);
        // Two tiles with three gaps per row: a 1080-pixel display and 20-pixel spacing give (1080
        // - 60) / 2 = 510 wide and 510 * 3 / 4 = 382 high, with integer division truncating.
        itemWidth = (getResources().getDisplayMetrics().widthPixels - spacing * 3) / 2;
        itemHeight = (itemWidth * 3) / 4;

    }

    void addItems(List<HotlinkModel> itemsData) {
        for (int i = 0; i < itemsData.size(); i++) {
            addView(createItemView(itemsData.get(i)));
        }
    }

    /**
     * Each call appends tiles for the whole list to any tiles already present, and a null list
     * throws in addItems.
     */
    public void setDataset(List<HotlinkModel> dataset) {
        this.dataset = dataset;
        addItems(this.dataset);
    }
}
