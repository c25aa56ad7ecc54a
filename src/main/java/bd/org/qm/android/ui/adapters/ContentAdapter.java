/*
 * Shows each entry of a WebResponse's data list as a single-content row. The response is kept by
 * reference, and count and binding call getData() each time, so they see whatever list the
 * response returns at that moment.
 */
package bd.org.qm.android.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.android.R;
import bd.org.qm.android.models.WebResponse;
import bd.org.qm.android.ui.SingleContentHolder;

/**
 * One row per entry of response.getData().
 */
public class ContentAdapter<T extends WebResponse> extends RecyclerView.Adapter<SingleContentHolder> {


    final WebResponse response;

    public ContentAdapter(T response) {
        this.response = response;
    }

    @NonNull
    @Override
    public SingleContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means inflate does not apply the layout params declared on
        // the row's root in XML.
        return new SingleContentHolder(View.inflate(parent.getContext(), R.layout.item_single_content, null));
    }

    @Override
    public void onBindViewHolder(@NonNull SingleContentHolder holder, int position) {
        holder.bind(response.getData().get(position));
    }

    @Override
    public int getItemCount() {
        return response.getData().size();
    }

}
