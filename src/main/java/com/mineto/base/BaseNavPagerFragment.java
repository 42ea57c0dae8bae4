package com.mineto.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.mineto.R;

/**
 * A fragment whose view holds a ViewPager @id/viewPager with a tab strip: one page per title,
 * each page the fragment that getFragment gives for its position.
 */
public abstract class BaseNavPagerFragment extends Fragment {

    protected abstract String[] getTitles();

    protected abstract Fragment getFragment(int position);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final String[] titles = getTitles();
        ViewPager viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        // Child fragments, so the pages live and are restored with this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return getFragment(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}
