/*
 * Lists contact addresses fetched with QuantumApi's getContacts, with a button that switches
 * between the bn and en languages and a search box that filters the list. bindAddressListView
 * fetches for currentLang and keeps the full response in contactListResponse. openSearch filters
 * that response on each keystroke and installs a new AddressAdapter. Each row shows a title and a
 * call button for the first mobile number, and tapping the row opens AddressDetailActivity. Back
 * clears a non-empty search before leaving.
 */
package bd.org.qm.android.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.android.R;
import bd.org.qm.android.api.QuantumApi;
import bd.org.qm.android.api.QuantumApi.ContactListResponse;
import bd.org.qm.android.models.QuantumAddress;
import bd.org.qm.android.ui.ImageTextHorizontalButton;
import bd.org.qm.android.ui.adapters.PhoneNumberAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindUsActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private EditText editTextSearch;
    /**
     * Last successful, unfiltered response, and the base for every search.
     */
    private ContactListResponse contactListResponse;

    private QuantumApi.Lang currentLang = QuantumApi.Lang.bn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_us);
        editTextSearch = findViewById(R.id.content_main_editText_search);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters the full list again from scratch.
                openSearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        bindAddressListView();
        findViewById(R.id.btn_lang).setOnClickListener(v -> {
            // Switching language fetches the list again. When it arrives it is shown unfiltered,
            // even if search text is still present.
            currentLang = (currentLang == QuantumApi.Lang.bn) ? QuantumApi.Lang.en : QuantumApi.Lang.bn;
            bindAddressListView();
        });
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }


    void openSearch(String searchStr) {
        // Nothing to filter until the contact list has been loaded
        if (contactListResponse == null) return;
        // An empty search restores the full list.
        if (TextUtils.isEmpty(searchStr)) {
            recyclerView.setAdapter(new AddressAdapter(contactListResponse));
        } else {
            ArrayList<QuantumAddress> addressList = new ArrayList<>();
            // Example: typing "center" keeps every address whose title or email contains "center",
            // "Center" or "CENTER".
            for (QuantumAddress item : contactListResponse.getData())
                if (contains(item, searchStr)) addressList.add(item);
            // Filtered items are wrapped in a new response, so AddressAdapter takes the full list
            // and a filtered list in the same way.
            QuantumApi.ContactListResponse response = new QuantumApi.ContactListResponse();
            response.setData(addressList);
            recyclerView.setAdapter(new AddressAdapter(response));
        }
    }

    /**
     * A null or empty title or email never matches. Both sides are lower-cased with the default
     * locale before the substring test.
     */
    private boolean contains(QuantumAddress item, String subject) {
        boolean titleMatches = false, emailMatches = false;

        if (!TextUtils.isEmpty(item.getTitle()))
            titleMatches = item.getTitle().toLowerCase().contains(subject.toLowerCase());
        if (!TextUtils.isEmpty(item.getEmail()))
            emailMatches = item.getEmail().toLowerCase().contains(subject.toLowerCase());
        return titleMatches || emailMatches;

    }

    private void bindAddressListView() {
        QuantumApi.getPipe().getContacts(currentLang).enqueue(new Callback<ContactListResponse>() {
            @Override
            public void onResponse(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                // A non-success status has no body; the list shown stays.
                if (response.body() == null) return;
                contactListResponse = response.body();
                recyclerView.setAdapter(new AddressAdapter(response.body()));
            }

            // A network failure is ignored, so the current list stays.
            @Override
            public void onFailure(Call<ContactListResponse> call, Throwable t) {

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

    @Override
    public void onBackPressed() {
        // With search text present, back only clears it, which runs openSearch with "" and
        // restores the full list. Only a second back leaves the screen.
        try {
            if (editTextSearch.getText().toString().length() > 0) {
                editTextSearch.setText("");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }


    class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {
        final ContactListResponse response;

        AddressAdapter(ContactListResponse response) {
            this.response = response;
        }

        @NonNull
        @Override
        public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_summary, null));
        }

        @Override
        public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
            holder.bind(response.getData().get(position));
        }

        @Override
        public int getItemCount() {
            return response.getData().size();
        }
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageTextHorizontalButton call;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            call = itemView.findViewById(R.id.call);
        }

        void bind(QuantumAddress address) {
            title.setText(address.getTitle());
            // The call button appears only when the mobile field splits into at least one number,
            // and it dials the first one. INVISIBLE keeps the button's space in the row layout.
            String[] numbers = PhoneNumberAdapter.splitNumberList(address.getMobile());
            if (numbers.length > 0) {
                call.setVisibility(View.VISIBLE);
                call.setOnClickListener(v -> PhoneNumberAdapter.openPhone(itemView.getContext(), new PhoneNumberAdapter.PhoneNumber(numbers[0], false, PhoneNumberAdapter.NumberType.PHONE)));
            } else {
                call.setVisibility(View.INVISIBLE);
            }

            // Tapping the row opens AddressDetailActivity for that address.
            itemView.findViewById(R.id.holder).setOnClickListener(v -> AddressDetailActivity.open(v.getContext(), address));
        }
    }


}
