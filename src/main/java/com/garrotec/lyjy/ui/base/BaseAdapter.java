/*
 * Adapts the caller's own list to rows of a ViewBinding. Creating a holder looks up the subclass's
 * first type argument and calls that binding's static inflate by reflection. Binding a row hands
 * the binding, item and position to convert(). If a click listener was set, binding also wires a
 * row click that reports the row's current position. A null list counts as empty.
 */
package com.garrotec.lyjy.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * A list adapter over the caller's list. Each row is the binding named by the subclass's first type
 * argument, made with its static inflate(LayoutInflater, ViewGroup, boolean).
 */
public abstract class BaseAdapter<VB extends ViewBinding, T> extends RecyclerView.Adapter<BaseAdapter.Holder<VB>> {

    private final Context context;
    private final List<T> list;
    private OnItemClickListener onItemClickListener;

    public BaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract void convert(VB vb, T item, int position);

    public Context getContext() {
        return context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Holder<VB> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            // Works only when the concrete class extends BaseAdapter directly with a real binding
            // class as its first type argument. Otherwise the casts fail at runtime.
            Class<?> vbClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            VB vb = (VB) vbClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, LayoutInflater.from(context), parent, false);
            return new Holder<>(vb);
        } catch (ReflectiveOperationException e) {
            // A missing or failing inflate method becomes an unchecked exception, not a null
            // holder.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder<VB> holder, int position) {
        convert(holder.vb, list.get(position), position);
        if (onItemClickListener != null) {
            // Only rows bound after setOnItemClickListener get a click. The position is read when
            // clicked, so rows moved since binding still report their current place.
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        // The list is not copied, so callers must notify the adapter after changing it.
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class Holder<VB extends ViewBinding> extends RecyclerView.ViewHolder {
        public final VB vb;

        Holder(VB vb) {
            super(vb.getRoot());
            this.vb = vb;
        }
    }
}
