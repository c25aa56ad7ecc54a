/*
 * Lists QuantumApp entries as cards with a name and an optional logo looked up by drawable name,
 * and launches the matching app when a card is tapped. Launching first tries an activity class
 * named by the model's fallback, then the installed package's launch intent, then the model's
 * website.
 */
package bd.org.qm.android.ui.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.android.R;
import bd.org.qm.android.models.QuantumApp;

import com.bumptech.glide.Glide;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    private Context context;
    private List<QuantumApp> currentDataset;

    public AppListAdapter(Context context, List<QuantumApp> currentDataset) {
        this.context = context;
        this.currentDataset = currentDataset;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_static_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        holder.bind(currentDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return currentDataset.size();
    }

    /**
     * Example: fallback empty and packageId set but not installed, so getLaunchIntentForPackage
     * returns null and the website URL is opened in a viewer.
     */
    public void launchApp(QuantumApp model) {
        String packageId = model.getPackageId();
        // The launch intent is computed before the fallback is tried because the
        // ClassNotFoundException branch also needs it.
        Intent launchIntent = TextUtils.isEmpty(packageId) ? null : context.getPackageManager().getLaunchIntentForPackage(packageId);
        String fallback = model.getFallback();
        if (fallback != null && !TextUtils.isEmpty(fallback)) {
            try {
                Class<?> clazz = Class.forName(fallback);
                Intent intent = new Intent(context, clazz);
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                launchIntentOrOpenWebsite(launchIntent, model);
            }
        } else {
            launchIntentOrOpenWebsite(launchIntent, model);
        }
    }


    private void launchIntentOrOpenWebsite(Intent launchIntent, QuantumApp model) {
        if (launchIntent != null)
            context.startActivity(launchIntent);
        else
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getWebsite())));
    }

    /**
     * Tries the market scheme first; if no app handles it, opens the web store page for the same
     * package name.
     */
    private void openPlayStore(String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market" + "://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }


    class AppViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView img;
        final CardView card;

        public AppViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            name = itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.image);

        }

        /**
         * The click listener is set again on every bind, so a recycled card always launches the
         * model it currently shows.
         */
        public void bind(QuantumApp model) {
            name.setText(model.getName());
            if (!TextUtils.isEmpty(model.getLogo())) {
                img.setVisibility(View.VISIBLE);
                // The logo is a drawable resource name, not a URL; getIdentifier turns it into a
                // resource id and returns 0 when no drawable has that name.
                Glide.with(img).load(getDrawableResId(model.getLogo())).into(img);
            } else {
                img.setVisibility(View.GONE);
            }
            card.setOnClickListener(v -> {
                launchApp(model);
            });
        }

        public int getDrawableResId(String drawableName) {
            return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        }
    }
}
