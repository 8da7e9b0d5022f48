/*
 * Checks how the invoice screen validates a company invoice. submitCompany opens it with the
 * person-invoice extras that checkout passes, switches to a company invoice, fills in the title
 * and tax id and submits. A refused entry leaves the screen open with a tips dialog holding the
 * message, and an accepted one finishes with result code 3 and the tax id in companyString.
 */
package com.draratro.store.china.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.draratro.store.china.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderInvoiceActivityTest {

    /** The invoice screen as the checkout opens it, switched to a company invoice and submitted. */
    private static SubmitOrderInvoiceActivity submitCompany(String title, String taxId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderInvoiceActivity.class);
        intent.putExtra("invoiceString", "张三");
        intent.putExtra("companyString", "");
        intent.putExtra("contractInvoiceHead", "张三");
        SubmitOrderInvoiceActivity invoice = Robolectric.buildActivity(SubmitOrderInvoiceActivity.class, intent).setup().get();
        invoice.findViewById(R.id.llCompany).performClick();
        ((EditText) invoice.findViewById(R.id.invoiceDetail)).setText(title);
        ((EditText) invoice.findViewById(R.id.invoice_company_et)).setText(taxId);
        invoice.findViewById(R.id.invoice_btn).performClick();
        return invoice;
    }

    private static String tips() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tvTipsMessageCore)).getText().toString();
    }

    @Test
    public void taxIdMustBe15Or18Or20LettersOrDigits() {
        // Refused: 14 and 16 characters are wrong lengths, and the 18-character id fails because
        // of its hyphen.
        for (String wrong : new String[]{"12345678901234", "1234567890123456", "91110000-BCDEFGH12"}) {
            SubmitOrderInvoiceActivity invoice = submitCompany("示例（中国）有限公司", wrong);
            assertFalse(wrong, invoice.isFinishing());
            assertEquals("请输入正确的纳税人识别号", tips());
        }
        // Accepted: 15, 18 and 20 letters or digits; the lower-case id is returned upper-cased.
        for (String right : new String[]{"123456789012345", "91110000abcdefgh12", "ABCDEFGHIJ0123456789"}) {
            SubmitOrderInvoiceActivity invoice = submitCompany("示例（中国）有限公司", right);
            assertTrue(right, invoice.isFinishing());
            assertEquals(3, shadowOf(invoice).getResultCode());
            assertEquals(right.toUpperCase(), shadowOf(invoice).getResultIntent().getStringExtra("companyString"));
        }
        // An empty title is refused even with a valid tax id, and the dialog shows the
        // tips_invoice_person string.
        SubmitOrderInvoiceActivity noTitle = submitCompany("", "123456789012345");
        assertFalse(noTitle.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tips_invoice_person), tips());
    }
}
