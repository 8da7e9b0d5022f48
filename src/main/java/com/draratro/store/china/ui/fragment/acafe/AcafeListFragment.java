/*
 * Lists the campaigns fetched by CampaignBiz, keeping only those marked to show, and lets the user
 * open one that has not ended. The list data lives in campaigns, which the ArrayAdapter shares.
 * onNext therefore refills that list in place and calls notifyDataSetChanged rather than building
 * a new adapter. The empty view doubles as a status label: it reads as loading while the request
 * runs and as empty afterwards, and the ListView shows it only while there are no rows. The
 * subscription is dropped along with the view.
 */
package com.draratro.store.china.ui.fragment.acafe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.acafeshare.campaign.CampaignList;
import com.draratro.store.china.bean.acafeshare.choose.CampaignBean;
import com.draratro.store.china.biz.acafe.campaing.CampaignBiz;
import com.draratro.store.china.rx.subscriber.ApiSubscriber;
import com.draratro.store.china.ui.activity.acafe.AcafeActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The community's campaigns (hidden ones left out), with their description and end; tapping a
 * running campaign opens it for upload in the activity (login first, then the "my" tab).
 */
public class AcafeListFragment extends Fragment {

    private final List<CampaignBean> campaigns = new ArrayList<>();
    private ArrayAdapter<CampaignBean> adapter;
    private TextView emptyView;
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_acafe_list, container, false);
        ListView listView = (ListView) root.findViewById(R.id.lv_campaign_acafe);
        emptyView = (TextView) root.findViewById(R.id.tv_empty_acafe);
        adapter = new ArrayAdapter<CampaignBean>(getActivity(), R.layout.item_campaign_list_acafe, campaigns) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row the list passes back is reused; only a missing row is inflated.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_campaign_list_acafe, parent, false);
                }
                CampaignBean campaign = getItem(position);
                ((TextView) convertView.findViewById(R.id.tv_campaign_title_acafe)).setText(campaign.getCampaign_title());
                ((TextView) convertView.findViewById(R.id.tv_campaign_desc_acafe)).setText(campaign.getCampaign_desc());
                ((TextView) convertView.findViewById(R.id.tv_campaign_end_acafe)).setText(campaign.isObsoleted()
                        ? getString(R.string.campaign_ended_acafe)
                        : getString(R.string.campaign_end_date_acafe, campaign.getEnd_date()));
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CampaignBean campaign = campaigns.get(position);
                // Taps on ended campaigns are ignored. For a running one, the id is stored on the
                // activity before openCampaign, so later steps can read campaignId, such as the
                // upload on the "my" tab.
                if (!campaign.isObsoleted() && getActivity() instanceof AcafeActivity) {
                    AcafeActivity activity = (AcafeActivity) getActivity();
                    activity.campaignId = String.valueOf(campaign.getCampaign_id());
                    activity.openCampaign(activity.campaignId);
                }
            }
        });
        loadCampaigns();
        return root;
    }

    private void loadCampaigns() {
        // Shown while the request runs. Both onNext and onError replace it with the empty text,
        // which the list shows only if no campaign remains.
        emptyView.setText(R.string.loading_acafe);
        subscription = new CampaignBiz(getActivity()).getCampaignList().subscribe(new ApiSubscriber<CampaignList>() {
            @Override
            public void onNext(CampaignList campaignList) {
                // Cleared even when the result is null, so a reply without a list leaves the tab
                // empty instead of showing old rows.
                campaigns.clear();
                if (campaignList != null && campaignList.getCampaignInfoList() != null) {
                    for (CampaignBean campaign : campaignList.getCampaignInfoList()) {
                        if (campaign.isShow()) {
                            campaigns.add(campaign);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                emptyView.setText(R.string.campaign_empty_acafe);
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber's error handling runs first, and the list keeps whatever
                // rows it already had.
                super.onError(e);
                emptyView.setText(R.string.campaign_empty_acafe);
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            // Unsubscribing stops the callbacks from touching the adapter and the empty view after
            // the view is gone.
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
