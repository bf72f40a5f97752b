/*
 * Builds a row of legend entries, one per id. Each entry is a label view wrapped around a badge
 * TextView from LabelStyleManager, and the badges are kept in legendViews keyed by id.
 * setNumDataset later writes counts into those badges, matched by id.
 */
package com.velnevia.community.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevia.community.R;
import com.velnevia.community.helper.LabelStyleManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class LabelLegendGroup extends LinearLayout {
    float textSize;
    float labelSpacing;
    int largeSpacing;
    int mediumSpacing;
    int smallSpacing;

    HashMap<Integer, TextView> legendViews;

    public LabelLegendGroup(Context context) {
        super(context);
        // This constructor does not call readAttributes, so textSize and the spacings stay 0.
        legendViews = new HashMap<>();
    }

    public LabelLegendGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        legendViews = new HashMap<>();
        readAttributes(context, attrs);
    }

    public LabelLegendGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        legendViews = new HashMap<>();
        readAttributes(context, attrs);
    }

    void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LabelLegendGroup);

        // The fallbacks 14 and 8 are returned as pixel values, without dp scaling.
        textSize = typedArray.getDimension(R.styleable.LabelLegendGroup_legendFontSize, 14f);
        labelSpacing = typedArray.getDimension(R.styleable.LabelLegendGroup_legendSpacing, 8f);
        largeSpacing = getResources().getDimensionPixelSize(R.dimen.space6x);
        mediumSpacing = getResources().getDimensionPixelSize(R.dimen.space5x);
        smallSpacing = getResources().getDimensionPixelSize(R.dimen.space);
    }

    public void setLegends(int[] ids, String[] names, int[] colors, final int[] drawables) {
        buildLegends(ids, names, colors, drawables);
    }

    void buildLegends(int[] ids, String[] names, int[] colors, final int[] drawables) {
        // The guard checks names and colors, but the loop below walks only ids, so ids must not be
        // null.
        if (names == null || names.length < 1 || colors == null || colors.length < 1) {
            return;
        }

        for (int i = 0; i < ids.length; i++) {
            TextView badgeView = LabelStyleManager.getInstance(getContext().getApplicationContext()).createBadge(getContext(), ids[i], textSize, largeSpacing, mediumSpacing, 0);
            View labelView = LabelStyleManager
                    .getInstance(getContext())
                    .createLabelView(getContext(), ids[i], textSize, badgeView);

            addView(labelView);
            // Each call appends new views. A repeated id replaces its map entry, so only the
            // newest badge for that id receives counts.
            legendViews.put(ids[i], badgeView);
        }
    }

    public void setNumDataset(HashMap<Integer, Integer> dataset) {
        if (dataset != null && dataset.size() > 0) {
            Set<Integer> cates = dataset.keySet();
            Iterator<Integer> iterator = cates.iterator();

            while (iterator.hasNext()) {
                Integer key = iterator.next();
                Integer value = dataset.get(key);
                // Counts for keys with no legend are dropped. A null value is written as the text
                // "null".
                if (legendViews.containsKey(key)) {
                    TextView badgeView = legendViews.get(key);
                    badgeView.setText(String.valueOf(value));
                }
            }
        }
    }
}
