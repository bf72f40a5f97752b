/*
 * Image view whose height follows its width at a fixed ratio read from sc_ratio_x and sc_ratio_y.
 * After each layout it sets its layout height to width × y / x.
 */
package com.velnevia.community.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnevia.community.R;

public class ScImageView extends ImageView{
    /**
     * -1 means the attribute is absent. With both absent, the ratio is -1 / -1 = 1, so the view
     * becomes square.
     */
    float ratioWidth = -1;
    float ratioHeight = -1;

    public ScImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public ScImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ScImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    void readAttributes(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScImageView);
            ratioWidth = typedArray.getInteger(R.styleable.ScImageView_sc_ratio_x, -1);
            ratioHeight = typedArray.getInteger(R.styleable.ScImageView_sc_ratio_y, -1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Example: a 16:9 ratio at width 320 gives a height of 180, truncated to an int. Setting
        // the params again asks for another layout pass.
        float ratio = ratioHeight/ratioWidth;
        float height = (right - left) * ratio;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = (int)height;
        setLayoutParams(params);
    }
}
