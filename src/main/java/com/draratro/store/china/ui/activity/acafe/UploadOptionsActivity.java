/*
 * Lets a user pick a photo campaign or mark the upload as outside any campaign, optionally pick
 * one theme keyword, agree to the terms, then choose up to six photos and hand them on to the next
 * upload screen. Campaigns arrive from CampaignBiz and fill the RecyclerView adapter. Theme
 * keywords come from a fixed list shown in the wrap layout. The upload button checks the agreement
 * box, the no-match box, the campaign flags and the theme flags in that order before opening the
 * picker. The picker result is turned into files and passed on together with userId, campaignId
 * and the theme.
 */
package com.draratro.store.china.ui.activity.acafe;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundRelativeLayout;
import com.draratro.store.china.R;
import com.draratro.store.china.rx.subscriber.PermissionSubscriber;
import com.draratro.store.china.bean.acafeshare.campaign.CampaignList;
import com.draratro.store.china.bean.acafeshare.choose.CampaignBean;
import com.draratro.store.china.biz.acafe.campaing.CampaignBiz;
import com.draratro.store.china.biz.selection.SelectableItem;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.adapter.CampaignAdapter;
import com.draratro.store.china.ui.utils.SpaceItemDecoration;
import com.draratro.store.china.ui.widget.LinearLineWrapLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class UploadOptionsActivity extends BaseActivity {


    /**
     * Built in initViews and used only there, to request the campaign list.
     */
    CampaignBiz campaignBiz;

    private ImageView noMatchImage;

    private LinearLineWrapLayout themeLayout;//自定义流式布局控件

    private RecyclerView themeItemsRecycler;

    private TextView themeListControl, userAgreementText;

    private CheckBox agreeCheckBox;

    private RoundRelativeLayout uploadButton;

    private CheckBox noMatchCheckBox;

    private CampaignAdapter themeAdapter;

    /**
     * Filled by initThemes before any listener is bound; each item carries its own selected flag,
     * and toggleTheme keeps at most one set.
     */
    private List<ThemeKeyword> themes;

    private List<String> selectedPhotos = new ArrayList<>();

    /**
     * campaignId starts empty and is set only in openPhotoPicker, just before the picker starts,
     * so onActivityResult reads the id chosen at that moment.
     */
    String userId, campaignId = "";

    private List<CampaignBean> campaigns = new ArrayList<>();

    private LinearLayout cafeUserTip;

    ArrayList<File> imageFiles = new ArrayList<>();

    /**
     * Shared scratch result for hasCheckedCampaign and hasSelectedTheme; each call overwrites it,
     * so its value between calls means nothing on its own.
     */
    private int checkedState = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_options);

        // Must run before bindListeners, which turns themes into an array for the keyword layout.
        initThemes();

        initViews();

        // Runs last because every listener it sets needs the views and adapter found in initViews.
        bindListeners();
    }

    private void initViews() {
        userId = getIntent().getStringExtra("userId");
        uploadButton = (RoundRelativeLayout) findViewById(R.id.uploading_photo_btn);
        themeListControl = (TextView) findViewById(R.id.theme_list_control);
        cafeUserTip = (LinearLayout) findViewById(R.id.cafe_user_tip);
        themeLayout = (LinearLineWrapLayout) findViewById(R.id.photo_theme_items);//自定义流式布局控件
        themeItemsRecycler = (RecyclerView) findViewById(R.id.theme_items_rv);
        userAgreementText = (TextView) findViewById(R.id.user_agreement_tv);
        noMatchCheckBox = (CheckBox) findViewById(R.id.community_checkbox_no_match);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_cafe_check);
        noMatchImage = (ImageView) findViewById(R.id.community_no_match_iv);

        campaignBiz = new CampaignBiz(this);

        userAgreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        // The adapter is built over campaigns, which stays empty until the campaign request
        // delivers data below.
        themeAdapter = new CampaignAdapter(this, campaigns);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);


        themeItemsRecycler.setLayoutManager(gridLayoutManager);
        themeItemsRecycler.addItemDecoration(new SpaceItemDecoration(5));
        themeItemsRecycler.setAdapter(themeAdapter);


        // The list is filled only when onNext fires; until then the grid has no items and
        // hasCheckedCampaign finds nothing checked.
        campaignBiz.getCampaignList().subscribe(new PermissionSubscriber<CampaignList>() {
            @Override
            public void onNext(CampaignList campaignList) {
                handleCampaignList(campaignList);
            }

            public void handleCampaignList(CampaignList campaignList) {
                if (campaignList != null) {
                    // Expired campaigns are dropped before they reach the adapter's list, so the
                    // grid only shows ones that are not obsoleted.
                    campaigns.addAll(filterAvailable(campaignList.getCampaignInfoList()));
                    if (!campaigns.isEmpty()) {

                        Log.d("UploadOptionsActivity", "mFunctionListAll.size():" + campaigns.size());

                        themeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }




    private void bindListeners()

    {
        //若选择没有包含在比赛中，checkbox和削痕图片都能点击勾选
        noMatchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!noMatchCheckBox.isChecked()) {
                    clearCampaignSelection();
                }
                noMatchCheckBox.performClick();
            }
        });

        //自定义流式布局的代码
        themeLayout.setKeywordViewFactory(new LinearLineWrapLayout.KeywordViewFactory() {
            @Override
            public LinearLineWrapLayout.KeywordViewHolder makeKeywordView() {
                View view = LayoutInflater.from(UploadOptionsActivity.this).inflate(R.layout.item_choose_photo_theme, null);
                return new LinearLineWrapLayout.KeywordViewHolder(view) {
                    @Override
                    public int getTextViewId() {
                        return R.id.tvPhotoThemeName;
                    }
                };
            }

        });

        themeLayout.setOnClickKeywordListener(new LinearLineWrapLayout.OnClickKeywordListener() {
            @Override
            public void onKeywordClick(SelectableItem keyWord) {
                toggleTheme((UploadOptionsActivity.ThemeKeyword) keyWord);
            }
        });

        // The keyword array is a snapshot of themes; refreshKeywords passes a fresh one after each
        // selection change so the layout redraws.
        themeLayout.setKeywords(themes.toArray(new UploadOptionsActivity.ThemeKeyword[themes.size()]));

        //用RecyclerView，第一种精简显示主题主题控件方式的代码
        themeAdapter.setOnItemClickListener(new CampaignAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Single choice with toggle: the tapped campaign flips and every other one is
                // cleared, so tapping a checked item leaves none checked.
                for (int i = 0; i < themeAdapter.getData().size(); i++) {
                    CampaignBean campaign = themeAdapter.getData().get(i);
                    if (i == position) {
                        campaign.setChecked(!campaign.isChecked());
                    } else {
                        campaign.setChecked(false);
                    }
                    // The Boolean payload lets the adapter do a partial rebind of just the check
                    // state for each row.
                    themeAdapter.notifyItemChanged(i, Boolean.valueOf(campaign.isChecked()));
                }
                // Picking a campaign drops the no-match choice, the reverse of what the no-match
                // image does.
                if (noMatchCheckBox.isChecked()) {
                    noMatchCheckBox.setChecked(false);
                }
            }
        });

        //用RecyclerView，第一种精简显示主题主题控件方式，点击"更多"/"收起"时，展开或收起主题列表的代码
        themeListControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label decides the direction: when it reads 更多▾ the list expands and
                // the label becomes 收起▴, and any other text collapses it.
                if (themeListControl.getText().equals("更多▾")) {
                    themeAdapter.expanded = true;
                    updateThemeToggle("收起▴");
                } else {
                    themeAdapter.expanded = false;
                    updateThemeToggle("更多▾");
                }
            }
        });

        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UploadOptionsActivity.this, AcafeXieYiActivity.class));
            }
        });

        //确认上传的按钮逻辑判断
        uploadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The order of checks matters: the agreement comes first; no-match then skips the
                // theme check; only a checked campaign also needs a theme. With nothing checked a
                // toast asks for a choice.
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.show("请阅读并同意协议");

                } else if (noMatchCheckBox.isChecked()) {
                    // Clears any stray campaign ticks before the picker so getCheckedCampaignId
                    // cannot be reached on this path.
                    clearCampaignSelection();
                    openPhotoPicker();


                } else if (hasCheckedCampaign(campaigns) == 1) {
                    if (hasSelectedTheme(themes) == 1) {
                        openPhotoPicker();

                    } else if (hasSelectedTheme(themes) == 0) {
                        ToastUtils.show("未选择主题");


                    }


                } else if (hasCheckedCampaign(campaigns) == 0) {

                    ToastUtils.show("请选择本地或任意比赛");

                }
            }
        });
    }

    private void openPhotoPicker() {
        // The no-match box overrides the adapter: a fixed id "16" is used, otherwise the id comes
        // from the adapter's checked campaign.
        if (noMatchCheckBox.isChecked()) {
            campaignId = "16";//当checkbox【场外】被选中时，强制将campaign id 设置为 16
        } else {
            campaignId = themeAdapter.getCheckedCampaignId();
        }

        Log.d("UploadOptionsActivity","campaignid：  "+campaignId);
        // At most six photos, gallery only, with preview and no GIFs; the result comes back in
        // onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(6)
                .setShowCamera(false)
                .setPreviewEnabled(true)
                .setShowGif(false)
                .start(UploadOptionsActivity.this, PhotoPicker.REQUEST_CODE);
    }

    /**
     * Returns 1 at the first checked campaign, else 0; on an empty list the loop does not run and
     * the last value stored in checkedState is returned.
     */
    private int hasCheckedCampaign(List<CampaignBean> campaigns) {

        for (int i = 0; i < campaigns.size(); i++) {
            if (campaigns.get(i).isChecked()) {

                checkedState = 1;
                return checkedState;
            } else {
                checkedState = 0;
            }
        }
        return checkedState;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled picks, other request codes and a null Intent all leave the screen open with
        // nothing changed.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                // Emptied first so a second pick does not append to files from an earlier result.
                imageFiles.clear();

                selectedPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                for (String s : selectedPhotos) {
                    Log.i("picture", s);
                    File file = new File(s);
                    imageFiles.add(file);

                }

                //将用户选择照片完成跳转到UploadImageActivity
                Intent intent = new Intent(UploadOptionsActivity.this, UploadImageActivity.class);
                // An ArrayList of File is Serializable, so this goes through the Serializable
                // putExtra overload.
                intent.putExtra("imagefiles", imageFiles);
                intent.putExtra("userId", userId);
                intent.putExtra("campaignId", campaignId);
                // May be null, for example on the no-match path, where no theme is required.
                intent.putExtra("theme", selectedTheme());
                Log.d("UploadOptionsActivity","campaignid：  "+campaignId);
                UploadOptionsActivity.this.startActivity(intent);
                // Closes this screen so going back from the upload screen skips the options.
                finish();


            }
        }
    }


    /**
     * Same 1 or 0 result as hasCheckedCampaign, with the same empty-list case; with eleven fixed
     * themes that case does not arise here.
     */
    private int hasSelectedTheme(List<UploadOptionsActivity.ThemeKeyword> themes) {

        for (int i = 0; i < themes.size(); i++) {
            if (themes.get(i).getSelected()) {

                checkedState = 1;
                return checkedState;
            } else {
                checkedState = 0;
            }
        }
        return checkedState;
    }


    /**
     * The label of the selected theme keyword, or null when none is selected.
     */
    private String selectedTheme() {
        for (UploadOptionsActivity.ThemeKeyword theme : themes) {
            if (theme.getSelected()) {
                return theme.getLabel();
            }
        }
        return null;
    }

    private void clearCampaignSelection() {
        for (CampaignBean campaign : themeAdapter.getData()) {
            campaign.setChecked(false);
        }
        // Rebinds every row with a false payload so each check mark is redrawn, even for rows that
        // were already unchecked.
        themeAdapter.notifyItemRangeChanged(0, themeAdapter.getItemCount(), Boolean.valueOf(false));
    }

    private void updateThemeToggle(String label) {
        // The adapter's expanded flag is set before this call, so the rebind already sees the new
        // state.
        themeAdapter.notifyDataSetChanged();
        themeListControl.setText(label);

    }

    /**
     * Tapping a selected keyword deselects it and leaves none selected; tapping another selects it
     * and clears the rest, so at most one is ever selected.
     */
    private void toggleTheme(UploadOptionsActivity.ThemeKeyword t) {
        if (t.getSelected()) {
            t.setSelected(false);
            refreshKeywords(themes);//当对同一个主题关键词，第二次单击时，是“取消选择”的操作
        } else {
            t.setSelected(true);
            for (UploadOptionsActivity.ThemeKeyword tt : themes) {
                if (tt != t) {
                    tt.setSelected(false);
                }
            }
            refreshKeywords(themes);
        }
    }

    public void refreshKeywords(List<UploadOptionsActivity.ThemeKeyword> keywords) {
        // Rebuilds the layout from a new array each time, so selection flags become visible only
        // after this call.
        themeLayout.setKeywords(keywords.toArray(new UploadOptionsActivity.ThemeKeyword[keywords.size()]));

    }

    /**
     * The order here is the display order in the keyword layout; labels are passed on unchanged as
     * the theme extra.
     */
    private void initThemes() {
        themes = new ArrayList<>();


        themes.add(new ThemeKeyword("风光"));
        themes.add(new ThemeKeyword("纪实"));
        themes.add(new ThemeKeyword("静物（美食）"));
        themes.add(new ThemeKeyword("人物"));
        themes.add(new ThemeKeyword("弱光（夜景）"));
        themes.add(new ThemeKeyword("体育（交通工具）"));
        themes.add(new ThemeKeyword("建筑"));
        themes.add(new ThemeKeyword("微距"));
        themes.add(new ThemeKeyword("全景"));
        themes.add(new ThemeKeyword("动物（自然）"));
        themes.add(new ThemeKeyword("人文街拍"));

    }

    /**
     * 过滤掉已过期的比赛
     */
    public List<CampaignBean> filterAvailable(List<CampaignBean> campaigns) {
        // Returns a new list and leaves the input untouched; an empty input gives an empty result.
        List<CampaignBean> list = new ArrayList<>();


        for (CampaignBean campaign : campaigns) {
            if (!campaign.isObsoleted()) {
                list.add(campaign);
            }
        }

        return list;
    }

    /**
     * An inner, non-static class, so each instance holds its enclosing activity and can only be
     * created from an instance of it, as initThemes does.
     */
    public class ThemeKeyword implements SelectableItem {

        private String label;

        private boolean selected;

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public ThemeKeyword(String name) {

            this.label = name;
        }

        public String getLabel() {
            return label;
        }

        /**
         * The layout reads this text, which is the same label sent as the theme extra.
         */
        @Override
        public String getKeyWord() {
            return getLabel();
        }

        @Override
        public boolean isSelected() {
            return getSelected();
        }

        /**
         * Every keyword reports itself as enabled, so none is ever shown as disabled.
         */
        @Override
        public boolean isEnable() {

            return true;
        }
    }
}
