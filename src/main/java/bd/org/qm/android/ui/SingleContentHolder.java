/*
 * Holds the preview image and title of one RecyclerView row. bind() writes the node's title and
 * has Glide load the URL built by the node into the preview view.
 */
package bd.org.qm.android.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.android.R;
import bd.org.qm.android.models.WebNode;

import com.bumptech.glide.Glide;

public class SingleContentHolder extends RecyclerView.ViewHolder {

    final AppCompatImageView preview;
    final TextView title;

    public SingleContentHolder(View itemView) {
        super(itemView);
        preview = itemView.findViewById(R.id.item_preivew_imageView);
        title = itemView.findViewById(R.id.item_content_title);
    }

    public void bind(WebNode content) {
        title.setText(content.getTitle());
        Glide.with(preview)
                .load(content.buildImageUrl())
                .into(preview);
    }
}
