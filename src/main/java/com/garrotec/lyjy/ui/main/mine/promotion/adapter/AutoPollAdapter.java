/*
 * Feeds an endless row strip from a short list of top promoters. The item count it reports is
 * huge, and each position maps back onto the list by remainder, so rows repeat in order. Each row
 * shows a round avatar with a default icon, the nickname, and the amount after ￥.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ItemAutoPollBinding;
import com.garrotec.lyjy.ui.main.mine.promotion.model.TopPromoterBean;
import com.garrotec.lyjy.utils.image.ShowImageUtils;

import java.util.List;

/**
 * 推广排行 strip: endless rows (the list repeats), scrolled by AutoPollRecyclerView.
 */
public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.Holder> {
    private final Context context;
    private final List<TopPromoterBean> list;

    public AutoPollAdapter(Context context, List<TopPromoterBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(ItemAutoPollBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The position wraps by remainder: with 3 promoters, position 7 gives 7 % 3 = 1, which is
        // the second promoter. Because getItemCount returns 0 for a null or empty list, this never
        // runs with a size of zero.
        TopPromoterBean bean = list.get(position % list.size());
        ShowImageUtils.showCircle(bean.getHeadImg(), R.mipmap.icon_mine_user, holder.vb.ivHead);
        holder.vb.tvName.setText(bean.getNickName());
        holder.vb.tvAmount.setText("￥" + bean.getAmount());
    }

    @Override
    public int getItemCount() {
        return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ItemAutoPollBinding vb;

        Holder(ItemAutoPollBinding vb) {
            super(vb.getRoot());
            this.vb = vb;
        }
    }
}
