/*
 * Shows a vertical list whose content comes from a ContentGroupAdapter given a fixed list of
 * Retrofit calls. createCalls builds two calls, and neither is started here. The first asks for
 * the 10 latest contents with the default query. The second asks for 3 with a single "feelings"
 * query. The adapter receives them in that order.
 */
package bd.org.qm.android.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.android.R;
import bd.org.qm.android.api.QuantumApi;
import bd.org.qm.android.models.WebResponse;
import bd.org.qm.android.ui.adapters.ContentGroupAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DynamicActivity extends AppCompatActivity {
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        recyclerView.setAdapter(new ContentGroupAdapter<>(createCalls()));
    }


    private List<Call<WebResponse>> createCalls() {
        List<Call<WebResponse>> calls = new ArrayList<>();
        calls.add(QuantumApi.getPipe().getLatestContents(QuantumApi.createDefault(), 10));
        calls.add(QuantumApi.getPipe().getLatestContents(QuantumApi.createSingle("feelings"), 3));
        return calls;
    }

}
