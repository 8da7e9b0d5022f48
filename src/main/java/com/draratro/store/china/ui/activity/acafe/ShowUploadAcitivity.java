/*
 * Shows the outcome of an upload: it reads the UploadInfo list from the "imagefiles" extra and the
 * user id, shows a message with the upload count enlarged and in red, and lists the items in a
 * two-column grid. Each of its two buttons starts AcafeActivity with the user id and a tab index,
 * 2 for another upload and 0 for the campaign page, then finishes this screen. No campaign id
 * extra is sent.
 */
package com.draratro.store.china.ui.activity.acafe;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundRelativeLayout;
import com.draratro.store.china.R;
import com.draratro.store.china.bean.acafeshare.UploadInfo;
import com.draratro.store.china.ui.adapter.acafe.UploadPhotoAdapter;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.utils.SpaceItemDecoration;

import java.util.ArrayList;

public class ShowUploadAcitivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout finishLayout;
    private UploadPhotoAdapter uploadAdapter;
    private RecyclerView recyclerView;
    private String userId;
    private TextView countView;

    private RoundRelativeLayout uploadPhotoButton;
    private RoundRelativeLayout acafeButton;
    ArrayList<UploadInfo> uploadInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_upload);
        initView();
    }

    public void initView() {
        uploadInfos = (ArrayList<UploadInfo>) getIntent().getSerializableExtra("imagefiles");
        userId = getIntent().getStringExtra("userId");
        finishLayout = (RelativeLayout) findViewById(R.id.activity_upload_finish);
        uploadPhotoButton = (RoundRelativeLayout) findViewById(R.id.upload_photo_btn);
        acafeButton = (RoundRelativeLayout) findViewById(R.id.acafe_btn);
        countView = (TextView) findViewById(R.id.tv_count);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The count is passed into the upload_suc_tip format string, so its digits appear
        // somewhere in the text.
        String successText= getString(R.string.upload_suc_tip,uploadInfos.size());
        // the count is highlighted: start is the index just before it, end the index after it
        int start = successText.indexOf(String.valueOf(uploadInfos.size())) - 1;
        // Example: for 12 uploads with "12" at index 5, start is 4 and end is 4 + 1 + 2 = 7, so
        // the spans cover indexes 5 and 6, the two digits.
        int end = start + 1 + String.valueOf(uploadInfos.size()).length();
        SpannableString spannable = new SpannableString(successText);
        spannable.setSpan(new RelativeSizeSpan(1.5f), start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.RED), start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countView.setText(spannable);
        // Two columns per row in the grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        uploadAdapter = new UploadPhotoAdapter(this, uploadInfos);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        recyclerView.setAdapter(uploadAdapter);
        uploadPhotoButton.setOnClickListener(this);
        acafeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_photo_btn:
                Intent intent = new Intent(this, AcafeActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("currentItem", 2);
                startActivity(intent);
                // Finishing right after the start takes this screen off the back stack, so back
                // from AcafeActivity does not return here.
                finish();
                break;
            case R.id.acafe_btn://back to campaign page
                Intent intent2 = new Intent(this, AcafeActivity.class);
                intent2.putExtra("userId", userId);
                intent2.putExtra("currentItem", 0);
                startActivity(intent2);
                finish();
                break;
        }
    }
}
