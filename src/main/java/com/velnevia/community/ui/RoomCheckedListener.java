/*
 * Keeps a room chooser to at most one checked room and mirrors the choice in its price text,
 * preview image and confirm button. When a box becomes checked while another is selected, the old
 * one is unchecked first. The container is then rescanned, and the first checked box found sets
 * selectedIndex, which is its position in checkBoxes rather than among the container's children.
 * Any exception during the rescan is printed, and the view is left as far as it got.
 */
package com.velnevia.community.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevia.community.R;
import com.velnevia.community.helper.ImageUtils;
import com.velnevia.community.models.RoomInfo;

class RoomCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RoomChooserView view;

    RoomCheckedListener(RoomChooserView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && view.selectedIndex > -1 &&
                !view.checkBoxes.get(view.selectedIndex).equals(buttonView)) {
            // 取消之前选中的其它房间
            view.checkBoxes.get(view.selectedIndex).setChecked(false);
        }

        try {
            // Resetting before the scan means a box that was just unchecked leaves no stale index
            // behind.
            view.selectedIndex = -1;
            for (int i = 0; i < view.roomContainer.getChildCount(); i++) {
                View child = view.roomContainer.getChildAt(i);
                if (!(child instanceof CheckBox))
                    continue;
                CheckBox box = (CheckBox) child;
                if (box.isChecked()) {
                    this.view.selectedIndex = this.view.checkBoxes.indexOf(box);
                    this.view.confirmButton.setEnabled(true);

                    // Each box's tag must hold its RoomInfo; a room with no images of its own
                    // falls back to the first detail image of the house.
                    RoomInfo info = (RoomInfo) box.getTag();
                    this.view.priceView.setText(this.view.getContext().getString(R.string.symbol_cny) + String.valueOf(info.getPrice()));

                    String url = info.getImages().size() > 0
                            ? ImageUtils.getStandardUrl(this.view.getContext(), (String) info.getImages().get(0))
                            : ImageUtils.getStandardUrl(this.view.getContext(), this.view.houseInfo.getDetailImg()[0]);
                    ImageLoader.getInstance().displayImage(url, this.view.imageView);
                    break;
                }
            }
            // No checked box was found, so the default price text comes back and confirm is
            // disabled.
            if (this.view.selectedIndex == -1) {
                this.view.priceView.setText(this.view.defaultPriceText);
                this.view.selectedIndex = -1;
                this.view.confirmButton.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
