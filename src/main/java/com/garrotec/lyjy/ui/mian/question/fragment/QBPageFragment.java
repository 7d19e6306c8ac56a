/*
 * Shows the practice entries for one subject. getInstance puts the subject id and name into the
 * fragment's arguments, and initView reads them back. initView then shows either the entry list or
 * the empty view, depending on whether an id is present. initClick wires four entries to their
 * activities, each carrying the subject id. The extra keys differ by target: chapter and daily
 * practice get the id as PARAM_CONTENT, while favourites and the error book get it as PARAM_ID
 * along with a fixed title.
 */
package com.garrotec.lyjy.ui.mian.question.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garrotec.lyjy.databinding.FragmentQbPageBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.main.qb.QBChapterActivity;
import com.garrotec.lyjy.ui.main.qb.QBCollectActivity;
import com.garrotec.lyjy.ui.main.qb.QBDayLxActivity;
import com.garrotec.lyjy.ui.main.qb.QBErrorBookActivity;
import com.garrotec.lyjy.widget.RxView;

/**
 * One subject tab of the 题库 tab: chapter practice, daily practice, favourites and the error book
 * of that subject. Without a subject only the empty state shows.
 */
public class QBPageFragment extends BaseFragment<FragmentQbPageBinding> {

    String categoryId;
    String name;

    /**
     * Storing the values as arguments lets them survive when the framework recreates the fragment,
     * because arguments are kept across recreation.
     */
    public static QBPageFragment getInstance(String categoryId, String name) {
        QBPageFragment fragment = new QBPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_ID", categoryId);
        bundle.putString("PARAM_TITLE", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // Needs the Bundle from getInstance. A fragment made with the plain constructor has no
        // arguments, so this call would fail.
        categoryId = getArguments().getString("PARAM_ID");
        name = getArguments().getString("PARAM_TITLE");
        // Both null and "" count as no subject. In that case only mNoDataView is visible.
        boolean empty = TextUtils.isEmpty(categoryId);
        vb.llEntries.setVisibility(empty ? View.GONE : View.VISIBLE);
        vb.mNoDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initClick() {
        // The click lambdas read categoryId and name when tapped, so they rely on initView having
        // filled both.
        RxView.clicks(vb.llChapter, v -> startActivity(new Intent(mContext, QBChapterActivity.class)
                .putExtra("PARAM_CONTENT", categoryId).putExtra("PARAM_CONTENT2", name)));
        RxView.clicks(vb.llDayLx, v -> startActivity(new Intent(mContext, QBDayLxActivity.class)
                .putExtra("PARAM_CONTENT", categoryId)));
        // The favourites and error-book screens get their title as PARAM_CONTENT2 from here, not
        // from the subject name.
        RxView.clicks(vb.llCollect, v -> startActivity(new Intent(mContext, QBCollectActivity.class)
                .putExtra("PARAM_ID", categoryId).putExtra("PARAM_CONTENT2", "我的收藏")));
        RxView.clicks(vb.llErrorBook, v -> startActivity(new Intent(mContext, QBErrorBookActivity.class)
                .putExtra("PARAM_ID", categoryId).putExtra("PARAM_CONTENT2", "错题本")));
    }

    @Override
    public void initData() {
    }

    @Override
    public void lazyLoadData() {
    }
}
