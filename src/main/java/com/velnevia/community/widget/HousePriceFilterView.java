/*
 * A price filter panel with five check boxes, of which at most one stays checked, whose ranges
 * come from a remote JSON config for each city. initViews registers on the event bus, inflates the
 * layout and loads prices for the saved city id, or 10000 when none is stored; a city change event
 * loads them again. loadPrices unchecks the boxes and starts the request, and parsePrices, given
 * the JSON and the city id, sets each box's label and tags it with its PriceRange. Checking a box
 * reads its tag, unchecks the others and reports the range to the callback and tab listener.
 */
package com.velnevia.community.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.squareup.otto.Subscribe;
import com.velnevia.community.R;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.RegionCache;
import com.velnevia.community.helper.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HousePriceFilterView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, TabPanelVisibilityListener {

    CheckBox priceBox1;
    CheckBox priceBox2;
    CheckBox priceBox3;
    CheckBox priceBox4;
    CheckBox priceBox5;

    PriceRangeListener callback;
    private ExpandTabSelectListener onSelectListener;

    private List<PriceRange> priceRanges = new ArrayList<PriceRange>();

    /**
     * Bounds last sent to the callback; 0 to 99999 is what is reported when no box is checked, and
     * 99999 is also the top used for an open-ended range.
     */
    int minPrice = 0;
    int maxPrice = 99999;


    /**
     * Filled only by parsePrices, so before a successful parse the exclusivity loop and onHide
     * find no boxes.
     */
    ArrayList<CheckBox> priceBoxes = new ArrayList<>();

    CheckBox selectedBox;

    public HousePriceFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HousePriceFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public HousePriceFilterView(Context context) {
        super(context);
        initViews(context);
    }

    private void loadPrices(int cityId) {
        // Unchecking a box that was checked fires onCheckedChanged, which reports 0 to 99999; tags
        // from an earlier parse stay on the boxes while the request runs.
        this.priceBoxes.clear();
        this.priceBox1.setChecked(false);
        this.priceBox2.setChecked(false);
        this.priceBox3.setChecked(false);
        this.priceBox4.setChecked(false);
        this.priceBox5.setChecked(false);
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 30000 ms.
        client.setTimeout(30000);
        client.get(getContext().getString(R.string.uri_uoko_config) + "/appconf/CityPriceConfig.json", null, new HousePriceResponseHandler(this, cityId));
    }

    /**
     * Five default ranges are set first, so the boxes still get labels when the JSON parses but
     * has no usable entry for the city. A JSONException, including a missing Cityid in any entry,
     * skips the labelling, leaves the tags as they were and leaves priceBoxes empty.
     */
    final void parsePrices(String json, int cityId) {

        try {
            priceRanges.clear();
            priceRanges.add(new PriceRange(500, 699));
            priceRanges.add(new PriceRange(700, 1099));
            priceRanges.add(new PriceRange(1100, 1499));
            priceRanges.add(new PriceRange(1500, 1999));
            priceRanges.add(new PriceRange(2000, 99999));
            JSONArray array = new JSONArray(json);

            for(int i = 0; i < array.length(); i++) {
                JSONObject cityConfig = array.getJSONObject(i);
                int jsonCityId = cityConfig.getInt("Cityid");

                // A matching entry with at least five ranges replaces the defaults. If several
                // such entries match, the last one wins because each clears the list.
                if(cityId == jsonCityId && cityConfig.getJSONArray("Price").length() >= 5) {
                    priceRanges.clear();
                    JSONArray prices = cityConfig.getJSONArray("Price");
                    for (int j = 0; j < prices.length(); j++) {
                        JSONObject range = prices.getJSONObject(j);
                        int minPrice = range.getInt("leastPrice");
                        int maxPrice = range.getInt("mostPrice");
                        // A mostPrice of -1 becomes 99999, which later selects the open-ended
                        // label.
                        if(maxPrice==-1) maxPrice = 99999;
                        priceRanges.add(new PriceRange(minPrice, maxPrice));
                    }
                }

            }

            // The boxes read ranges 0 to 4, so a shorter matching entry keeps the defaults and
            // further ranges are not shown. Each tag carries the PriceRange that onCheckedChanged
            // reads.
            priceBox1.setText(Html.fromHtml(String.format("<b>%1$d-%2$d</b> 元/月", priceRanges.get(0).getMinPrice(), priceRanges.get(0).getMaxPrice())));
            priceBox1.setTag(priceRanges.get(0));
            priceBox2.setText(Html.fromHtml(String.format("<b>%1$d-%2$d</b> 元/月", priceRanges.get(1).getMinPrice(), priceRanges.get(1).getMaxPrice())));
            priceBox2.setTag(priceRanges.get(1));
            priceBox3.setText(Html.fromHtml(String.format("<strong>%1$d-%2$d</strong> 元/月", priceRanges.get(2).getMinPrice(), priceRanges.get(2).getMaxPrice())));
            priceBox3.setTag(priceRanges.get(2));
            priceBox4.setText(Html.fromHtml(String.format("<b>%1$d-%2$d</b> 元/月", priceRanges.get(3).getMinPrice(), priceRanges.get(3).getMaxPrice())));
            priceBox4.setTag(priceRanges.get(3));

            // A top of 99999 shows only the lower bound, so 2000 to 99999 is labelled as 2000 and
            // above with no upper figure.
            if (priceRanges.get(4).getMaxPrice()==99999) {
                priceBox5.setText(Html.fromHtml(String.format("<b>%1$d</b> 元/月以上", priceRanges.get(4).getMinPrice())));
            } else {
                priceBox5.setText(Html.fromHtml(String.format("<b>%1$d-%2$d</b> 元/月", priceRanges.get(4).getMinPrice(), priceRanges.get(4).getMaxPrice())));

            }
            priceBox5.setTag(priceRanges.get(4));
            // The boxes are listed only after every label and tag is set.
            this.priceBoxes.add(priceBox1);
            this.priceBoxes.add(priceBox2);
            this.priceBoxes.add(priceBox3);
            this.priceBoxes.add(priceBox4);
            this.priceBoxes.add(priceBox5);

        } catch(JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onShow() {
    }

    void initViews(Context context) {
        // Registered in every constructor through initViews, so city change events reach this view
        // from the start.
        EventBus.getBus().register(this);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_filter_price2, null);
        view.setLayoutParams(
                new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
        addView(view);

        priceBox1 = (CheckBox)view.findViewById(R.id.cbox_filter_price1);
        priceBox2 = (CheckBox)view.findViewById(R.id.cbox_filter_price2);
        priceBox3 = (CheckBox)view.findViewById(R.id.cbox_filter_price3);
        priceBox4 = (CheckBox)view.findViewById(R.id.cbox_filter_price4);
        priceBox5 = (CheckBox)view.findViewById(R.id.cbox_filter_price5);

        priceBox1.setOnCheckedChangeListener(this);
        priceBox2.setOnCheckedChangeListener(this);
        priceBox3.setOnCheckedChangeListener(this);
        priceBox4.setOnCheckedChangeListener(this);
        priceBox5.setOnCheckedChangeListener(this);

        SharedPrefs prefs = SharedPrefs.getInstance(getContext());

        int cityId = prefs.getInt(R.string.shared_city_id, 10000);
        // loadPrices needs the five boxes, so it runs only after they are found.
        loadPrices(cityId);

    }

    @Override
    public void onHide() {

        // Clears the boxes only when RegionCache is empty; the unselected tab report is sent once
        // for each box in priceBoxes, inside the loop.
        if(RegionCache.getInstance().regions.size() == 0) {
            for (CheckBox box : priceBoxes) {
                box.setChecked(false);
                if (onSelectListener != null) {
                    onSelectListener.onTabSelected(false, getResources().getString(R.string.house_price));
                }
            }
        }
    }

    @Subscribe
    public void event(EventBusMessage message) {
        // For the two city change tags the data is read as an Integer city id and the boxes are reloaded.
        if (message.getTag() == EventBusMessage.EVENT_TYPE_CITYCHANGE || message.getTag() == EventBusMessage.EVENT_TYPE_SEARCHBAR_CITYCHANGE) {
            // The message data must be an Integer for these tags or the cast throws.
            int newCityId = (Integer)message.getData();
            loadPrices(newCityId);
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

        if (isChecked) {
            // Until parsePrices has tagged the boxes they hold no range, so a box checked that
            // early is cleared again, which reports 0 to 99999.
            if (button.getTag() == null) {
                button.setChecked(false);
                return;
            }
            selectedBox = (CheckBox)button;
            PriceRange range = (PriceRange)selectedBox.getTag();
            minPrice = range.getMinPrice();
            maxPrice = range.getMaxPrice();

            // Listeners are removed while the other boxes are unchecked, so those changes don't
            // come back into this method and overwrite minPrice and maxPrice with the reset range.
            for(CheckBox box : priceBoxes) {
                box.setOnCheckedChangeListener(null);
                if(!box.equals(selectedBox)) {
                    box.setChecked(false);
                }
                box.setOnCheckedChangeListener(this);
            }

        } else {
            // Runs when the checked box is unchecked by the user or by loadPrices and onHide, but
            // not by the exclusivity loop.
            minPrice = 0;
            maxPrice = 99999;
            selectedBox = null;
        }

        if(callback != null) {
            callback.onPriceRangeChanged(minPrice, maxPrice);
        }
        // The tab label is the checked box's text, or the default price string when nothing is
        // checked.
        if (onSelectListener != null) {
            if (selectedBox != null) {
                onSelectListener.onTabSelected(true, selectedBox.getText().toString());
            } else {
                onSelectListener.onTabSelected(true, getContext().getString(R.string.house_price));

            }
        }
    }

    public void setFilterCallback(PriceRangeListener callback) {
        this.callback = callback;
    }

    public void setOnSelectListener(ExpandTabSelectListener listener) {
        this.onSelectListener = listener;
    }

}
