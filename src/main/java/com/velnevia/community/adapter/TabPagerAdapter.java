package com.velnevia.community.adapter;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends android.support.v4.app.aa
{
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(android.support.v4.app.s fm)
    {
        super(fm);
    }

    @Override
    public Fragment a(int i)
    {
        return fragments.get(i);
    }

	public void addFragment(Fragment fragment, String s)
    {
        fragments.add(fragment);
        titles.add(s);
    }

    @Override
    public int b()
    {
        return fragments.size();
    }

    @Override
    public CharSequence c(int i)
    {
        return titles.get(i);
    }
}
