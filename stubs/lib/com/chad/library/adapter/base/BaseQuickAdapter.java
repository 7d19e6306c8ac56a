// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (not served by any registry):
// a small working replacement with only the members this app calls.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over its data: one layout per row, filled by convert; item, child and long-click
 * listeners; an empty view; paging (load more) near the end of the list; expandable items.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int EMPTY_VIEW = 0x555;

    private final int layoutResId;
    private List<T> data;
    private RecyclerView recyclerView;
    private View emptyView;

    private OnItemClickListener onItemClickListener;
    OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private SpanSizeLookup spanSizeLookup;

    private RequestLoadMoreListener loadMoreListener;
    private int preLoadNumber = 1;
    private boolean loading;
    private boolean loadMoreEnd;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Replaces the data; paging starts again.
     */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        loading = false;
        loadMoreEnd = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /**
     * The layout shown while the data is empty (needs a bound RecyclerView).
     */
    public void setEmptyView(int layoutResId) {
        emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false);
        notifyDataSetChanged();
    }

    /**
     * How many rows before the end a bound row asks for the next page.
     */
    public void setPreLoadNumber(int preLoadNumber) {
        this.preLoadNumber = preLoadNumber;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    /**
     * The page asked for has come; the next one may be asked for.
     */
    public void loadMoreComplete() {
        loading = false;
    }

    /**
     * No more pages.
     */
    public void loadMoreEnd() {
        loading = false;
        loadMoreEnd = true;
    }

    /**
     * The page failed; it is asked for again when the end of the list is shown again.
     */
    public void loadMoreFail() {
        // No retry footer is shown here, so the page is asked for again only when a row near the
        // end is bound again; the real adapter shows a load-more footer that the user taps to
        // retry.
        loading = false;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    /**
     * Opens every expandable item: its sub-items follow it in the list.
     */
    @SuppressWarnings("unchecked")
    public void expandAll() {
        // Expands one level only, because sub-items inserted after i are never visited and so
        // nested expandables stay closed; the real expandAll also opens expandable sub-items.
        for (int i = data.size() - 1; i >= 0; i--) {
            T item = data.get(i);
            if (item instanceof IExpandable && !((IExpandable<?>) item).isExpanded()) {
                IExpandable<?> expandable = (IExpandable<?>) item;
                expandable.setExpanded(true);
                if (expandable.getSubItems() != null) {
                    data.addAll(i + 1, (Collection<? extends T>) expandable.getSubItems());
                }
            }
        }
        notifyDataSetChanged();
    }

    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    private boolean showsEmptyView() {
        return emptyView != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        // No header, footer or load-more row is counted here, unlike the real adapter, which adds
        // them to the count.
        return showsEmptyView() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? EMPTY_VIEW : 0;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            box.addView(emptyView);
            return (K) new BaseViewHolder(box);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // The holder is always a plain BaseViewHolder cast to K, so a subclass that declares its
        // own holder type fails where K is used; the real adapter creates K by reflection.
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(v -> {
            if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        view.setOnLongClickListener(v -> onItemLongClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION
                && onItemLongClickListener.onItemLongClick(this, v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            return;
        }
        convert(holder, data.get(position));
        if (loadMoreListener != null && !loading && !loadMoreEnd && position >= data.size() - 1 - preLoadNumber) {
            loading = true;
            recyclerView.post(loadMoreListener::onLoadMoreRequested);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == EMPTY_VIEW) {
                        return manager.getSpanCount();
                    }
                    return spanSizeLookup != null ? spanSizeLookup.getSpanSize(manager, position) : 1;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
