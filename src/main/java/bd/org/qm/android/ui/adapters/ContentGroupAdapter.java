/*
 * One row per Retrofit call: each call is enqueued the first time its row binds. A successful body
 * is cached by position, and notifyItemChanged then rebinds the row. Rows whose call is still
 * pending or has failed are bound with null once the call has been enqueued.
 */
package bd.org.qm.android.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.android.R;
import bd.org.qm.android.models.WebResponse;
import bd.org.qm.android.ui.ContentGroupHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContentGroupAdapter<T extends WebResponse> extends RecyclerView.Adapter<ContentGroupHolder<T>> {

    final List<Call<T>> callList;
    final List<T> responseList;

    public ContentGroupAdapter(List<Call<T>> callList) {
        this.callList = callList;
        // Filled with one null per call so that set(position, …) is valid for every position; a
        // null slot means no body yet.
        this.responseList = new ArrayList<>();
        for (Call<T> ignored : callList) {
            responseList.add(null);
        }
    }

    @NonNull
    @Override
    public ContentGroupHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentGroupHolder<>(View.inflate(parent.getContext(), R.layout.item_content_row_group, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final ContentGroupHolder<T> holder, final int position) {
        final Call<T> call = callList.get(position);
        // A Retrofit call runs only once and isExecuted stays true after enqueue, so a row that
        // binds again reads the cache instead of enqueuing. Example: row 2 binds and enqueues; the
        // user scrolls away and back before the answer, so the slot is still null and the holder
        // is bound with null.
        if (call.isExecuted() && responseList.size() > position) {
            if (responseList.get(position) != null) {
                bind(holder, responseList.get(position));
            } else {
                // Not answered yet, or failed: a recycled holder is emptied of its previous row.
                bind(holder, null);
            }
        } else if (!call.isExecuted())
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                    // Unsuccessful statuses, like onFailure, leave the slot null; the call has
                    // already executed, so that row is never requested again.
                    if (response.isSuccessful()) {
                        responseList.set(position, response.body());
                        // Rebinds whichever holder shows the position now, not the one captured
                        // when the call was enqueued.
                        notifyItemChanged(position);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {

                }
            });
    }

    private void bind(ContentGroupHolder<T> holder, T body) {
        holder.bind(body);
    }

    @Override
    public int getItemCount() {
        return callList.size();
    }
}
