/*
 * Drives a city picker. It loads the cached city list and the stored city id, shows them, and asks
 * the server for a fresh list that CityListCallback swaps in. Picking a city by index, by id or
 * through a changed stored value goes through selectCity. selectCity saves the id, updates the
 * view, tells the optional listener and posts a city-change event. cities and selectedCityId are
 * shared with the callback, which reads and replaces them.
 */
package com.velnevia.community.presenter;

import android.content.Context;
import android.util.AttributeSet;

import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.api.UokoApi;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.models.City;
import com.velnevia.community.ui.contract.CityPickListener;
import com.velnevia.community.ui.contract.CitySearchView;

import info.zenrovik.orm.SimpleOrmSQLiteHelper;
import info.zenrovik.orm.utils.TableUtils;

import java.util.ArrayList;

public class CityPresenter
{
    ArrayList cities;
	private ResponseCallback callback;
	Context context;
    CitySearchView cityView;
    int selectedCityId;
    CityPickListener searchView;

    public CityPresenter(Context context, CitySearchView cityView)
    {
        callback = new CityListCallback(this);
        this.context = context;
        this.cityView = cityView;
    }

    /**
     * Linear search by id. It returns null for a null or empty list, or when no city matches.
     */
    final City findCity(ArrayList cityList, int cityId)
    {
        if (cityList != null && cityList.size() > 0)
        {
            for (int j = 0; j < cityList.size(); j++)
            {
                City city = (City)cityList.get(j);
                if (city.getId() == cityId)
                    return city;
            }
        }
        return null;
    }

    private void selectCity(City city)
    {
        // Selecting the city that is already selected does nothing, so no duplicate save, listener
        // call or event happens.
        if (city.getId() != selectedCityId)
        {
            selectedCityId = city.getId();
            SharedPrefs.getInstance(context).putInt(R.string.shared_city_id, selectedCityId);
            cityView.setCityName(city.getName());
            if (searchView != null)
                searchView.onCitySelected(city);
			
            EventBus.getBus().post(new EventBusMessage(EventBusMessage.EVENT_TYPE_SEARCHBAR_CITYCHANGE, Integer.valueOf(city.getId())));
        }
    }

    void showCityPickers(ArrayList cityList)
    {
        if (cityList != null && cityList.size() > 0)
        {
            // Names keep the list order, so a picker index equals the index into cities that
            // selectCityAt uses.
            int i = cityList.size();
            ArrayList names = new ArrayList();
            for (int j = 0; j < i; j++)
                names.add(((City)cityList.get(j)).getName());

            cityView.setCityPickers(names);
        }
    }

    private ArrayList loadCities()
    {
        SimpleOrmSQLiteHelper dbHelper = new SimpleOrmSQLiteHelper(context, "uoko.db", 1, new Class[] {
            City.class
        });
        // The table is created before the query so that the query has a table to read on the first
        // run.
        TableUtils.createTable(dbHelper.getCurrentDatabase(true), City.class);
        ArrayList stored = dbHelper.query(City.class).orderBy("CityId", "ASC").execute().toList();
        dbHelper.close();
        return stored;
    }

    private void restoreCity(int cityId)
    {
        if (cities != null && cities.size() > 0)
        {
            showCityPickers(cities);
            City city = findCity(cities, cityId);
            if (city != null)
                cityView.setCityName(city.getName());
        }
    }

    public CityPresenter init(Context ctx, AttributeSet attrs, int defStyle)
    {
        cityView.initWithAttrs(ctx, attrs, defStyle);
        cityView.readAttrs(attrs);
        cityView.init();
        cityView.release();
        // 10000 is the id used when none has been stored.
        selectedCityId = SharedPrefs.getInstance(ctx).getInt(R.string.shared_city_id, 10000);
        cities = loadCities();
        if (cities != null && cities.size() > 0)
            restoreCity(selectedCityId);

        // The network request goes out after the cached list is shown, and its answer replaces
        // cities later.
        UokoApi.getCities(ctx, callback).get(new RequestParams());
        return this;
    }

    public void refreshCity()
    {
        int cityId = SharedPrefs.getInstance(context).getInt(R.string.shared_city_id, 10000);
        City city = findCity(cities, cityId);
        // Acts only when the stored id differs from the selected one, for example after another
        // screen saved a new city. restoreCity shows that city's name, and selectCity then saves
        // it, notifies the listener and posts the event.
        if (cityId != selectedCityId)
        {
            restoreCity(cityId);
            if (city != null)
                selectCity(city);
        }
    }

    public void selectCityAt(int index)
    {
        // index is a picker position and must lie within cities; a null list or an out-of-range
        // index throws.
        selectCity((City)cities.get(index));
    }

    public void search()
    {
        String keywords = cityView.getKeywords();
        if (searchView != null)
            searchView.onSearch(keywords);
    }

    public void selectCityById(int cityId)
    {
        City city = findCity(cities, cityId);
        if (city != null)
            selectCity(city);
    }

    public int getSelectedCityId()
    {
        return selectedCityId;
    }

    public void setPickerIndex(int i)
    {
        if (searchView != null)
            searchView.onModeClicked(i);
    }

    public void setSearchView(CityPickListener citypicklistener)
    {
        searchView = citypicklistener;
    }
}
