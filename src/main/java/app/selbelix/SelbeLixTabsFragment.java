/*
 * Hosts two swipeable pages, received farms and the SelbeLix list, and keeps a TabLayout and a
 * ViewPager2 in step. Selecting a tab moves the pager, and swiping the pager selects the matching
 * tab, so each listener drives the other. The pages come from FarmsPagerAdapter, which hands back
 * SharedToMeFragment and SharedByMeFragment instances in tab order. The fragment also empties the
 * options menu and, on resume, puts the SelbeLix string into the activity toolbar's custom title
 * view.
 */
package app.selbelix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import java.util.ArrayList;

public class SelbeLixTabsFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public FarmsPagerAdapter pagerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sharedf, container, false);
        // Needed so onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        ArrayList<String> tabTitles = new ArrayList<>();
        ArrayList<Integer> drawableIds = new ArrayList<>();

        // Tab order must match the page order added to pagerAdapter: tab 0 pairs with
        // SharedToMeFragment and tab 1 with SharedByMeFragment.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.receivedfarms)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.selbelix)));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used directly as the page index, which only works while tabs
                // and pages line up one to one.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab correct after a swipe, which would otherwise leave the
                // old tab selected.
                tabLayout.selectTab(tabLayout.getTabAt(position),true);
            }
        });

        //Pager Adapter
        pagerAdapter = new FarmsPagerAdapter(getChildFragmentManager(), getLifecycle());

        // These two adds decide the page positions and must happen before setAdapter, because
        // getItemCount reads the list size.
        pagerAdapter.fragments.add(new SharedToMeFragment());
        pagerAdapter.fragments.add(new SharedByMeFragment());

        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(pagerAdapter);

        return view;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Removes every menu item the host activity added, so this screen shows no options menu.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment can be resumed while detached, and there is then no toolbar to update.
        if (getActivity() == null)
            return;
        try {
            // Assumes the host is a NavigationDrawerActivity. A different host, or a missing
            // toolbar or title view, throws, is printed, and leaves the title unchanged.
            Toolbar toolbar = ((NavigationDrawerActivity) getActivity()).findViewById(R.id.toolbar);
            // Clearing the built-in title leaves only the custom toolbar_title TextView showing
            // text.
            toolbar.setTitle(null);
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getString(R.string.selbelix));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Pager Adapter
    public final class FarmsPagerAdapter extends FragmentStateAdapter {

        /**
         * Holds ready-made page instances. createFragment returns the stored instance for a
         * position instead of building a new one.
         */
        public final ArrayList<Fragment> fragments = new ArrayList<>();

        public FarmsPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }
    }
}
