/*
 * Hosts a two-tab pager with a beneficiary screen and an IMPS screen, whose order and arguments
 * depend on the "screenFlag" intent extra. onCreate builds the adapter through setupViewPager,
 * then ties the TabLayout to the pager so the tab titles come from the adapter. Fragments inside
 * the pager call back into onFragmentChange, which switches the visible tab and then notifies
 * every attached fragment that implements onSecondFragVisibleListener.
 */
package com.app.bharat.Activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.bharat.Fragment.BeneficiaryFragment;
import com.app.bharat.Fragment.ImpsFragment;
import com.app.bharat.Interface.onFragmentChangeListener;
import com.app.bharat.Interface.onSecondFragVisibleListener;
import com.app.bharat.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class Dmr1 extends BaseActivity implements onFragmentChangeListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static final String LOGIN_PREF = "bharat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmr1);

        viewPager = findViewById(R.id.pager);

        // The three checks are exclusive. With flag 0 (the default when the extra is missing) or
        // any value above 3, setupViewPager is never called and the pager gets no adapter.
        if (getIntent().getIntExtra("screenFlag", 0) == 1) {
            setupViewPager(1,viewPager);
        }

        if (getIntent().getIntExtra("screenFlag", 0) == 2) {
            setupViewPager(2,viewPager);
        }
        if (getIntent().getIntExtra("screenFlag", 0) == 3) {
            setupViewPager(3,viewPager);
        }

        tabLayout = findViewById(R.id.tabLayout);
        // This must run after setupViewPager, since setupWithViewPager reads the page count and
        // titles from the adapter attached at that moment.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Flag 1 puts Beneficiary first, while flags 2 and 3 put IMPS first. Flag 3 also passes the
     * mobile number, customer name and limit into the IMPS fragment's arguments, storing
     * "customer" under "customerName" and adding status 2.
     */
    private void setupViewPager(int screenFlag, ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        if (screenFlag == 1) {
            adapter.addFragment(new BeneficiaryFragment(), "Beneficiary");
            adapter.addFragment(new ImpsFragment(), "IMPS");
        } else if (screenFlag == 2) {
            adapter.addFragment(new ImpsFragment(), "IMPS");
            adapter.addFragment(new BeneficiaryFragment(), "Beneficiary");
        } else if (screenFlag == 3) {
            String phnNo = getIntent().getStringExtra("mobileNo");
            String custName = getIntent().getStringExtra("customer");
            String limit = getIntent().getStringExtra("limit");

            Bundle bundle = new Bundle();
            bundle.putString("mobileNo", phnNo);
            bundle.putString("customerName", custName);
            bundle.putString("limit", limit);
            bundle.putInt("status", 2);

            ImpsFragment fragment = new ImpsFragment();
            fragment.setArguments(bundle);

            adapter.addFragment(fragment, "IMPS");
            adapter.addFragment(new BeneficiaryFragment(), "Beneficiary");
        }
        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * one list always matches index i in the other, which getItem and getPageTitle rely on.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }


    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Position is a tab index, 0 or 1 here. After the tab is selected, every fragment the support
     * fragment manager currently holds that implements onSecondFragVisibleListener is told, not
     * just the one on the selected page.
     */
    @Override
    public void onFragmentChange(int position) {
        TabLayout layout = findViewById(R.id.tabLayout);
        TabLayout.Tab tab = layout.getTabAt(position);
        tab.select();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof onSecondFragVisibleListener) ((onSecondFragVisibleListener) fragment).onSecondFragVisible();
        }
    }
}
