package com.velnevia.community.api;

import com.google.gson.reflect.TypeToken;
import com.velnevia.community.models.TipWords;

import java.util.List;

// type token for the keywords getter response
final class TipWordsListType extends TypeToken<List<TipWords>> {}
