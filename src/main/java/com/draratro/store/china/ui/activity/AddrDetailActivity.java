/*
 * Edits one address: the form is filled from an "address" extra or starts blank, and one shared
 * text watcher re-validates the form on every edit, keeping a valid flag and the first error
 * message. Region and city are picked in SelectListUtilActivity with request codes 2 and 3; their
 * display text lives in the view text and their codes in the view tags. Saving copies the form
 * into addr and adds it or edits it, depending on whether it already has an address number. After
 * add, edit, set-default or delete succeeds, addr goes back to the caller with result code 6 and
 * the screen closes.
 */
package com.draratro.store.china.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;
import com.draratro.store.china.R;
import com.draratro.store.china.rx.subscriber.ActivitySubscriber;
import com.draratro.store.china.bean.result.ResultMsgData;
import com.draratro.store.china.bean.user.address.AddAddrJson;
import com.draratro.store.china.bean.user.address.Addr;
import com.draratro.store.china.bean.user.city.City;
import com.draratro.store.china.bean.user.city.CityMasterJson;
import com.draratro.store.china.bean.user.city.Region;
import com.draratro.store.china.biz.address.AddressBiz;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.exception.ApiException;
import com.draratro.store.china.exception.ServerException;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.utils.DialogUtils;
import com.draratro.store.china.ui.widget.FreeArrowView;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 地址详情界面,用于新增、编辑和删除地址
 */ 

