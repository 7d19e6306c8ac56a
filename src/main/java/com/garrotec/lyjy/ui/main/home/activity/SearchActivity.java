/*
 * Shows search results for one keyword across five tabbed fragments and, on request, opens a
 * question-bank screen for a chosen result. The keyword comes from the launching intent; the
 * search presenter is asked once the pager has laid out, and results are broadcast as a
 * SEARCH_RESULT event through App.post rather than handed to the fragments directly. A keyboard
 * search re-runs the query with the typed text and updates the title. A SEARCH_JUMP_QUESTION event
 * stores a resource id and name in fields and starts an exam-path lookup. When that lookup
 * succeeds, its answer and the stored fields decide which question-bank activity to start and with
 * what extras.
 */
package com.garrotec.lyjy.ui.main.home.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.PagerAdapter;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.databinding.ActivitySearchBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.adapter.CurrencyViewPagerAdapter;
import com.garrotec.lyjy.ui.common.model.ExamPathBean;
import com.garrotec.lyjy.ui.common.mvpview.ExamPathView;
import com.garrotec.lyjy.ui.common.prestener.ExamPathPrestener;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;
import com.garrotec.lyjy.ui.main.home.fragment.search.SearchLiveFragment;
import com.garrotec.lyjy.ui.main.home.fragment.search.SearchPracticeFragment;
import com.garrotec.lyjy.ui.main.home.fragment.search.SearchQuestionFragment;
import com.garrotec.lyjy.ui.main.home.fragment.search.SearchRecordFragment;
import com.garrotec.lyjy.ui.main.home.fragment.search.SearchSystemFragment;
import com.garrotec.lyjy.ui.main.home.model.SeachBean;
import com.garrotec.lyjy.ui.main.home.mvpview.SearchView;
import com.garrotec.lyjy.ui.main.home.prestener.SearchPrestener;
import com.garrotec.lyjy.ui.main.qb.QBChapterActivity;
import com.garrotec.lyjy.ui.main.qb.QBExamChooseModeActivity;
import com.garrotec.lyjy.widget.RxView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程搜索界面
 */

public class SearchActivity extends BaseActivity<ActivitySearchBinding> implements SearchView, ExamPathView {


    @InjectPresenter
    SearchPrestener prestener;
    /**
     * Answers return through ExamPathSuccess or ExamPathFail.
     */
    @InjectPresenter
    ExamPathPrestener examPathPrestener;

    private PagerAdapter adapter;
    private String keyword;
    /**
     * Written by handleEventMsg before the exam-path request and read back in ExamPathSuccess, so
     * a second jump event arriving before the first answer overwrites the values the first answer
     * will use.
     */
    private String adminBaseResourceId,name;

    @Override
    public void initView() {
        // With no "Keyword" extra this is null, and the string concatenation below then shows
        // "搜索：null".
        keyword = getIntent().getStringExtra("Keyword");
        vb.tvSeaech.setText("搜索：" + keyword);
        initFragments();
        initTablayout();
    }

    /**
     * List order is tab order; the first argument of each entry is the tab title, and there are
     * exactly five pages.
     */
    private List<FragmentInfo> initFragments() {
        List<FragmentInfo> infos = new ArrayList<>(5);
        infos.add(new FragmentInfo("录播", SearchRecordFragment.class));
        infos.add(new FragmentInfo("直播", SearchLiveFragment.class));
        infos.add(new FragmentInfo("题库", SearchQuestionFragment.class));
        infos.add(new FragmentInfo("实操", SearchPracticeFragment.class));
        infos.add(new FragmentInfo("系统班", SearchSystemFragment.class));
        return infos;
    }

    private void initTablayout() {
        adapter = new CurrencyViewPagerAdapter(getSupportFragmentManager(), initFragments());
        // A limit equal to the page count keeps all five fragments in memory instead of destroying
        // distant ones, so every page exists when the result event is posted.
        vb.viewPager.setOffscreenPageLimit(adapter.getCount());
        vb.viewPager.setAdapter(adapter);
        // TabLayout builds its tabs from the adapter's page titles and follows page changes.
        vb.tabSearch.setupWithViewPager(vb.viewPager);
    }

    @Override
    public void initClick() {
        // 返回
        RxView.clicks(vb.flBack, v -> {
            finish();
        });
        // 搜索按钮
        RxView.clicks(vb.ivSearch, v -> {
            // Swaps the title bar for the input bar; the cancel button reverses the swap.
            vb.reSearch.setVisibility(View.GONE);
            vb.llSearch.setVisibility(View.VISIBLE);
        });
        RxView.clicks(vb.tvCanler, v -> {
            vb.reSearch.setVisibility(View.VISIBLE);
            vb.llSearch.setVisibility(View.GONE);
        });
        // 键盘搜索
        vb.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // IME_NULL is what a hardware Enter key sends, IME_ACTION_SEARCH the soft keyboard's
            // search key.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A search only runs when a KeyEvent comes with the action.
                if (event != null) {
                    // 先隐藏键盘
                    hideInput();
                    prestener.Seach(vb.etSearch.getText().toString());
                    vb.tvSeaech.setText("搜索：" + vb.etSearch.getText().toString());
                }
            }
            // Returning false leaves the action unconsumed, so the system's default handling still
            // runs.
            return false;
        });
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        // Base handling runs first for every message; only the jump code is handled here.
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.SEARCH_JUMP_QUESTION) {
            // Both obj and obj2 must be non-null, or toString throws before the lookup starts.
            adminBaseResourceId = msg.obj.toString();
            name = msg.obj2.toString();
            examPathPrestener.GetExamPath(adminBaseResourceId);
        }

    }


    @Override
    public void initData() {
        // The pager creates the five tabs at its first layout, and the answer reaches them only
        // once, as an event: ask after that layout.
        vb.viewPager.post(() -> prestener.Seach(keyword));
    }

    @Override
    public void SeachSuccess(List<SeachBean> results) {
        // Any receiver of SEARCH_RESULT gets the same list, so each tab fragment reads the results
        // from this one event.
        App.post(new EventMsg(MsgCode.SEARCH_RESULT, results));
    }

    @Override
    public void SeachFail(int code, String msg) {

    }

    /**
     * 隐藏软键盘
     */
    protected void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null while the window has no decor yet, in which case no keyboard
        // can be showing and nothing is done.
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    @Override
    public void ExamPathSuccess(ExamPathBean examPath) {
        Intent intent;
        // Papers whose type id matches this fixed id, compared ignoring case, open the chapter
        // list; all others open the mode chooser.
        if (examPath.getPaperTypeId().equalsIgnoreCase("c1c75b6a-3a5b-e35b-a30b-39f814887aad")) {
            intent = new Intent(mContext, QBChapterActivity.class);
            intent.putExtra("PARAM_CONTENT", examPath.getCategoryId());
        } else {
            intent = new Intent(mContext, QBExamChooseModeActivity.class);
            intent.putExtra("PARAM_ID", examPath.getCategoryId());
            // The resource id comes from the stored event value, not from the lookup answer.
            intent.putExtra("PARAM_ID3", adminBaseResourceId);
            intent.putExtra("PARAM_ID2", examPath.getExamId());
            intent.putExtra("PARAM_TITLE", name);
        }
        startActivity(intent);
    }

    @Override
    public void ExamPathFail(int code, String msg) {

    }
}
