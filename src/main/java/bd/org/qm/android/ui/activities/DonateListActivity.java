/*
 * Shows the signed-in user's donations as a paged list grouped by year, but only once their
 * profile verification is approved. onCreate and pull-to-refresh both call init, which resets the
 * paging state and asks ProfileApi for the verification result. An approved user gets a fresh
 * DonationListAdapter and a request for the first page. Any other result gets a dialog that either
 * leads to ProfileVerificationActivity or closes the screen. executeDonationListCall asks for 20
 * records per page and appends them through addAll. An empty page removes the load-more listener,
 * and any API error leads to a dialog that calls App.logout and opens LauncherActivity.
 */
package bd.org.qm.android.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bd.org.qm.android.App;
import bd.org.qm.android.R;
import bd.org.qm.android.api.ProfileApi;
import bd.org.qm.android.api.dto.DonationRecord;
import bd.org.qm.android.ui.adapters.PaginationAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DonateListActivity extends AppCompatActivity {
    private static final String TAG = DonateListActivity.class.getSimpleName();

    private RecyclerView rv;
    private ProgressBar pb;
    private DonationListAdapter adapter;
    /**
     * Number of the last page requested. Because it starts at 0, the first executeDonationListCall
     * asks for page 1, and init puts it back to 0 on refresh.
     */
    private int currentPage = 0;
    /**
     * Becomes false once a page comes back empty. After that, executeDonationListCall still
     * increments currentPage but sends no request.
     */
    private boolean hasMorePage = true;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_list);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        pb = findViewById(R.id.progressBar);

        swipeRefreshLayout = findViewById(R.id.swipe_container);
        init();
        // Pull-to-refresh runs init again, which rebuilds the adapter when approved. The spinner
        // is hidden after a fixed 1900 ms delay, not when the data arrives.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            init();
            new Handler(Looper.getMainLooper()).postDelayed(() ->
                    swipeRefreshLayout.setRefreshing(false), 1900);
        });
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Your Latest Donations");
    }

    /**
     * Resets paging before the verification lookup, so a refresh starts again from page 1 with
     * hasMorePage set.
     */
    private void init() {
        currentPage = 0;
        hasMorePage = true;
        pb.setVisibility(View.VISIBLE);
        ProfileApi.getVerificationResult((result, err) -> {
            if (err != null) {
                errorAndFinish(err.getMessage());
            } else if (result.getType() == ProfileApi.VERIFICATION_TYPE.APPROVED) {
                // Requests the first page. Its callback reads the adapter field when it runs, and
                // that field is assigned a few lines below.
                executeDonationListCall();
                pb.setVisibility(View.GONE);
                adapter = new DonationListAdapter();
                // Page 1 is already on its way: no load-more until it arrives, so pages come in order.
                adapter.setLoading(true);
                // Each load-more from the adapter calls executeDonationListCall, which requests
                // the next page number.
                adapter.setOnLoadMoreListener(this::executeDonationListCall);
                adapter.setParent(rv);
                rv.setAdapter(adapter);
            } else if (result.getType() == ProfileApi.VERIFICATION_TYPE.NOT_FOUND) {
                String msg = "In order to view your contributions, your account must be verified. " +
                        "Do you want to place a verification request?";
                new AlertDialog.Builder(this).
                        setTitle("Verification Required").
                        setMessage(msg).
                        setPositiveButton("Yes", (d, _i) -> {
                            d.dismiss();
                            startActivity(new Intent(DonateListActivity.this, ProfileVerificationActivity.class));
                        }).
                        setNegativeButton("Later", (d, _i) -> {
                            d.dismiss();
                            finish();
                        }).
                        show();
            } else {
                // Any other verification type shows the status and reason from
                // getProfileVerificationStatus, and the screen closes when the dialog is
                // dismissed.
                String fmt = "Your account is not yet verified.\n\nStatus: %s, \n\nReason: %s";
                String msg = String.format(fmt, result.getProfileVerificationStatus().getStatus(),
                        result.getProfileVerificationStatus().getReason());
                new AlertDialog.Builder(this).
                        setTitle("Unverified").
                        setMessage(msg).
                        setPositiveButton("Check Later", (d, _i) -> {
                            d.dismiss();
                            finish();
                        }).
                        show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The page number is advanced before the hasMorePage check, so the first call after init
     * requests page 1 and the second requests page 2, each with a page size of 20.
     */
    private void executeDonationListCall() {
        currentPage++;
        if (hasMorePage) {
            ProfileApi.getDonations((response, err) -> {
                if (err != null) {
                    Toast.makeText(this, err.getMessage(), Toast.LENGTH_SHORT).show();
                    // An error shows both a short toast and the errorAndFinish dialog with the
                    // same message.
                    errorAndFinish(err.getMessage());
                } else {
                    List<DonationRecord> records = response.getRecords();
                    // A null or empty page ends paging. Clearing the listener drops the extra
                    // progress row from getItemCount and stops any further load-more calls, and
                    // the loading flag is left set.
                    if (records == null || records.size() == 0) {
                        Log.e(TAG, "Disabling onMoreListener");
                        hasMorePage = false;
                        adapter.setOnLoadMoreListener(null);
                    } else {
                        // A non-empty page is appended first, and then loading is cleared so that
                        // the adapter may ask for the next page.
                        adapter.addAll(response.getRecords());
                        adapter.setLoading(false);
                    }
                }
            }, 20, currentPage);
        }
    }

    /**
     * The dialog can only close through its button, which finishes this activity, calls App.logout
     * and starts LauncherActivity.
     */
    void errorAndFinish(String msg) {
        msg = String.format("We couldn't retrieve the donation list.\n\nError: %s", msg);
        new AlertDialog.Builder(this).
                setTitle("Error").
                setMessage(msg).
                setPositiveButton("Try Later", (d, _i) -> {
                    d.dismiss();
                    finish();
                    App.logout();
                    startActivity(new Intent(DonateListActivity.this, LauncherActivity.class));
                }).
                show();
    }

    /**
     * The dataset mixes String year headings and DonationRecord entries. View type VIEW_PROG (1) is
     * returned for the trailing progress row, so headings and entries use 2 and 3.
     */
    class DonationListAdapter extends PaginationAdapter {

        final static int VIEW_TYPE_HEADING = 2;
        final static int VIEW_TYPE_ENTRY = 3;

        /**
         * Holds year Strings and DonationRecords in display order. Adapter position i maps to
         * index i, and the progress row, when present, sits at position dataset.size().
         */
        final List<Object> dataset = new ArrayList<>();

        // Inserts a year heading whenever the year changes between consecutive records
        void addAll(List<DonationRecord> records) {
            Log.e(TAG, "Adapter:: adding " + records.size() + " records");
            for (DonationRecord item : records) {
                // Example: on an empty dataset, records from 2023, 2023 and 2022 give "2023", r1,
                // r2, "2022", r3. A later page that continues with 2022 records adds no new
                // heading.
                if (dataset.size() == 0) {
                    dataset.add(String.valueOf(item.getYearInt()));
                    dataset.add(item);
                } else if (((DonationRecord) dataset.get(dataset.size() - 1)).getYearInt() != item.getYearInt()) {
                    dataset.add(String.valueOf(item.getYearInt()));
                    dataset.add(item);
                } else {
                    dataset.add(item);
                }
            }

            Log.e(TAG, "Adapter:: new dataset size: " + dataset.size());
            // Refreshes every row, including the trailing progress row.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Whatever holder the PaginationAdapter base returns is kept. Only when it returns
            // null is an entry holder made for VIEW_TYPE_ENTRY, and a heading holder for any other
            // type.
            RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
            if (viewHolder == null) {
                if (viewType == VIEW_TYPE_ENTRY)
                    viewHolder = new DonationViewHolder(LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.layout_donation_record_summary, null)
                    );
                else
                    viewHolder = new DonationHeadingViewHolder(LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.layout_donation_record_item_header, null)
                    );
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ProgressViewHolder)
                ((ProgressViewHolder) holder).bind();
            else {
                Object dto = dataset.get(position);
                // A row is bound only when the dataset item and the holder type agree, as
                // getItemViewType ensures for data positions.
                if (dto instanceof String && holder instanceof DonationHeadingViewHolder)
                    ((DonationHeadingViewHolder) holder).bind((String) dto);
                else if (dto instanceof DonationRecord && holder instanceof DonationViewHolder)
                    ((DonationViewHolder) holder).bind((DonationRecord) dto);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is the progress row only while a load-more listener is set, which
            // matches the extra 1 counted in getItemCount.
            if (onLoadMoreListener != null && position + 1 == getItemCount())
                return VIEW_PROG;
            else if (dataset.get(position) instanceof String)
                return VIEW_TYPE_HEADING;
            else
                return VIEW_TYPE_ENTRY;
        }

        @Override
        public int getItemCount() {
            return dataset.size() + (onLoadMoreListener != null ? 1 : 0);
        }
    }

    class DonationViewHolder extends RecyclerView.ViewHolder {
        final TextView headlineTv;
        final TextView summaryTv;
        final TextView amountTv;
        final TextView monthTv;
        final TextView dayTv;

        public DonationViewHolder(@NonNull View itemView) {
            super(itemView);
            amountTv = itemView.findViewById(R.id.amount);
            summaryTv = itemView.findViewById(R.id.summary);
            headlineTv = itemView.findViewById(R.id.headline);
            monthTv = itemView.findViewById(R.id.month);
            dayTv = itemView.findViewById(R.id.day);
        }

        void bind(DonationRecord record) {
            headlineTv.setText(record.getFundName());
            // Shows two decimals in the device's default locale after the taka sign. For example,
            // an amount of 1500 becomes "৳ 1500.00" under an English locale.
            amountTv.setText(String.format(Locale.getDefault(), "৳ %.2f", record.getAmount()));
            summaryTv.setText(record.getBranch());
            monthTv.setText(record.getShortMonthName());
            dayTv.setText(String.valueOf(record.getDayOfMonth()));
            // The click listener is replaced on every bind, so a recycled row always opens
            // DonateDetailActivity with the record it currently shows.
            itemView.findViewById(R.id.holder).setOnClickListener(v -> DonateDetailActivity.launch(v.getContext(), record));
        }
    }

    class DonationHeadingViewHolder extends RecyclerView.ViewHolder {
        private final TextView headline;

        public DonationHeadingViewHolder(@NonNull View itemView) {
            super(itemView);
            headline = itemView.findViewById(R.id.headline);
        }

        void bind(String year) {
            headline.setText(year);
        }
    }
}
