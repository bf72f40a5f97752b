package com.velnevia.community.presenter;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.City;
import com.velnevia.community.models.web.CitiesResult;

import info.zenrovik.orm.SimpleOrmSQLiteHelper;

import java.util.ArrayList;

/**
 * Handles the server's city list for CityPresenter. A non-empty result replaces the presenter's
 * cities and refreshes the pickers and the selected city's shown name. It then writes every city
 * to the local database, so the next start can show them before the network answers. Failures are
 * ignored.
 */
class CityListCallback
    implements ResponseCallback
{
    final CityPresenter presenter;

    CityListCallback(CityPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(RequestException exception)
    {
        if (exception instanceof RequestException)
        {
        }
    }

    @Override
    public void onSuccess(Object obj)
    {
        if (obj != null)
        {
            ArrayList cities = ((CitiesResult)obj).getData();
            // An empty or missing list leaves the cached cities and pickers as they were.
            if (cities != null && cities.size() > 0)
            {
                presenter.cities = cities;
                presenter.showCityPickers(presenter.cities);
                City city = presenter.findCity(presenter.cities, presenter.selectedCityId);
                if (city != null)
                    presenter.cityView.setCityName(city.getName());
                SimpleOrmSQLiteHelper dbHelper = new SimpleOrmSQLiteHelper(presenter.context, "uoko.db", 1, new Class[] {
                    City.class
                });
                dbHelper.insertOrUpdateAll(cities.toArray());
            }
        }
    }
}
