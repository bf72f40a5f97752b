/*
 * Builds a panel with one check box per room that is still for rent, a price line, and the house's
 * first detail picture. setHouseInfo rebuilds the boxes and the price range on every call. Each
 * box gets a RoomCheckedListener bound to this view, and each stores its RoomInfo as its tag. The
 * confirm button starts disabled; onClick uses selectedIndex to pick the box whose tagged room
 * goes to roomChooseListener.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevia.community.R;
import com.velnevia.community.helper.ImageUtils;
import com.velnevia.community.models.HouseDetailInfoResult;
import com.velnevia.community.models.RoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the vacant rooms of a house as check boxes; confirm hands the checked room to the
 * RoomSelectionListener.
 */
public class RoomChooserView extends LinearLayout implements View.OnClickListener {
    /**
     * -1 means nothing is chosen, and onClick then does nothing. It indexes checkBoxes, which
     * follow the order of the for-rent rooms.
     */
    int selectedIndex = -1;
    List<CheckBox> checkBoxes = new ArrayList<>();
    ViewGroup roomContainer;
    View confirmButton;
    TextView priceView;
    ImageView imageView;
    HouseDetailInfoResult houseInfo;
    /**
     * The price-range text built in setHouseInfo; it stays as it was when no room is for rent.
     */
    String defaultPriceText = "";
    RoomSelectionListener roomChooseListener;

    public RoomChooserView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_view_room_chooser, this);
        roomContainer = (ViewGroup) findViewById(R.id.layout_room_chooser_rooms);
        confirmButton = findViewById(R.id.btn_room_chooser_confirm);
        priceView = (TextView) findViewById(R.id.text_room_chooser_price);
        imageView = (ImageView) findViewById(R.id.image_room_chooser);
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);
    }

    /**
     * Only rooms still for rent get a check box; the default price is the range of their prices.
     */
    public void setHouseInfo(HouseDetailInfoResult info) {
        houseInfo = info;
        // Old boxes are removed and the list is cleared, so a second call does not duplicate
        // rooms.
        roomContainer.removeAllViews();
        checkBoxes.clear();
        // -1 marks that no price has been seen yet; least is replaced by the first rented room's
        // price.
        double least = -1, most = -1;

        for (RoomInfo room : info.getRooms()) {
            if (!room.getIsRental())
                continue;
            CheckBox box = new CheckBox(getContext());
            box.setText(room.getRoomName() + "  " + getContext().getString(R.string.symbol_cny) + (int) room.getPrice());
            box.setTag(room);
            box.setOnCheckedChangeListener(new RoomCheckedListener(this));
            checkBoxes.add(box);
            roomContainer.addView(box);
            // For example, prices 1500, 1200 and 1800 end with least 1200 and most 1800.
            least = least < 0 || room.getPrice() < least ? room.getPrice() : least;
            most = room.getPrice() > most ? room.getPrice() : most;
        }

        if (least >= 0) {
            // Prices are cut to whole numbers, so 1200.9 shows as 1200. A single price, or all
            // equal prices, shows one value; otherwise the text is a range like 1200-1800 after
            // the currency sign.
            defaultPriceText = getContext().getString(R.string.symbol_cny) + (int) least +
                    (most > least ? "-" + (int) most : "");
        }
        priceView.setText(defaultPriceText);

        // Only the first detail picture is loaded, and only when the array is non-null and
        // non-empty.
        if (info.getDetailImg() != null && info.getDetailImg().length > 0) {
            ImageLoader.getInstance().displayImage(ImageUtils.getStandardUrl(getContext(),
                    info.getDetailImg()[0]), imageView);
        }
    }

    public void setRoomChooseListener(RoomSelectionListener listener) {
        roomChooseListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Needs both a choice and a listener; otherwise the tap is ignored.
        if (selectedIndex > -1 && roomChooseListener != null) {
            roomChooseListener.onRoomSelected((RoomInfo) checkBoxes.get(selectedIndex).getTag());
        }
    }
}
