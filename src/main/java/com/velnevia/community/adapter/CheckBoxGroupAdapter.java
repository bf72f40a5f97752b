/*
 * Shows a group of check boxes as a single adapter row, one box per option string. On each bind it
 * clears the inflated container and builds new CheckBox views that are sized, padded and centred.
 * Each box carries its option index as its tag and shares one change listener. Checked indices
 * live in checkedPositions: boxes are restored from that set on bind, callers can add to it or
 * clear it, and getCheckedPositionsText reports it.
 */
package com.velnevia.community.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velnevia.community.R;

import java.util.ArrayList;
import java.util.HashSet;

public class CheckBoxGroupAdapter extends RecyclerView.Adapter {

    /**
     * One check box per entry, in list order; the entry's index becomes the box's tag.
     */
    ArrayList<String> options;

    /**
     * Null keeps the platform's default text colour.
     */
    ColorStateList textColor;

    /**
     * Appended to on every bind; only setData clears it.
     */
    ArrayList<CheckBox> checkBoxes = new ArrayList<>();

    /**
     * A set of indices. Duplicates collapse, and iteration order is unspecified.
     */
    HashSet<Integer> checkedPositions = new HashSet<>();

    public CheckBoxGroupAdapter(ArrayList<String> options) {
        this.options = options;
    }

    @Override
    public int getItemCount() {
        // The whole group is one item, so the list always shows exactly one row.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindCheckBoxGroup((ItemViewHolder) viewHolder, position);
    }


    /**
     * One instance shared by every box; the boxes differ only by their Integer tag.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new TagCheckedListener(this);

    public void bindCheckBoxGroup(ItemViewHolder holder, int position) {
        try {

            Context context = holder.itemLayout.getContext();
            int padding = context.getResources().getDimensionPixelSize(R.dimen.space);

            // Clears the previous boxes so a rebind replaces the group instead of adding to it.
            holder.itemLayout.removeAllViews();
            for (int i = 0; i < options.size(); i++) {
                CheckBox checkBox = new CheckBox(context);
                checkBoxes.add(checkBox);
                checkBox.setTag(i);
                checkBox.setText(options.get(i));
                if (textColor != null) {
                    checkBox.setTextColor(textColor);
                }
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels.
                checkBox.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.foront_size_m));
                // Replaces the standard check mark glyph with a transparent drawable.
                checkBox.setButtonDrawable(R.color.transparent);

                checkBox.setPadding(padding, padding, padding, padding);
                checkBox.setGravity(Gravity.CENTER);
                holder.itemLayout.addView(checkBox, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The state is restored before the listener is attached, so restoring it fires no
                // change callback.
                if (checkedPositions.contains(i)) {
                    checkBox.setChecked(true);
                }
                checkBox.setOnCheckedChangeListener(checkedListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * checkedPositions is kept, so indices from the old list stay checked unless clearChecked is
     * called; nothing is redrawn until the next bind.
     */
    public void setData(ArrayList<String> options) {
        this.options = options;
        checkBoxes.clear();
    }

    public ItemViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_hlinear, viewGroup, false);
        return new ItemViewHolder(view);
    }

    /**
     * Adding an index that is already present has no effect.
     */
    public void addCheckedPosition(int position) {
        checkedPositions.add(position);
    }

    // Comma-separated checked positions, position 0 left out
    public String getCheckedPositionsText() {
        // Order follows the HashSet: a set of {0, 3, 5} gives "3,5" or "5,3", and a set of {0} or
        // an empty set gives "".
        String text = "";

        for (int position : checkedPositions) {
            if (position == 0) {
                continue;
            }
            if (text.equals("")) {
                text += String.valueOf(position);
            } else {
                text += "," + String.valueOf(position);
            }
        }

        return text;
    }

    /**
     * Existing box views keep their checked look until the group is bound again.
     */
    public void clearChecked() {
        checkedPositions.clear();
    }

}
