/*
 * Caches the coupon category response in the object cache under the key COUPON_CATEGORIES, using
 * the context from EnvironmentUtil.init; a failed request is only printed.
 */
package com.velnevia.community.helper;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.db.ObjectCache;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.CouponCategory;
import com.velnevia.community.models.web.CouponCategoryResult;

import java.util.List;

final class CouponCategoryCallback implements ResponseCallback {
	@Override
	public void onFailure(RequestException ex) {
		ex.printStackTrace();
	}

	@Override
	public void onSuccess(Object resultObject) {
		CouponCategoryResult categoryResult = (CouponCategoryResult) resultObject;

		List<CouponCategory> categories = categoryResult.getCategory();
		// Only a list of exactly four categories is cached; a null list or any other count leaves
		// the previous cache entry in place.
		if (categories == null || categories.size() != 4) {
			return;
		}
		
		ObjectCache cache = ObjectCache
				.getInstance(EnvironmentUtil.appContext);
		cache.put("COUPON_CATEGORIES",
				categoryResult);

		Logger.info("EnironmentUtil", "saveCouponCategories true");

	}
}
