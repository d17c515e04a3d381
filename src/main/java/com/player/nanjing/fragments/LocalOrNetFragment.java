/*
 * Shows a tab bar over a ViewPager whose adapter holds only a LocalVideoFragment, and forwards
 * refresh, search and back calls to that page. The local and "find more" tabs mirror the pager's
 * page in their selected state. Each page or visibility change tells the stored RefreshLisenter
 * whether to show its refresh control: shown on page 0, hidden on page 1. A listener given through
 * reFresh before the view exists is kept and handed to the page when the view is built.
 */
package com.player.nanjing.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.player.nanjing.R;
import com.player.nanjing.adapter.HomeAdapter;
import com.player.nanjing.interfaces.RefreshLisenter;

import java.util.ArrayList;
import java.util.List;

public class LocalOrNetFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private LinearLayout local, findMore;
    private TextView localText, findMoreText;
    private ViewPager pager;
    private HomeAdapter homeAdapter;
	private LocalVideoFragment localVideoFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private RefreshLisenter refreshLisenter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_net, container, false);
        inotView(view);
        return view;
    }

    private void inotView(View view) {
        local = view.findViewById(R.id.activity_local_net_local);
        findMore = view.findViewById(R.id.activity_local_net_remote);
        localText = view.findViewById(R.id.activity_local_net_local_text);
        findMoreText = view.findViewById(R.id.activity_local_net_remote_text);
        pager = view.findViewById(R.id.activity_local_net_vPager);
        pager.setOnPageChangeListener(this);
        local.setOnClickListener(this);
        findMore.setOnClickListener(this);
        // 页面适配器
        homeAdapter = new HomeAdapter(getChildFragmentManager());
        pager.setAdapter(homeAdapter);
        //添加Fragment
        // A rebuilt view keeps the page its child manager still holds.
        if (localVideoFragment == null) {
            localVideoFragment = new LocalVideoFragment();
        }
        // Clearing first keeps the adapter at a single page when the view is rebuilt.
        fragments.clear();
        fragments.add(localVideoFragment);
       
        homeAdapter.setData(fragments);
        local.setSelected(true);
        localText.setSelected(true);
        // Applies a listener that reFresh stored before this view existed.
        if (refreshLisenter != null) {
			localVideoFragment.setRefreshLisenter(refreshLisenter);
        }
    }


    /**
     * Only stores the listener and passes it to the page; fresh is what triggers the page's
     * reload.
     */
    public void reFresh(RefreshLisenter refreshLisenter) {
        this.refreshLisenter = refreshLisenter;
        if (localVideoFragment != null) {
			localVideoFragment.setRefreshLisenter(refreshLisenter);
        }
    }

    public void fresh() {
        if (localVideoFragment != null) {
            localVideoFragment.reFresh();
        }
    }
    
    /**
     * Any exception from the page, such as a call before the page exists, is printed and true is
     * returned.
     */
    public boolean onBack(){
		try {
			return localVideoFragment.onBack();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
    }
    

    /**
     * Passes the text and type through unchanged to the local page.
     */
    public void search(String content, int type) {
        Log.i("@@@@@@@@@@", "@@@@@@@@@@@@content1111:" + content);
		localVideoFragment.search(content, type);
    }

    @Override
    public void onClick(View view) {
        // Tab highlight follows which tab is being pressed, so the tapped tab is selected and the
        // other cleared.
        if (local.isPressed()) {
            local.setSelected(true);
            localText.setSelected(true);
        } else {
            local.setSelected(false);
            localText.setSelected(false);
        }
        if (findMore.isPressed()) {
            findMore.setSelected(true);
            findMoreText.setSelected(true);
        } else {
            findMore.setSelected(false);
            findMoreText.setSelected(false);

        }
        switch (view.getId()) {
            case R.id.activity_local_net_local:
                pager.setCurrentItem(0);
				// Tapping the local tab reloads the page even when page 0 is already showing.
				localVideoFragment.reFresh();
                break;
            case R.id.activity_local_net_remote:
                pager.setCurrentItem(1);
                // While the adapter holds only the local page the pager stays on it; the tabs follow.
                local.setSelected(pager.getCurrentItem() == 0);
                localText.setSelected(pager.getCurrentItem() == 0);
                findMore.setSelected(pager.getCurrentItem() == 1);
                findMoreText.setSelected(pager.getCurrentItem() == 1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting page 0 reloads it and shows the refresh control; page 1 hides it.
        if (position == 0) {
			localVideoFragment.reFresh();
            if (refreshLisenter != null) {
                refreshLisenter.showRefesh(true);
            }
            local.setSelected(true);
            localText.setSelected(true);
        } else {
            local.setSelected(false);
            localText.setSelected(false);
        }
        if (position == 1) {
            if (refreshLisenter != null) {
                refreshLisenter.showRefesh(false);
            }
            findMore.setSelected(true);
            findMoreText.setSelected(true);
        } else {
            findMore.setSelected(false);
            findMoreText.setSelected(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only when becoming visible, and only after the view exists, it reports the refresh
        // control for the current page; becoming hidden reports nothing.
        if (isVisibleToUser) {
            if (pager != null) {
                if (pager.getCurrentItem() == 0) {
                    if (refreshLisenter != null) {
                        refreshLisenter.showRefesh(true);
                    }
                } else {
                    if (refreshLisenter != null) {
                        refreshLisenter.showRefesh(false);
                    }
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
