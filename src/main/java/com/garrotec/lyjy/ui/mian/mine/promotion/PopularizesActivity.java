/*
 * Shows a promoter's centre. initData sends two independent requests through
 * ApplyPromoterPrestener: one for the promoter's level and balance, and one for a page of goods.
 * Each reply arrives on its own ApplyPromoterView callback. The bean extra this screen was opened
 * with is passed on unchanged when the rule text is tapped. The apply callbacks of the shared view
 * interface do nothing here.
 */
package com.garrotec.lyjy.ui.mian.mine.promotion;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityPopularizesBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.PromotionCenterActivity;
import com.garrotec.lyjy.ui.main.mine.promotion.adapter.PromoterGoodsAdapter;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterGoodsBean;
import com.garrotec.lyjy.ui.main.mine.promotion.mvpview.ApplyPromoterView;
import com.garrotec.lyjy.ui.main.mine.promotion.prestener.ApplyPromoterPrestener;
import com.garrotec.lyjy.widget.RxView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广中心 of an approved promoter: level, withdrawable balance and the goods to promote.
 */
public class PopularizesActivity extends BaseActivity<ActivityPopularizesBinding> implements ApplyPromoterView {
    @InjectPresenter
    ApplyPromoterPrestener prestener;
    private final List<PromoterGoodsBean> data = new ArrayList<>();
    private PromoterGoodsAdapter adapter;

    @Override
    public void initView() {
        vb.titleBar.setTitle("推广中心");
        vb.recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PromoterGoodsAdapter(this, data);
        vb.recycler.setAdapter(adapter);
        // Only the empty state's image is set here; its text and button keep the widget's or
        // layout's own values.
        vb.mNoDataView.setSrc(R.mipmap.icon_no_order);
    }

    @Override
    public void initClick() {
        // Opens PromotionCenterActivity with result "1" and forwards the bean extra as it came;
        // getSerializableExtra gives null if this screen was started without one.
        RxView.clicks(vb.tvRule, view -> startActivity(new Intent(this, PromotionCenterActivity.class)
                .putExtra("result", "1").putExtra("bean", getIntent().getSerializableExtra("bean"))));
    }

    @Override
    public void initData() {
        // The two requests go out back to back without waiting on each other, so level and goods
        // may arrive in either order, and a failure of one does not stop the other.
        prestener.Promoter();
        prestener.PromoterGoods(pageNo, pageCount);
    }

    @Override
    public void PromoterSuccess(PromoterBean bean) {
        // A null bean leaves the level and balance views as they were.
        if (bean != null) {
            vb.tvLevel.setText(bean.getLevelName());
            // getBalance goes straight into setText, so it must stay a text type; an int would be
            // read as a string resource id.
            vb.tvBalance.setText(bean.getBalance());
        }
    }

    @Override
    public void PromoterFail(int code, String message) {
        showNetError(message);
    }

    @Override
    public void PromoterGoodsSuccess(PageBean<PromoterGoodsBean> bean) {
        // The page result goes into data, the list the adapter was built on, through the base
        // initList.
        initList(data, bean, adapter);
    }

    @Override
    public void PromoterGoodsFail(int code, String message) {
        showNetError(message);
    }

    /**
     * Required by ApplyPromoterView but unused here, because this screen only calls Promoter and
     * PromoterGoods.
     */
    @Override
    public void ApplyPromoterSuccess() {
    }

    @Override
    public void ApplyPromoterFail(int code, String message) {
    }
}
