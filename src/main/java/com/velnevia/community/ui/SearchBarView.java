/*
 * A search bar with a city button, a keyword box and a mode button. Building it inflates the
 * layout, wires the listeners and requests the city list. handleResponse fills cityList and the
 * matching names in cities, then reset shows the saved city. Picking a city in the picker saves
 * its id and tells the callback. The keyboard's editor action hands the typed keyword to the
 * callback. Until the list arrives, cityList is empty, so reset shows no name.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.velnevia.community.R;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.models.City;
import com.velnevia.community.models.web.CitiesResult;
import com.velnevia.widgets.pickerview.OnOptionsSelectListener;
import com.velnevia.widgets.pickerview.OptionsPickerView;

import org.apache.http.Header;

import java.util.ArrayList;

/**
 * 旧版搜索栏（HouseFragment使用）：城市列表直接向服务器请求，选择结果交给SearchBarCallback。
 */
public class SearchBarView extends LinearLayout implements OnOptionsSelectListener, TextView.OnEditorActionListener {
    SearchBarCallback callback;
    View modeButton;
    EditText input;
    TextView cityButton;
    ArrayList<String> cities = new ArrayList<>();
    ArrayList<City> cityList = new ArrayList<>();
    OptionsPickerView cityPicker;

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_search_bar, this, true);
        cityButton = (TextView) findViewById(R.id.sbar_city);
        input = (EditText) findViewById(R.id.sbar_input);
        modeButton = findViewById(R.id.sbar_model);
        modeButton.setTag(R.string.text_searchbar_map);
        cityPicker = new OptionsPickerView(context);
        cityPicker.setOnoptionsSelectListener(this);
        cityButton.setOnClickListener(new SearchBarCityClickListener(this));
        modeButton.setOnClickListener(new SearchBarViewClickListener(this));
        input.setOnFocusChangeListener(new SearchInputFocusListener(this));
        input.setOnEditorActionListener(this);
        // The request starts as soon as the view is built, and the reply comes back through
        // SearchBarResponseHandler into handleResponse.
        new AsyncHttpClient().get(context.getString(R.string.uri_uoko) + context.getString(R.string.uri_cities),
                new SearchBarResponseHandler(this));
    }

    /**
     * Hiding the keyboard needs the input's window token; clearing focus alone would leave the
     * soft keyboard open.
     */
    void setFocus(boolean focus) {
        if (focus) {
            input.requestFocus();
        } else {
            input.clearFocus();
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /**
     * 城市列表返回：保存城市并显示当前城市名
     */
    void handleResponse(int statusCode, Header[] headers, String responseString) {
        // A non-200 status or a null body leaves the previous city list in place.
        if (statusCode != 200 || responseString == null) {
            return;
        }
        CitiesResult result = new Gson().fromJson(responseString, CitiesResult.class);
        if (result == null || result.getData() == null) {
            return;
        }
        cityList = result.getData();
        // cities is rebuilt in the same order as cityList, so one picker position indexes both
        // lists.
        cities.clear();
        for (City city : cityList) {
            cities.add(city.getName());
        }
        reset();
    }

    public void setSearchBarListener(SearchBarCallback callback) {
        this.callback = callback;
    }

    public void reset() {
        setFocus(false);
        // 10000 is the id used when no city has been saved. Every match sets the text, so with
        // duplicate ids the last one wins. With no match the button text stays as it was.
        int cityId = SharedPrefs.getInstance(getContext()).getInt(R.string.shared_city_id, 10000);
        for (City city : cityList) {
            if (city.getId() == cityId) {
                cityButton.setText(city.getName());
            }
        }
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        // option1 is the position in the city list; option2 and option3 are ignored.
        City city = cityList.get(option1);
        SharedPrefs.getInstance(getContext()).putInt(R.string.shared_city_id, city.getId());
        cityButton.setText(city.getName());
        if (callback != null) {
            callback.onCitySelected(city);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action, whatever its actionId, submits the text and returns true, so the
        // action counts as handled.
        setFocus(false);
        if (callback != null) {
            callback.onKeywordSelected(input.getText().toString());
        }
        return true;
    }
}
