/*
 * Shows the fields of one DonationRecord, each in its own UserDataFieldView, with the record
 * handed over by launch(). onCreate formats the receipt number and the amount and writes every
 * field through attachText. The up arrow finishes the screen.
 */
package bd.org.qm.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import bd.org.qm.android.R;
import bd.org.qm.android.api.dto.DonationRecord;
import bd.org.qm.android.ui.UserDataFieldView;

import com.google.gson.Gson;

import java.util.Locale;

public class DonateDetailActivity extends AppCompatActivity {

    private static final String KEY_RECORD = "record";

    /**
     * Set by launch() before the activity starts. onCreate reads the record last given to
     * launch(), or the one the intent carries once the process was ended and the screen recreated.
     */
    static DonationRecord record;

    public static void launch(Context context, DonationRecord record) {
        DonateDetailActivity.record = record;
        Intent intent = new Intent(context, DonateDetailActivity.class);
        intent.putExtra(KEY_RECORD, new Gson().toJson(record));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_detail);
        // A non-null static record is used as it is. A null one is rebuilt from the JSON extra
        // that launch() writes.
        if (record == null) record = new Gson().fromJson(getIntent().getStringExtra(KEY_RECORD), DonationRecord.class);
        attachText(R.id.dnt_receipt_no, String.valueOf(record.getReceiptNumber()));
        // Two decimals in the device locale: 1500.5 shows as "BDT 1500.50" where the decimal
        // separator is a dot, and with a comma where the locale uses one.
        String amount = String.format(Locale.getDefault(), "BDT %.2f", record.getAmount());
        attachText(R.id.dnt_amount, amount);
        attachText(R.id.dnt_branch, record.getBranch());
        attachText(R.id.dnt_fund_name, record.getFundName());
        attachText(R.id.dnt_donor_name, record.getDonorName());
        attachText(R.id.dnt_submit_date, record.getNormalizedDate());
        attachText(R.id.dnt_trx_mobile, record.getTransactionMobile());
        attachText(R.id.dnt_cheque_draft_trx_no, record.getChequeDraftTrxNo());
        attachText(R.id.dnt_cheque_draft_trx_date, record.getChequeDraftTrxDate());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    /**
     * UserDataFieldView.setText turns a null or empty value into "-", so missing record fields
     * show a dash. The edit label is cleared on every row.
     */
    void attachText(int id, String text) {
        UserDataFieldView fieldView = findViewById(id);
        fieldView.setText(text);
        fieldView.setEditText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            DonateDetailActivity.this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
