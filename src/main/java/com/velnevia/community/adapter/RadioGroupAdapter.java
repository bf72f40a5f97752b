/*
 * Shows a radio group as a single adapter row, with one RadioButton per option built on each bind.
 * Each button carries its index as its tag, and the button at selectedIndex is checked while the
 * group is built. RadioCheckedListener, attached after the buttons, writes the user's choice back
 * into selectedIndex and then calls the optional external checkedListener.
 */
package com.velnevia.community.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velnevia.community.R;

import java.util.ArrayList;

public class RadioGroupAdapter extends RecyclerView.Adapter {

    ArrayList<String> options;

    ColorStateList textColor;

    /**
     * Defaults to 0, so the first option is checked on bind unless set otherwise; an index outside
     * the options checks none.
     */
    int selectedIndex;

    /**
     * Optional; package-private so RadioCheckedListener can forward to it.
     */
    RadioGroup.OnCheckedChangeListener checkedListener;
    private RadioGroup.OnCheckedChangeListener internalCheckedListener = new RadioCheckedListener(this);

    public RadioGroupAdapter(ArrayList<String> options) {
        this.options = options;
    }

    @Override
    public int getItemCount() {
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
        bindRadioGroup((RadioViewHolder) viewHolder ,position);
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener checkedListener){
        this.checkedListener = checkedListener;
    }


    public void bindRadioGroup(RadioViewHolder holder, int position) {
        try {

            Context context = holder.radioGroup.getContext();
            int padding = context.getResources().getDimensionPixelSize(R.dimen.space);

            // Clears old buttons so a rebind replaces the group instead of adding to it.
            holder.radioGroup.removeAllViews();
            for (int i = 0; i < options.size(); i++) {
                RadioButton radioButton = new RadioButton(context);

                // RadioCheckedListener reads this tag back to set selectedIndex.
                radioButton.setTag(i);
                radioButton.setText(options.get(i));
                if (textColor != null) {
                    radioButton.setTextColor(textColor);
                }
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is applied as raw pixels.
                radioButton.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.foront_size_m));
                radioButton.setButtonDrawable(R.color.transparent);

                radioButton.setPadding(padding, padding, padding, padding);
                radioButton.setGravity(Gravity.CENTER);
                holder.radioGroup.addView(radioButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

                if (i == selectedIndex) {

                    radioButton.setChecked(true);
                }
            }
            // Attached only after every button is added and the preselected one checked.
            holder.radioGroup.setOnCheckedChangeListener(internalCheckedListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps selectedIndex and does not rebind.
     */
    public void setData(ArrayList<String> options) {
        this.options = options;
    }

    public RadioViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_radiogroup, viewGroup, false);
        return new RadioViewHolder(view);
    }

    /**
     * Only stores the index; the buttons reflect it on the next bind.
     */
    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }
}
