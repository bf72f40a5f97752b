/*
 * Receives the cities response and saves a non-empty city list into the city store, using the
 * context that EnvironmentUtil.init stored. A null response, or a null or empty list, leaves the
 * store untouched.
 */
package com.velnevia.community.helper;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.db.CityStore;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.web.CitiesResult;

import java.util.List;

final class CitiesCallback implements ResponseCallback {

	@Override
	public void onFailure(RequestException ex) {

	}

	@Override
	public void onSuccess(Object response) {
		if (response == null) {
			return;
		}
		// Any non-null response must be a CitiesResult, or this cast throws.
		CitiesResult result = (CitiesResult) response;
		List cities = result.getData();
		if (null == cities || cities.size() <= 0) {
			return;
		}
		CityStore
				.getInstance(EnvironmentUtil.appContext).saveAll(cities);
		Logger.info("EnironmentUtil", "saveCities true");

	}
}
