/*
 * Popup base for bottom pickers. The constructor builds a white vertical panel with a button bar
 * above a horizontal row for wheels. Cancel only dismisses; confirm calls the subclass's
 * onConfirm, then dismisses. Subclasses fill the row through addWheel and may add their own views
 * to wheelsLayout. A pixel text size is kept and applied to existing children and, via
 * applyTextSize, to later wheels and labels.
 */
package com.velnevia.widgets.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom sheet holding a row of wheels under a bar with 取消 and 确定; 确定 reports the wheels'
 * values through onConfirm and closes the sheet.
 */
abstract class BasePickerView extends PopupWindow {

    final Context context;
    final LinearLayout wheelsLayout;
    final TextView cancelButton;
    final TextView confirmButton;
    /**
     * Zero until setTextSize is called, which applyTextSize treats as keeping the platform size.
     */
    float textSize;

    BasePickerView(Context context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        cancelButton = createButton("取消");
        confirmButton = createButton("确定");
        View space = new View(context);
        bar.addView(cancelButton);
        // Zero width with weight 1 takes all leftover width, pushing confirm to the right edge.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirmButton);
        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setGravity(Gravity.CENTER);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set, an outside-touchable focusable popup is dismissed by a touch
        // outside it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
                dismiss();
            }
        });
    }

    private TextView createButton(String text) {
        TextView button = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        return button;
    }

    abstract void onConfirm();

    /**
     * Text size in pixels for the wheels and the bar.
     */
    public void setTextSize(int px) {
        this.textSize = px;
        // Pixel units bypass the user's font scaling.
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        // Reaches every wheel and any label a subclass added to the row.
        for (int i = 0; i < wheelsLayout.getChildCount(); i++) {
            applyTextSize(wheelsLayout.getChildAt(i));
        }
    }

    void applyTextSize(View view) {
        if (textSize <= 0) {
            return;
        }
        // NumberPicker is not a TextView, and its own setTextSize exists only from API 29, so
        // older wheels keep their default size.
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else if (view instanceof NumberPicker && Build.VERSION.SDK_INT >= 29) {
            ((NumberPicker) view).setTextSize(textSize);
        }
    }

    NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        // Blocks the inner edit field from taking focus, so the value is chosen by spinning and no
        // keyboard opens.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        applyTextSize(wheel);
        // Equal weights with zero width share the row evenly among wheels, while views added
        // without weight keep their own width.
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }
}
