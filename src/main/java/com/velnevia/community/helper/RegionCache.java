package com.velnevia.community.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of region strings and a list of string lists, both public and mutable, and shares
 * them through getInstance; callers fill and read the lists directly.
 */
public class RegionCache {
    private static RegionCache instance = null;
    public List<String> regions;
    public List<List<String>> districts;

    public RegionCache(){
        regions = new ArrayList<String>();
        districts = new ArrayList<List<String>>();
    }
    /**
     * Lazy init without locking. The public constructor still allows separate instances with their
     * own lists.
     */
    public static RegionCache getInstance(){
        if (instance == null)
            instance = new RegionCache();

        return instance;
    }
}
