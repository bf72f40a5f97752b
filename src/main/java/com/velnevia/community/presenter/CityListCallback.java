package com.velnevia.community.presenter;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.City;
import com.velnevia.community.models.web.CitiesResult;

import info.zenrovik.orm.SimpleOrmSQLiteHelper;

import java.util.ArrayList;

class CityListCallback
    implements ResponseCallback
{
    final CityPresenter presenter;

    CityListCallback(CityPresenter citypresenter)
    {
        presenter = citypresenter;
    }

    @Override
    public void onFailure(RequestException requestexception)
    {
        if (requestexception instanceof RequestException)
        {
        }
    }

    @Override
    public void onSuccess(Object obj)
    {
        if (obj != null)
        {
            ArrayList arraylist = ((CitiesResult)obj).getData();
            if (arraylist != null && arraylist.size() > 0)
            {
                presenter.cities = arraylist;
                presenter.showCityPickers(presenter.cities);
                City city = presenter.findCity(presenter.cities, presenter.selectedCityId);
                if (city != null)
                    presenter.cityView.setCityName(city.getName());
                SimpleOrmSQLiteHelper simpleormsqlitehelper = new SimpleOrmSQLiteHelper(presenter.context, "uoko.db", 1, new Class[] {
                    City.class
                });
                simpleormsqlitehelper.insertOrUpdateAll(arraylist.toArray());
            }
        }
    }
}