public class AddrDetailActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEdit;
    private EditText emailEdit;
    private EditText streetEdit;
    private EditText mobileEdit;
    private EditText postalEdit;
    private EditText stdCodeEdit;
    private EditText teleNumEdit;
    private EditText teleExtnEdit;
    private TextView regionView;
    private TextView sureView;
    private TextView cityView;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private CheckBox defaultCheckBox;
    private RoundTextView deleteButton;
    /**
     * The address being edited; loadAddress always sets it, and save, the gender listener and the
     * network callbacks all write into this same object.
     */
    private Addr addr;
    /**
     * Message for the first failed check, set by the watcher and shown when save is pressed while
     * the form is invalid.
     */
    private String errorNote;
    /**
     * Set only by the watcher; save does nothing but show errorNote while this is false.
     */
    private boolean valid = false;
    /**
     * Region list from the city master; null until loadRegions succeeds, and selectRegion uses
     * that to decide whether to open the picker or load first.
     */
    private ArrayList<Region> regions;
    /**
     * Cities of the currently matched region; set by region selection or by syncRegionSelection,
     * and null until one of those runs.
     */
    private ArrayList<City> cities;
    private AddressBiz addrService; // 操作地址
    private Dialog progressDialog; // 进度条

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: views must exist before click listeners and prefill, and
        // bindClickListeners disables delete before loadAddress may enable it again.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addrdetail);
        initViews();
        bindClickListeners();
        loadAddress();
        addrService = new AddressBiz(this);
        // Prefetches regions without opening the picker, so a later tap on region can open the
        // list at once.
        loadRegions(false);
    }

    private void initViews() {
        titleView.setTextColor(Color.WHITE);
        nameEdit = (EditText) findViewById(R.id.name);
        emailEdit = (EditText) findViewById(R.id.email);
        streetEdit = (EditText) findViewById(R.id.street);
        mobileEdit = (EditText) findViewById(R.id.mobile);
        postalEdit = (EditText) findViewById(R.id.postal);
        stdCodeEdit = (EditText) findViewById(R.id.stdCode);
        teleNumEdit = (EditText) findViewById(R.id.teleNum);
        teleExtnEdit = (EditText) findViewById(R.id.teleExtn);
        regionView = (TextView) findViewById(R.id.region);
        sureView = (TextView) findViewById(R.id.tvSure);
        cityView = (TextView) findViewById(R.id.city);
        maleRadio = (RadioButton) findViewById(R.id.rbMale);
        defaultCheckBox = (CheckBox) findViewById(R.id.cbDefault);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        FreeArrowView goBack = (FreeArrowView) findViewById(R.id.goBackIcon);
        goBack.setArrowColor(getResources().getColor(R.color.white));
        // This is checked before the group listener is attached at the next steps, because addr is
        // still null here and the listener writes into it.
        maleRadio.setChecked(true);
        femaleRadio = (RadioButton) findViewById(R.id.rvFmale);
        deleteButton = (RoundTextView) findViewById(R.id.tvBtnRight);

        // Watchers are attached before loadAddress fills the fields, so that prefill already runs
        // validation and sets valid and errorNote.
        bindTextWatchers();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps addr's gender in step with the radio group as the user toggles it.
                if (checkedId == maleRadio.getId()) {
                    addr.setGender("M");
                } else {
                    addr.setGender("F");
                }
            }
        });
    }


    /**
     * Region and city views are watched too, so choosing from the picker re-validates; the
     * optional phone fields are not watched because no check covers them.
     */
    private void bindTextWatchers() {
        nameEdit.addTextChangedListener(watcher);
        emailEdit.addTextChangedListener(watcher);
        streetEdit.addTextChangedListener(watcher);
        mobileEdit.addTextChangedListener(watcher);
        postalEdit.addTextChangedListener(watcher);
        cityView.addTextChangedListener(watcher);
        regionView.addTextChangedListener(watcher);
    }

    /**
     * 从界面参数中获取地址,如果参数无效则新建一个用于编辑界面的地址对象
     */
    private void loadAddress() {
        Intent intent = getIntent();
        if (intent != null) {
            // An existing address is passed as a serializable "address" extra; when it is absent,
            // the else branches create a new one.
            addr = (Addr) intent.getSerializableExtra("address");
            if (addr != null) {
                nameEdit.setText(addr.getRealName());
                emailEdit.setText(addr.getEmailAddr());
                streetEdit.setText(addr.getStreet());
                mobileEdit.setText(addr.getMobNumber());
                postalEdit.setText(addr.getPostalCode());
                stdCodeEdit.setText(addr.getStdCodeOne());
                teleNumEdit.setText(addr.getTeleNumbOne());
                teleExtnEdit.setText(addr.getTeleExtnOne());
                // An existing address shows the default box checked and locked; only addAddress
                // reads this box, so it has no effect on an edit.
                defaultCheckBox.setChecked(true);
                defaultCheckBox.setClickable(false);
                // Delete is offered only for a non-default address, e.g. a default flag of "Y"
                // leaves the button unclickable.
                if (!"Y".equals(addr.getDefaultFlag())) {
                    deleteButton.setText(R.string.delete);
                    deleteButton.setClickable(true);
                } else {
                    deleteButton.setClickable(false);
                }
                if ("M".equals(addr.getGender())) {
                    maleRadio.setChecked(true);
                } else {
                    femaleRadio.setChecked(true);
                }
                regionView.setText(addr.getRegionString()); // 省的中文
                regionView.setTag(addr.getRegion());        // 作为value缓存省的id
                cityView.setText(addr.getCityString());     // 市的中文
                cityView.setTag(addr.getCity());            // 作为value缓存市的id
            } else {
                // A new Addr has no address number, which later makes save choose addAddress over
                // editAddress.
                addr = new Addr();
                // Setting the text runs the watcher, so errorNote holds the first missing-field
                // message before any save attempt.
                nameEdit.setText("");
            }
        } else {
            addr = new Addr();
            // Same fallback as above, for when the screen was started without an intent.
            nameEdit.setText("");
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        regionView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // setOnClickListener makes it clickable; loadAddress enables it for a non-default address only
        deleteButton.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region:
                selectRegion();
                break;
            case R.id.city:
                selectCity();
                break;
            case R.id.tvSure:
                save();
                break;
            case R.id.tvBtnRight:
                // 删除按钮
                deleteAddress(addr.getAddrNumber());
                break;
            default:
                break;
        }
    }

    private void selectRegion() {
        // If regions are not loaded yet, they are fetched with isContinue set, and the picker
        // opens once they arrive.
        if (regions != null) {
            Intent intent = new Intent(this, SelectListUtilActivity.class);
            intent.putExtra("selectList", regions);
            startActivityForResult(intent, 2);
        } else {
            loadRegions(true);
        }

    }

    /**
     * 城市列表可用后才可选择市
     */
    private void selectCity() {
        // cities is filled only after a region is known, either from the picker or from
        // syncRegionSelection matching the prefilled region tag.
        if (cities != null) {
            Intent intent = new Intent(this, SelectListUtilActivity.class);
            intent.putExtra("selectList", cities);
            startActivityForResult(intent, 3);
        } else {
            ToastUtils.show(R.string.addrdetail_citynote);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a returned intent that carries a "selection" changes the form; the result code is
        // not checked.
        if (data != null) {
            switch (requestCode) {
                case 2:
                    // 界面返回根据返回的参数设置同步数据
                    Region region = (Region) data.getSerializableExtra("selection");
                    if (region != null) {
                        regionView.setText(region.getRegionText());
                        regionView.setTag(region.getRegionCode());
                        // A new region invalidates the old city: the text goes back to the
                        // placeholder, which the watcher treats as no city, and the tag is
                        // cleared.
                        cityView.setText(R.string.addrdetail_citydefault);
                        cityView.setTag(null);
                        cities = region.getCity();
                        syncRegionSelection();
                    }
                    break;
                case 3:
                    City city = (City) data.getSerializableExtra("selection");
                    if (city != null) {
                        cityView.setText(city.getCityText());
                        cityView.setTag(city.getCityCode());
                        // Re-marks the selected flags so the next picker launch highlights the
                        // current choice.
                        syncRegionSelection();
                    }
                    break;
            }
        }
    }

    private void save() {
        if (!valid) {
            ToastUtils.show(errorNote);
        } else {
            // Reached only when the watcher's last pass succeeded, so every required field here
            // has passed its format check.
            addr.setRealName(nameEdit.getText().toString());
            if (maleRadio.isChecked()) {
                addr.setGender("M");
            } else {
                addr.setGender("F");
            }
            addr.setGender(maleRadio.isChecked() ? "M" : "F");
            addr.setEmailAddr(emailEdit.getText().toString());
            // Tags hold the region and city codes set in loadAddress or onActivityResult; the view
            // text holds only the display names.
            addr.setRegion((String) regionView.getTag());
            addr.setRegionString(regionView.getText().toString());
            addr.setCity((String) cityView.getTag());
            addr.setCityString(cityView.getText().toString());
            // The optional street and phone fields are stored as "" when they are blank.
            if (!StringUtils.isEmpty(streetEdit.getText().toString())) {
                addr.setStreet(streetEdit.getText().toString());
            } else {
                addr.setStreet("");
            }
            addr.setMobNumber(mobileEdit.getText().toString());
            addr.setPostalCode(postalEdit.getText().toString());

            if (!StringUtils.isEmpty(stdCodeEdit.getText().toString())) {
                addr.setStdCodeOne(stdCodeEdit.getText().toString());
            } else {
                addr.setStdCodeOne("");
            }

            if (!StringUtils.isEmpty(teleNumEdit.getText().toString())) {
                addr.setTeleNumbOne(teleNumEdit.getText().toString());
            } else {
                addr.setTeleNumbOne("");
            }

            if (!StringUtils.isEmpty(teleExtnEdit.getText().toString())) {
                addr.setTeleExtnOne(teleExtnEdit.getText().toString());
            } else {
                addr.setTeleExtnOne("");
            }

            // An empty address number means the address was never saved, so it is created;
            // otherwise the existing record is updated.
            if (StringUtils.isEmpty(addr.getAddrNumber())) {
                addAddress(addr);
            } else {
                editAddress(addr);
            }
        }
    }

    // 校验输入,记录第一条错误提示
    private TextWatcher watcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // The checks run in a fixed order and stop at the first failure; for example, an empty
        // name reports the name message even when the email is also bad.
        public void afterTextChanged(Editable s) {
            valid = false;
            if (StringUtils.isEmpty(nameEdit.getText().toString())) {
                errorNote = getString(R.string.addrdetail_notename);
            } else if (!StringUtils.isValidName(nameEdit.getText().toString())) {
                errorNote = getString(R.string.addrdetail_noterealname);
            } else if (StringUtils.isEmpty(emailEdit.getText().toString())) {
                errorNote = getString(R.string.addrdetail_notemail);
            } else if (!StringUtils.isEmail(emailEdit.getText().toString())) {
                errorNote = getString(R.string.addrdetail_noterealmail);
            } else if (StringUtils.isEmpty(regionView.getText().toString())) {
                errorNote = getString(R.string.addrdetail_noteregion);
            } else if (StringUtils.isEmpty(cityView.getText().toString())
                    || getResources().getString(R.string.addrdetail_citydefault).equals(
                    cityView.getText().toString())) {
                errorNote = getString(R.string.addrdetail_notecity);
            } else if (StringUtils.isEmpty(streetEdit.getText().toString())) {
                errorNote = getString(R.string.addrdetail_notestreet);
            } else if (StringUtils.isEmpty(mobileEdit.getText().toString())) {
                errorNote = getString(R.string.addrdetail_notemobile);
            } else if (!StringUtils.isMobile(mobileEdit.getText().toString())) {
                errorNote = getString(R.string.addrdetail_noterealmobile);
            } else if (StringUtils.isEmpty(postalEdit.getText().toString())) {
                errorNote = getString(R.string.addrdetail_notepostal);
            } else if (!StringUtils.isPostalCode(postalEdit.getText().toString())) {
                errorNote = getString(R.string.addrdetail_noterealpostal);
            } else {
                valid = true;
            }
            // The save button's colour shows the current validity state.
            sureView.setBackgroundColor(valid ? getResources().getColor(
                    R.color.p_detail_mark_color1) : getResources().getColor(
                    R.color.p_detail_mark_color3));
        }
    };

    /**
     * 加载区域和市
     */
    private void loadRegions(final boolean isContinue) {
        // This dialog is local to the call, separate from progressDialog, and is dismissed on both
        // success and error.
        final Dialog dialog = DialogUtils.showLoadingDialog(this);
        UserManager.getInstance().getCityMaster()
                .subscribe(new ActivitySubscriber(this, new Intent()) {
            @Override
            public void onNext(Object result) {
                handleRegions((CityMasterJson) result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dialog.dismiss();
            }

            public void handleRegions(CityMasterJson cityMasterJson) {
                dialog.dismiss();
                // Replaces any earlier list, then re-marks the region and city matching the
                // current tags; this is how a prefilled address gets its cities list.
                regions = cityMasterJson.getResultData().getRegion();
                syncRegionSelection();
                // isContinue is true only when the user tapped region before the data was ready,
                // so the picker then opens automatically.
                if (isContinue) {
                    // 加载完成后如果需要响应用户,可以做后续操作,否则只保存数据
                    selectRegion();
                }
            }
        });
    }

    /**
     * 同步区域和城市的选择状态
     */
    private void syncRegionSelection() {
        // Marks the region whose code equals the region tag, loads that region's cities, and marks
        // the city matching the city tag; all others are cleared.
        for (Region region : regions) {
            if (region.getRegionCode().equals(regionView.getTag())) {
                region.setSelect(true);
                cities = region.getCity();
                for (City city : cities) {
                    if (city.getCityCode().equals(cityView.getTag())) {
                        city.setSelect(true);
                    } else {
                        city.setSelect(false);
                    }
                }
            } else {
                region.setSelect(false);
            }
        }
    }

    private void finishWithResult() {
        // The result is written into the launching intent with code 6, and AddrListActivity
        // reloads its list only for that code.
        Intent intent = getIntent();
        LogUtil.log(addr.toString());
        if (intent != null) {
            intent.putExtra("address", addr);
            setResult(6, intent);
        }
        finish();
    }

    private void showProgress() {
        // Each call replaces the field, and every request callback below dismisses whichever
        // dialog was shown last.
        progressDialog = DialogUtils.showLoadingDialog(this);
    }

    private void addAddress(Addr addr) {
        showProgress();
        addrService.addAddress(addr.getRealName(), addr.getGender(), addr.getEmailAddr(),
                addr.getRegion(),
                addr.getCity(), addr.getStreet(), addr.getPostalCode(), addr.getStdCodeOne(),
                addr.getTeleNumbOne(), addr.getTeleExtnOne(), addr.getMobNumber())
                .subscribe(new ActivitySubscriber(this, new Intent()) {
            @Override
            public void onNext(Object result) {
                handleAddResult((AddAddrJson) result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressDialog.dismiss();
                // Server and API errors show their own message, network or HTTP failures show a
                // generic network text, and anything else shows an unknown-error text.
                if (e instanceof ServerException) {
                    ToastUtils.showError(e.getMessage());
                } else if (e instanceof ApiException) {
                    ToastUtils.showError(e.getMessage());
                } else if (e instanceof IOException || e instanceof HttpException) {
                    ToastUtils.showError(R.string.net_error);
                } else {
                    ToastUtils.showError(R.string.unknow_error);
                }
            }

            public void handleAddResult(AddAddrJson addAddrJson) {
                progressDialog.dismiss();
                // The number assigned by the server is stored, so the returned addr identifies the
                // new record.
                addr.setAddrNumber(addAddrJson.getResultData().getAddrNumber());
                ToastUtils.show(R.string.addrlist_addaddr_success);
                // When the default box is checked, the set-default call runs next and closes the
                // screen itself; otherwise the screen closes now.
                if (defaultCheckBox.isChecked()) {
                    setDefaultAddress(addAddrJson.getResultData().getAddrNumber());
                } else {
                    finishWithResult();
                }
            }
        });
    }

    private void editAddress(Addr addr) {
        showProgress();
        addrService.editAddress(addr.getAddrNumber(), addr.getRealName(), addr.getGender(),
                addr.getEmailAddr(), addr.getRegion(), addr.getCity(), addr.getStreet(),
                addr.getPostalCode(), addr.getStdCodeOne(), addr.getTeleNumbOne(),
                addr.getTeleExtnOne(), addr.getMobNumber()).subscribe(new ActivitySubscriber(this, new Intent())
        {
            @Override
            public void onNext(Object result) {
                handleEditResult((ResultMsgData) result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressDialog.dismiss();
            }

            // A successful edit returns the updated addr to the caller.
            public void handleEditResult(ResultMsgData addrResult) {
                progressDialog.dismiss();

                ToastUtils.show(R.string.addrlist_editaddr_success);
                finishWithResult();
            }
        });
    }

    /**
     * Used only after adding an address; the screen closes only after this second request
     * succeeds.
     */
    private void setDefaultAddress(String addrNumber) {
        showProgress();
        addrService.setDefaultAddress(addrNumber).subscribe(new ActivitySubscriber(this, new Intent()) {
            @Override
            public void onNext(Object result) {
                handleDefaultResult((ResultMsgData) result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressDialog.dismiss();
            }

            public void handleDefaultResult(ResultMsgData addrResult) {
                progressDialog.dismiss();

                ToastUtils.show(R.string.addrlist_setdefaultsuccess);
                finishWithResult();
            }
        });
    }

    /**
     * On success the deleted addr is still returned with code 6, which makes the list screen
     * reload.
     */
    private void deleteAddress(String addrNumber) {
        showProgress();
        addrService.deleteAddress(addrNumber).subscribe(new ActivitySubscriber(this, new Intent()) {
            @Override
            public void onNext(Object result) {
                handleDeleteResult((ResultMsgData) result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressDialog.dismiss();
            }

            public void handleDeleteResult(ResultMsgData addrResult) {
                progressDialog.dismiss();

                ToastUtils.show(R.string.addrlist_deletesuccess);
                finishWithResult();
            }
        });
    }
}
