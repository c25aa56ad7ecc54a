/*
 * Provides a RecyclerView adapter base that shows a progress row and asks for the next page when
 * the user scrolls near the end of the list. A subclass supplies its own rows, and the caller
 * registers an OnLoadMoreListener before calling setParent, which then attaches a scroll listener
 * for a linear or staggered-grid layout manager. Each scroll compares the item count with the last
 * visible position. It fires onLoadMore once and sets the shared loading flag, which blocks
 * further calls until setLoading(false) clears it.
 */
package bd.org.qm.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import bd.org.qm.android.R;
import bd.org.qm.android.ui.ViewTools;

import org.ornoma.gui.ProgressView;

public abstract class PaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private static final String TAG = "PaginationAdapter";
    /**
     * View type that onCreateViewHolder turns into a ProgressViewHolder; for any other view type
     * that method returns null.
     */
    protected final int VIEW_PROG = 1;
    
    /**
     * Set to true right after onLoadMore fires, so further scroll events do not fire it again; it
     * stays true until setLoading(false) is called.
     */
    protected boolean loading;
    /**
     * Prefetch distance in items: a load starts once the last visible position comes within this
     * many items of the item count.
     */
    protected int visibleThreshold = 5;
    protected int lastVisibleItem, totalItemCount;
    
    protected OnLoadMoreListener onLoadMoreListener;
    private LayoutInflater inflater;
    
    
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
    
    /**
     * setParent attaches its scroll listener only when a listener is already set, so this call has
     * to come first.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
        notifyDataSetChanged();
    }
    
    /**
     * Keeps the inflater built from the first context passed in and reuses it on later calls.
     */
    protected LayoutInflater getInflater(@NonNull Context context) {
        if(inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_PROG) {
            return new ProgressViewHolder(getInflater(parent.getContext()).inflate(R.layout.item_progress, parent, false));
        }
        
        return null;
    }
    
    /**
     * Attaches a scroll listener that matches the layout manager type; with any other layout
     * manager, or with no OnLoadMoreListener set yet, nothing is attached.
     */
    public void setParent(RecyclerView recyclerView) {
        
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager && onLoadMoreListener != null) {
            
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items, last visible position 15 and threshold 5, the test
                    // is 20 <= 20, so it loads; at position 14 it does not.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });}
        
        else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager && onLoadMoreListener != null) {
            
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
    
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = manager.getItemCount();
            
                    // One last-visible position comes back per span and the largest is kept;
                    // starting from 0 means a span that reports -1 for no visible item never wins.
                    int[] positions = manager.findLastVisibleItemPositions(null);
                    int tempLastItem = 0;
                    for (int position : positions) {
                        if (position > tempLastItem) {
                            tempLastItem = position;
                        }
                    }
                    lastVisibleItem = tempLastItem;
            
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });}
    }
    
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
    
    
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
        
        /**
         * Looks up the progress view in the inflated item_progress layout and hands it to
         * ViewTools for setup.
         */
        public void bind() {
            ProgressView pv = itemView.findViewById(R.id.pv);
            ViewTools.setupProgressView(pv, true);
        }
    }
    
}
