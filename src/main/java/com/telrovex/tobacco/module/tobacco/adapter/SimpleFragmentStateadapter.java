package com.telrovex.tobacco.module.tobacco.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 adapter over a fixed list of pages. createFragment hands back the given instances,
 * so callers may keep and call their fragments directly.
 */
public class SimpleFragmentStateadapter extends FragmentStateAdapter {

    private final List<Fragment> fragments;

    public SimpleFragmentStateadapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
