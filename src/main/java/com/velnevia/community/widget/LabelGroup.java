/*
 * Lays out checkable label boxes in a horizontally scrollable block of rows whose lengths
 * alternate, based on the view's measured height. Labels passed to setDataSet are not placed until
 * onLayout has recorded a height; until then, layoutLabels reposts itself through LabelRefreshTask
 * every 500 ms and the progress bar stays visible. Every box gets the shared LabelCheckListener,
 * which forwards check changes to the registered OnLabelCheckedListener. The constructors must
 * call initDensity, readAttributes and initViews in that order, because later steps use density
 * and padding.
 */
package com.velnevia.community.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velnevia.community.R;
import com.velnevia.community.helper.LabelStyleManager;
import com.velnevia.community.models.UserLabel;

import java.util.ArrayList;

/**
 * LabelGroup provides a horizontally scrollable container of checkable labels
 */
public class LabelGroup extends HorizontalScrollView {
    LinearLayout contentLayout;
    LinearLayout rowContainer;
    ProgressBar progressBar;
    ArrayList<UserLabel> labels;
    CompoundButton.OnCheckedChangeListener checkChangeListener;
    OnLabelCheckedListener onLabelCheckedListener;
    final int[] rowPattern = {2, 3};//标签数偶数行和奇数行的列数
    /**
     * Column counts for even- and odd-index rows. It starts as rowPattern and can only grow, since
     * a replacement has a second value of at least the old one. It is kept between calls, so a
     * later, smaller data set still uses the widest pattern reached.
     */
    int[] currentPattern = rowPattern;
    int rowCount;
    /**
     * -1 means no layout pass has happened yet, and layoutLabels keeps polling until onLayout
     * overwrites it.
     */
    int measuredHeight = -1;
    int pageSize;
    float density;

    int maxHeight;
    int labelHeight;
    float textSize;
    int padding;

    Handler handler;

    public LabelGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        handler = new Handler();
        labels = new ArrayList<>();

        checkChangeListener = new LabelCheckListener(this);

        initDensity();
        readAttributes(attrs);
        initViews(context);
    }

    public LabelGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        handler = new Handler();
        labels = new ArrayList<>();

        checkChangeListener = new LabelCheckListener(this);

        initDensity();
        readAttributes(attrs);
        initViews(context);
    }

    void layoutLabels() {
        // Polling: each LabelRefreshTask calls back into this method 500 ms later, so labels are
        // placed on the first run after onLayout.
        if (measuredHeight == -1) {
            handler.postDelayed(new LabelRefreshTask(this), 500);
        } else {
            progressBar.setVisibility(View.GONE);
            rowContainer.removeAllViews();

            if (labels != null && labels.size() > 0) {
                // pageSize is labels per row, and an even value (including 0) is bumped up to odd.
                // Example: 10 labels with rowCount 2 gives 5, and 5 > 3 turns the pattern into
                // {5,4}. With 4 labels it gives 2, bumped to 3; 3 is not above 3, so the pattern
                // stays {2,3}.
                pageSize = labels.size() / rowCount;
                pageSize = pageSize%2==0?pageSize+1:pageSize;
                currentPattern = pageSize > currentPattern[1] ? new int[]{pageSize, pageSize - 1} : currentPattern;
                // size is the exclusive end index of the current row, and the inner loop moves i
                // up to it. The last row therefore holds fewer boxes when the labels run out. For
                // example, 10 labels with pattern {5,4} give rows of 5, 4 and 1.
                for (int i = 0, rows = 0; i < labels.size(); rows++) {
                    int size = (rows%2 == 0)?(i+currentPattern[0]):(i+currentPattern[1]);
                    LinearLayout rowLayout = LabelStyleManager.getInstance(getContext().getApplicationContext())
                            .createRowLayout(getContext());

                    for (; i < size; i++) {
                        if (i < labels.size()) {
                            CheckBox box = LabelStyleManager.getInstance(getContext().getApplicationContext())
                                    .createCheckBox(getContext(), labels.get(i), textSize, labelHeight);
                            // A null box is skipped, but i still advances, so that label leaves no
                            // gap and simply does not appear.
                            if (box != null) {
                                box.setOnCheckedChangeListener(checkChangeListener);
                                rowLayout.addView(box);
                            }
                        }
                    }
                    rowContainer.addView(rowLayout);
                }
            }
        }
    }

    void initViews(Context context) {
        setHorizontalScrollBarEnabled(false);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The spinner is 6 × padding square and shows until the first real layoutLabels run hides
        // it.
        progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(padding * 6, padding * 6);
        progressParams.topMargin = getResources().getDimensionPixelSize(R.dimen.space4x);

        rowContainer = new LinearLayout(context);
        rowContainer.setOrientation(LinearLayout.VERTICAL);
        rowContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        contentLayout.addView(progressBar, progressParams);
        contentLayout.addView(rowContainer, rowParams);
        addView(contentLayout, params);
    }

    void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LabelGroup);

        // Each fallback is used as-is in pixels. labelHeight and maxHeight default to 32 dp and 80
        // dp, which is why density must be set before this runs.
        textSize = typedArray.getDimension(R.styleable.LabelGroup_lg_textSize, 14f);
        labelHeight = typedArray.getDimensionPixelSize(R.styleable.LabelGroup_lg_labelHeight, (int) (32f * density));
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.LabelGroup_lg_maxHeight, (int) (80f * density));
    }

    void initDensity() {
        density = getResources().getDisplayMetrics().density;
        // Eight dp truncated to whole pixels. For example, density 1.5 gives 12 px.
        padding = (int) (density * 8f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Recording the height ends the LabelRefreshTask polling on its next run.
        measuredHeight = getMeasuredHeight();
        // At least one row, so a group shorter than that still divides its labels into rows.
        rowCount = Math.max(1, ((measuredHeight - padding * 4)/(labelHeight + padding * 2)) - 1);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the horizontal overscroll limit is changed, to 100 dp in pixels; the vertical value
        // is passed through.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, (int) (density * 100f), maxOverScrollY, isTouchEvent);
    }

    public void setDataSet(ArrayList<UserLabel> labels) {
        // Keeps the caller's list reference, so later changes to it show only after the next
        // layoutLabels.
        this.labels = labels;
        layoutLabels();
    }

    public void setOnCheckedChangeListener(OnLabelCheckedListener listener) {
        this.onLabelCheckedListener = listener;
    }
}
