/*
 * Lets the user choose a personal or company invoice, enter the invoice title and, for a company,
 * a tax number, then hands the values back to the screen that opened it. onCreate finds the views,
 * pre-fills them from the launching Intent's "invoiceString" and "companyString" extras, and only
 * then attaches the click listeners, since both later steps use the fields set by initViews. The
 * chosen kind is held by the visibility of companyLayout, which applyInvoiceState sets and
 * isCompanyInvoice reads. Results go back with code 3 on the launching Intent itself, so extras
 * the caller sent stay on it unless overwritten.
 */
package com.draratro.store.china.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundEditText;
import com.draratro.store.china.R;
import com.draratro.store.china.common.CompanyInputTransformation;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.dialog.TipsDialog;
import com.draratro.store.china.ui.widget.FreeArrowView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 下单选择发票
 */
public class SubmitOrderInvoiceActivity extends BaseActivity {

    private ImageView invoiceUserIcon;
    /**
     * Its visibility is the selected invoice kind: VISIBLE means company, GONE means personal.
     */
    private LinearLayout companyLayout;
    private ImageView invoiceCompanyIcon;
    private TextView rightButtonText;
    private Button invoiceBtn;
    TextView invoiceNotesView;
    private RoundEditText invoiceDetailEt;
    private RoundEditText invoiceCompanyEt;
    /**
     * Set to 1 when the personal tab is tapped and to 2 for the company tab.
     */
    int invoiceType;
    private LinearLayout personLayout;
    private LinearLayout companyTabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitorder_invoice);

        Intent intent = getIntent();
        initViews();
        fillFromIntent(intent);
        bindClickListeners();
    }

    /**
     * bind several click listeners
     */
    private void bindClickListeners() {
        // An empty title closes the screen without setting a result; otherwise only the title is
        // written back, with code 3, and companyString keeps whatever value the launching Intent
        // carried.
        rightButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                String invoiceString = invoiceDetailEt.getText().toString();
                if (StringUtils.isEmpty(invoiceString)) {
                    finish();
                } else {
                    intent.putExtra("invoiceString", invoiceString);
                    setResult(3, intent);
                    finish();
                }
            }
        });

        personLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoiceNotesView.setText(getResources().getString(R.string.submitorder_detail_invoice_notes1));
                // Of the three setText calls on the title field here, the last one decides what is
                // shown, so the field ends up holding the contractInvoiceHead extra, or empty text
                // if that extra is absent.
                invoiceDetailEt.setText(getIntent().getStringExtra("invoiceString"));
                applyInvoiceState(R.drawable.radio_select, R.drawable.radio_unselect, View.GONE, "请输入发票抬头");
                invoiceType = 1;
                invoiceDetailEt.setText(getIntent().getStringExtra("invoiceString"));
                invoiceDetailEt.setText(getIntent().getStringExtra("contractInvoiceHead"));
                // 清空公司及纳税人号码
                invoiceCompanyEt.setText("");
            }
        });
        companyTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoiceNotesView.setText(getResources().getString(R.string.submitorder_detail_invoice_notes3));
                // The caller's title is restored only when the caller also sent a company tax
                // number, so a personal title is not carried into company mode.
                if (StringUtils.isEmpty(getIntent().getStringExtra("companyString"))) {
                    invoiceDetailEt.setText("");
                } else {
                    invoiceDetailEt.setText(getIntent().getStringExtra("invoiceString"));
                }

                applyInvoiceState(R.drawable.radio_unselect, R.drawable.radio_select, View.VISIBLE, "请输入公司抬头");
                invoiceType = 2;
                invoiceCompanyEt.setText(getIntent().getStringExtra("companyString"));
            }
        });
        // The checks run in order and stop at the first failure: empty title, then an empty tax
        // number in company mode, then a tax number that fails isValidTaxId. In personal mode
        // companyString is returned as an empty string, so the caller drops any tax number it held
        // before.
        invoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                String invoiceString = invoiceDetailEt.getText().toString();
                // The tax number is upper-cased before it is checked and returned, so
                // "abcde12345abcde" is accepted and sent back as "ABCDE12345ABCDE".
                String companyString = invoiceCompanyEt.getText().toString().toUpperCase();

                if (StringUtils.isEmpty(invoiceString)) {
                    showTips(getResources().getString(R.string.tips_invoice_person));
                } else if (isCompanyInvoice() && StringUtils.isEmpty(companyString)) {
                    showTips(getResources().getString(R.string.tips_invoice_company));
                } else if (isCompanyInvoice() && !StringUtils.isEmpty(companyString) && !isValidTaxId(invoiceCompanyEt.getText().toString().toUpperCase())) {
                    LogUtil.debug("+++++", invoiceCompanyEt.getText().toString().toUpperCase());
                    showTips("请输入正确的纳税人识别号");
                } else {
                    intent.putExtra("invoiceString", invoiceString);
                    if (isCompanyInvoice()) {
                        intent.putExtra("companyString", companyString);
                    } else {
                        intent.putExtra("companyString", "");
                    }
                    setResult(3, intent);
                    finish();
                }
            }
        });
    }

    /**
     * True only after applyInvoiceState has shown the company section.
     */
    private boolean isCompanyInvoice() {
        return companyLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * init all views
     */
    private void initViews() {
        titleView.setTextColor(getResources().getColor(R.color.white));
        // 箭头颜色
        FreeArrowView freeArrowView = (FreeArrowView) findViewById(R.id.goBackIcon);
        freeArrowView.setArrowColor(ResourcesCompat.getColor(getResources(), R.color.backArrowColorLight, null));
        rightButtonText = (TextView) findViewById(R.id.tvBtnRight);
        invoiceNotesView = (TextView) findViewById(R.id.invoiceNotes);
        invoiceDetailEt = (RoundEditText) findViewById(R.id.invoiceDetail);
        invoiceCompanyEt = (RoundEditText) findViewById(R.id.invoice_company_et);
        invoiceUserIcon = (ImageView) findViewById(R.id.invoice_user);
        invoiceCompanyIcon = (ImageView) findViewById(R.id.invoice_company);
        companyLayout = (LinearLayout) findViewById(R.id.invoice_company_ll);

        personLayout = (LinearLayout) findViewById(R.id.llPerson);
        companyTabLayout = (LinearLayout) findViewById(R.id.llCompany);
        invoiceBtn = (Button) findViewById(R.id.invoice_btn);

        // Personal is the radio shown as selected until fillFromIntent or a tab tap changes it.
        invoiceUserIcon.setImageResource(R.drawable.radio_select);
        rightButtonText.setVisibility(View.GONE);
        // A TransformationMethod only changes how the text is displayed, not the stored text,
        // which is why the button handler upper-cases the tax number itself.
        invoiceCompanyEt.setTransformationMethod(new CompanyInputTransformation());
    }

    /**
     * fill data from intent extras
     */
    private void fillFromIntent(Intent intent) {
        rightButtonText.setText(R.string.sure);
        String invoiceString = intent.getStringExtra("invoiceString");
        String invoiceCode = intent.getStringExtra("companyString");
        // With a title from the caller, the cursor is put at its end. Both branches below hide the
        // company section and differ only in the hint text.
        if (!StringUtils.isEmpty(invoiceString)) {
            invoiceDetailEt.setText(invoiceString);
            invoiceDetailEt.setSelection(invoiceString.length());
            if (companyLayout.getVisibility() == View.VISIBLE) {
                applyInvoiceState(R.drawable.radio_select, R.drawable.radio_unselect, View.GONE, "请输入公司抬头");
            } else {
                applyInvoiceState(R.drawable.radio_select, R.drawable.radio_unselect, View.GONE, "请输入发票抬头");
            }
        }
        // A non-empty tax number overrides the step above and switches to company mode. For
        // example, invoiceString "X" with companyString "123" ends with the company radio
        // selected, "123" in the tax field and the hint "请输入公司税号".
        if (!StringUtils.isEmpty(invoiceCode)) {
            invoiceCompanyEt.setVisibility(View.VISIBLE);
            invoiceCompanyEt.setText(invoiceCode);
            applyInvoiceState(R.drawable.radio_unselect, R.drawable.radio_select, View.VISIBLE, "请输入公司税号");
        }
    }

    void showTips(String msg) {
        TipsDialog tipsDialog = new TipsDialog(SubmitOrderInvoiceActivity.this, msg);
        tipsDialog.show();
    }

    /**
     * Sets both radio icons, the company section's visibility and the title hint together; the
     * visibility passed here is what later decides whether the tax number is validated and
     * returned.
     */
    private void applyInvoiceState(int userIcon, int companyIcon, int companyVisibility, String hint) {
        invoiceUserIcon.setImageResource(userIcon);
        invoiceCompanyIcon.setImageResource(companyIcon);
        companyLayout.setVisibility(companyVisibility);
        invoiceDetailEt.setHint(hint);
    }

    /*
     * 校验纳税人识别号是否合法
     */
    private boolean isValidTaxId(String taxId){
        //纳税人识别号，规则是15位数字，15为字母或数字，18位数字，18位数字或字母，20位数字，20位字母或数字，这里采用正则表达式验证
        Pattern pattern = Pattern.compile("^[A-Z0-9]{15,15}$|^[A-Z0-9]{18,18}$|^[A-Z0-9]{20,20}$");
        // The pattern must match the whole string and only accepts upper-case letters and digits
        // of length exactly 15, 18 or 20. For example "ABCDE12345ABCDE" (15 characters) passes,
        // while a 16-character value or one with lower-case letters fails.
        Matcher matcher = pattern.matcher(taxId);

        return matcher.matches();
    }



}
