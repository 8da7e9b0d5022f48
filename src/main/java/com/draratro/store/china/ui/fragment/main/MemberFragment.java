/*
 * Shows the signed-in member's name, greeting, level icon and points, orders and coupons in a
 * header above the member centre page's modules, which are loaded through IndexBiz without paging.
 * The header figures come from UserManager and MemberManager. They are bound again whenever a
 * user-info update event arrives on RxBus and whenever the fragment is shown again. onViewCreated
 * subscribes to the bus before binding and refreshing, and onDestroyView cancels both the bus and
 * page subscriptions.
 */
package com.draratro.store.china.ui.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.index.MainJson;
import com.draratro.store.china.bean.user.vip.Member;
import com.draratro.store.china.biz.index.IndexBiz;
import com.draratro.store.china.biz.member.MemberManager;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.data.remote.BaseSubscriber;
import com.draratro.store.china.event.RxBus;
import com.draratro.store.china.event.UserEvent;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.ui.utils.LoadingHelper;
import com.draratro.store.china.ui.utils.LoadingHelperFactory;

import rx.Subscription;

/**
 * 会员中心: the member's figures (type, points, orders, coupons) from MemberManager above the
 * modules of the member centre page named by the launch configuration.
 */
public class MemberFragment extends Fragment {
    private IndexBiz indexBiz;
    private PageModuleAdapter adapter;
    private LoadingHelper loadingHelper;
    private ImageView levelIcon;
    private TextView greetingView;
    private TextView nameView;
    private TextView pointsView;
    private TextView ordersView;
    private TextView couponsView;
    private Subscription pageSubscription;
    private Subscription userEventSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_member, container, false);
        indexBiz = new IndexBiz(getContext());
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rvMember);
        // the header's layout params come from the list's layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Inflated against the list so its root gets layout params, with attach false because the
        // adapter places it.
        View header = inflater.inflate(R.layout.item_member_header, recyclerView, false);
        levelIcon = (ImageView) header.findViewById(R.id.ivMemberLevel);
        greetingView = (TextView) header.findViewById(R.id.tvMemberGreeting);
        nameView = (TextView) header.findViewById(R.id.tvMemberName);
        pointsView = (TextView) header.findViewById(R.id.tvMemberPoints);
        ordersView = (TextView) header.findViewById(R.id.tvMemberOrders);
        couponsView = (TextView) header.findViewById(R.id.tvMemberCoupons);
        adapter = new PageModuleAdapter(getActivity());
        // The header becomes position 0, ahead of all modules.
        adapter.setHeaderView(header);
        recyclerView.setAdapter(adapter);
        // Retry goes straight to loadPage, which shows the loading view itself.
        loadingHelper = LoadingHelperFactory.create((FrameLayout) rootView.findViewById(R.id.flMemberContent), new LoadingHelper.RetryListener() {
            @Override
            public void onRetry() {
                loadPage();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only TYPE_USER_INFO_UPDATE events rebind the header; other user events are ignored.
        userEventSubscription = RxBus.toObservable(UserEvent.class).subscribe(new BaseSubscriber<UserEvent>() {
            @Override
            public void onNext(UserEvent event) {
                if (event.getType() == UserEvent.TYPE_USER_INFO_UPDATE) {
                    bindMember();
                }
            }
        });
        // The header is first filled from what MemberManager already holds, and then a refresh is
        // asked for.
        bindMember();
        MemberManager.getInstance().refreshMemberInfo();
        loadPage();
    }

    /**
     * Shown again (the tab was chosen): the figures are asked for anew.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a rebind and refresh; hiding does nothing.
        if (!hidden) {
            bindMember();
            MemberManager.getInstance().refreshMemberInfo();
        }
    }

    private void bindMember() {
        // With no member, the greeting is cleared, the level icon is hidden and each figure reads
        // '-', so the header never keeps a previous member's figures.
        nameView.setText(UserManager.getInstance().getUserName());
        Member member = MemberManager.getInstance().getMember();
        if (member == null) {
            greetingView.setText(null);
            levelIcon.setVisibility(View.GONE);
            pointsView.setText(getString(R.string.member_points_main, "-"));
            ordersView.setText(getString(R.string.member_orders_main, "-"));
            couponsView.setText(getString(R.string.member_coupons_main, "-"));
            return;
        }
        greetingView.setText(member.getGreeting());
        int levelRes = levelIconOf(member.getBPTYPE());
        // An unknown type gives 0, which hides the icon instead of leaving a previous one.
        levelIcon.setVisibility(levelRes == 0 ? View.GONE : View.VISIBLE);
        if (levelRes != 0) {
            levelIcon.setImageResource(levelRes);
        }
        pointsView.setText(getString(R.string.member_points_main, orDash(member.getTotalPoints())));
        ordersView.setText(getString(R.string.member_orders_main, orDash(member.getNoofOrders())));
        couponsView.setText(getString(R.string.member_coupons_main, orDash(member.getNoofCoupons())));
    }

    /**
     * Values that StringUtils.isEmpty reports empty become '-', matching the no-member case.
     */
    private static String orDash(String value) {
        return StringUtils.isEmpty(value) ? "-" : value;
    }

    /**
     * Maps the four known BPTYPE values to their icons; any other value, null included, gives 0
     * because equals is called on the constants.
     */
    private static int levelIconOf(String bpType) {
        if (Member.BPTYPE_PU.equals(bpType)) {
            return R.drawable.icon_vip_putong;
        } else if (Member.BPTYPE_TONG.equals(bpType)) {
            return R.drawable.icon_vip_tongpai;
        } else if (Member.BPTYPE_YIN.equals(bpType)) {
            return R.drawable.icon_vip_yinpai;
        } else if (Member.BPTYPE_JIN.equals(bpType)) {
            return R.drawable.icon_vip_jinpai;
        }
        return 0;
    }

    private void loadPage() {
        // Shows loading on every call, so both the first load and a retry pass through the loading
        // view.
        loadingHelper.showLoading();
        pageSubscription = indexBiz.getMemberPage().subscribe(new BaseSubscriber<MainJson>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingHelper.showError();
            }

            @Override
            public void onNext(MainJson json) {
                // Content is shown even when the page is missing, and then the modules already in
                // the adapter stay. Passing false adds no next-page bar, so this page never loads
                // further pages.
                loadingHelper.showContent();
                if (json != null && json.getPage() != null) {
                    adapter.setModules(json.getPage().getModules(), false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
        }
        if (userEventSubscription != null) {
            userEventSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
