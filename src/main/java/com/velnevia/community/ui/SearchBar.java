/*
 * Implements the CitySearchView side of a search bar and passes itself to a new CityPresenter,
 * which handles the city list, city choice and the pick listener. This class holds the views and
 * wires one listener object per kind of event to them. The mode button's label and tag come from
 * mode, which is chosen from the bar's own view id. setKeyWords fills the input and shows or hides
 * the clear button, and setFocus hides the keyboard when focus is dropped.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevia.community.R;
import com.velnevia.community.presenter.CityPresenter;
import com.velnevia.community.ui.contract.CityPickListener;
import com.velnevia.community.ui.contract.CitySearchView;
import com.velnevia.widgets.pickerview.OptionsPickerView;

import java.util.ArrayList;

/**
 * 搜索栏：左侧城市选择，中间关键字输入，右侧地图/返回切换。城市数据和选择都交给CityPresenter。
 */
public class SearchBar extends LinearLayout implements CitySearchView {
    /**
     * Created in the constructor; setSearchBarListener, selectCityById and refreshCity all forward
     * to it.
     */
    CityPresenter presenter;
    ArrayList<String> cities;
    OptionsPickerView cityPicker;
    EditText searchInput;
    TextView cityText;
    View clearButton;
    View modeButton;
    // 切换按钮的标签：首页为地图，地图页为返回
    int mode;

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The presenter gets this view, the context and the raw attributes; the view fields stay
        // null until initWithAttrs assigns them.
        presenter = new CityPresenter(context, this).init(context, attrs, defStyle);
    }

    @Override
    public void initWithAttrs(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_search_bar, this, true);
        cityText = (TextView) findViewById(R.id.sbar_city);
        searchInput = (EditText) findViewById(R.id.sbar_input);
        clearButton = findViewById(R.id.sbar_clear);
        modeButton = findViewById(R.id.sbar_model);
        cityPicker = new OptionsPickerView(context);
    }

    @Override
    public void readAttrs(AttributeSet attrs) {
        // The bar with id maphouse_sbar gets the back label and every other bar gets the map
        // label; the string resource id itself is the mode.
        mode = getId() == R.id.maphouse_sbar ? R.string.text_searchbar_back : R.string.text_searchbar_map;
    }

    @Override
    public void init() {
        // One listener instance is shared by the city text, the clear button and the mode button.
        SearchBarOptionClickListener optionClickListener = new SearchBarOptionClickListener(this);
        cityText.setOnClickListener(optionClickListener);
        clearButton.setOnClickListener(optionClickListener);
        modeButton.setOnClickListener(optionClickListener);
        // The tag holds the same string id that is used as the label.
        modeButton.setTag(mode);
        ((TextView) modeButton).setText(mode);
        searchInput.setOnClickListener(new SearchBarSearchClickListener(this));
        searchInput.setOnFocusChangeListener(new SearchBarFocusListener(this));
        searchInput.setOnEditorActionListener(new SearchBarEditorActionListener(this));
        // cityPicker is created in initWithAttrs, so this must run after it.
        cityPicker.setOnoptionsSelectListener(new SearchBarCityPickListener(this));
    }

    @Override
    public void release() {
    }

    @Override
    public String getKeywords() {
        return searchInput.getText().toString();
    }

    @Override
    public void setCityPickers(ArrayList<String> pickers) {
        // The list is only stored; nothing in this class reads it.
        cities = pickers;
    }

    @Override
    public void setCityName(String cityName) {
        cityText.setText(cityName);
    }

    public void setSearchBarListener(CityPickListener pickListener) {
        presenter.setSearchView(pickListener);
    }

    /**
     * 城市定位切换（消息257带城市id）
     */
    public void selectCityById(int cityId) {
        presenter.selectCityById(cityId);
    }

    /**
     * 其他界面改了城市时同步显示
     */
    public void refreshCity() {
        presenter.refreshCity();
    }

    void setKeyWords(String keyword) {
        searchInput.setText(keyword);
        // Null or empty text hides the clear button; any other text shows it.
        setClearButtonVisible(keyword != null && keyword.length() > 0);
    }

    /**
     * 地图触摸时收起输入
     */
    void setFocus(boolean focus) {
        if (focus) {
            searchInput.requestFocus();
        } else {
            searchInput.clearFocus();
            // The keyboard is hidden using the input's window token after focus is cleared.
            hideKeyboard(searchInput);
        }
    }

    void setClearButtonVisible(boolean visible) {
        clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard whether it was shown implicitly or explicitly.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
