/*
 * A TypeToken subclass keeps the generic type ArrayList<HouseBasicInfo> at runtime, so Gson can
 * read a JSON array into that list.
 */
package com.velnevia.community.ui;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.velnevia.community.models.HouseBasicInfo;

import java.util.ArrayList;

// type token for the applied houses response
final class HouseInfoListType extends TypeToken<ArrayList<HouseBasicInfo>> {
    HouseInfoListType(Context context) {
    }
}
