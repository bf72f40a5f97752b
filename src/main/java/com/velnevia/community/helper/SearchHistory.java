package com.velnevia.community.helper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {
    private static SearchHistory instance = null;
    public List<String> strings;
    public List<List<String>> groups;

    public SearchHistory(){
        strings = new ArrayList<String>();
        groups = new ArrayList<List<String>>();
    }
    /**
     * Lazy init without locking. The public constructor still allows separate instances with their
     * own lists.
     */
    public static SearchHistory getInstance(){
        if (instance == null)
            instance = new SearchHistory();

        return instance;
    }
}
