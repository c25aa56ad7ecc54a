/*
 * RecyclerView row holder for a group of content: it finds the label, image, title holder and an
 * inner list, and bind hands one WebResponse to a new ContentAdapter that fills that inner list.
 */
package bd.org.qm.android.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.android.R;
import bd.org.qm.android.models.WebResponse;
import bd.org.qm.android.ui.adapters.ContentAdapter;

public class ContentGroupHolder<T extends WebResponse> extends RecyclerView.ViewHolder {

    private final RecyclerView recyclerView;

    private final TextView textViewLabel;
    private final AppCompatImageView imageView;

    private final LinearLayout titleHolder;

    public ContentGroupHolder(View itemView) {
        super(itemView);

        recyclerView = itemView.findViewById(R.id.recyclerView);
        textViewLabel = itemView.findViewById(R.id.label);
        titleHolder = itemView.findViewById(R.id.titleHolder);
        imageView = itemView.findViewById(R.id.image);
        // The inner list is set to scroll horizontally, non-reversed, once here; the layout
        // manager stays across rebinds of a recycled row, so bind only has to swap the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void bind(T webResponse) {
        // Each bind builds a new adapter, so a recycled row never keeps the previous response's
        // items. A null response leaves the row empty.
        ContentAdapter<T> contentAdapter = webResponse == null ? null : new ContentAdapter<>(webResponse);
        recyclerView.setAdapter(contentAdapter);
    }
}
