/*
 * Shows orders in a pull-to-refresh list whose adapter does the loading. onCreateView inflates and
 * binds the view, then attaches the adapter. A refresh with the spinner shown runs when the
 * fragment starts and again each time it becomes visible in the pager.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.dashboardV2.adapter.OrderListAdapter;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

public class OrderFragment extends Fragment {
    @Bind(R.id.prlv_show_list)
    PullToRefreshListView prlvShowList;
    private OrderListAdapter initAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.bind(this, view);
        setupAdapter();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // initAdapter stays null if there was no activity when the view was made, and then no
        // refresh runs.
        if (initAdapter != null) {
            prlvShowList.showRefreshing();
            initAdapter.onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the view exists, so the list is checked as well
        // as the adapter.
        if (isVisibleToUser && initAdapter != null && prlvShowList != null) {
            prlvShowList.showRefreshing();
            initAdapter.onRefresh();
        }
    }

    private void setupAdapter() {
        if (getActivity() != null) {
            initAdapter = new OrderListAdapter(getActivity());
            initAdapter.setListViewAndListener(prlvShowList);
            prlvShowList.setAdapter(initAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound list when the view goes away; onCreateView binds a new one next time.
        ButterKnife.unbind(this);
    }
}
