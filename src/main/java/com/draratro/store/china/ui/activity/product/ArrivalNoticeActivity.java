/*
 * Shows a product's name and image taken from the launching Intent, and on confirm registers the
 * current user for an arrival notice on that product. The button first runs the user manager's
 * login check. Only when that emits a value does registerArrivalNotice send the user id and the
 * product code from the "noticeEightD" extra. The server's first result message is then shown as a
 * toast.
 */
package com.draratro.store.china.ui.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.bean.product.ArrivalNoticeBean;
import com.draratro.store.china.bean.user.login.LoginResult;
import com.draratro.store.china.biz.product.ProductBiz;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.ui.utils.ImageLoader;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.rx.subscriber.ActivitySubscriber;
import com.draratro.store.china.rx.subscriber.PermissionSubscriber;
import com.draratro.store.china.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 到货通知
 */
public class ArrivalNoticeActivity extends BaseActivity {


    private Button sureButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrivalnotice);
        initViews();
        setSureClickListener();

    }

    private void initViews() {
        TextView tvNoticeProductName = (TextView) findViewById(R.id.tvNoticeProductName);
        ImageView ivNoticeProductImg = (ImageView) findViewById(R.id.ivNoticeProductImg);
        sureButton = (Button) findViewById(R.id.btnSure);
        tvNoticeProductName.setText(getIntent().getStringExtra("noticeName"));
        // A missing or empty image URL shows the placeholder drawable instead of starting a load.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("noticeImgUrl"))) {
            ImageLoader.loadImage(this, getIntent().getStringExtra("noticeImgUrl"), ivNoticeProductImg);
        } else {
            ivNoticeProductImg.setImageResource(R.drawable.image_loading_placeholder);
        }
    }

    private void setSureClickListener() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap starts a new login check and subscription. Errors are passed to the
                // subscriber's default handling first and then shown as a toast with the exception
                // message.
                UserManager.getInstance().checkLogin().subscribe(new ActivitySubscriber(ArrivalNoticeActivity.this, new Intent()) {

                    @Override
                    public void onNext(Object o) {
                        onLoginChecked((LoginResult) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.show(e.getMessage());
                    }

                    // Registration depends only on onNext being reached; no field of the login
                    // result is checked before the request is sent.
                    public void onLoginChecked (LoginResult loginResult){
                        registerArrivalNotice();
                    }
                });
            }
        });
    }



    void registerArrivalNotice() {
        ProductBiz productBiz = new ProductBiz(this);
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppConfig.getUserId());
        // The server expects the product under the "product8D" key, while the caller supplies it
        // as the "noticeEightD" extra.
        params.put("product8D", getIntent().getExtras().getString("noticeEightD"));
        productBiz.registerArrivalNotice(params).subscribe(new PermissionSubscriber() {

            @Override
            public void onNext(Object o) {
                showResultMsg((ArrivalNoticeBean) o);
            }

            public void showResultMsg (ArrivalNoticeBean arrivalNoticeBean){
                // Only the first message in the result list is shown, even when the server returns
                // several.
                ToastUtils.show(arrivalNoticeBean.getResultMsg().get(0).getMessage());
            }
        });
    }
}
