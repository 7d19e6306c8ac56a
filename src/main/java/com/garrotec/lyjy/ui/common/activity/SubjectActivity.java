/*
 * Lists subjects grouped under their parent subjects in a three-column grid and lets the user pick
 * one. initData asks the presenter for the list, and its loadParent callback filters the subjects
 * by PARAM_TYPE, groups children under parents, stores each kept subject as JSON, fills the
 * adapter and picks a default when none is stored. A tap on a subject either returns it as a JSON
 * result (when PARAM_BOOLEAN is set) or stores it as the current subject in SharedPreferences,
 * opens MainActivity and posts a refresh event. The close icon and back both check SP_SUBJECT_ID
 * first and offer a prompt when no subject is stored yet.
 */
package com.garrotec.lyjy.ui.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ashokvarma.bottomnavigation.utils.Utils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.api.subscribe.CommonSubscribe;
import com.garrotec.lyjy.databinding.ActivitySubjectBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.adapter.SubjectAdapter;
import com.garrotec.lyjy.ui.common.model.ExpandParent;
import com.garrotec.lyjy.ui.common.model.ExpandSub;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.common.mvpview.ViewActivitySubject;
import com.garrotec.lyjy.ui.common.prestener.PresenterSubject;
import com.garrotec.lyjy.ui.login.model.UserSubject;
import com.garrotec.lyjy.ui.main.MainActivity;
import com.garrotec.lyjy.utils.SPSubjectUtils;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.TestActivityManager;
import com.garrotec.lyjy.utils.UserUtil;
import com.garrotec.lyjy.widget.RxView;
import com.garrotec.lyjy.widget.dialog.AlertDialogUtil;
import com.garrotec.lyjy.widget.recycleviewdivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectActivity extends BaseActivity<ActivitySubjectBinding> implements ViewActivitySubject {

    @InjectPresenter
    PresenterSubject mPresenterSubject;

    SubjectAdapter mAdapter;

    /**
     * The type sets which flag a subject must have to be listed for a logged-in user; TYPE_ALL
     * lists every subject.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_EXAM = 1;
    public static final int TYPE_QA = 2;
    public static final int TYPE_COURSEWARE = 3;
    public static final int TYPE_NEW = 4;
    public static final int TYPE_BUY = 5;

    int type = TYPE_ALL;

    @Override
    public void initView() {
        // A missing intent or a missing "PARAM_TYPE" extra both fall back to TYPE_ALL.
        type = getIntent() == null ? TYPE_ALL : getIntent().hasExtra("PARAM_TYPE") ? getIntent().getIntExtra("PARAM_TYPE", TYPE_ALL) : TYPE_ALL;

        mAdapter = new SubjectAdapter(new ArrayList<>());
        // view type 10 is a parent header spanning the full row, 20 is a selectable subject
        mAdapter.setSpanSizeLookup((gridLayoutManager, position) -> mAdapter.getItemViewType(position) == 10 ? 3 : 1);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAdapter.getItemViewType(position) == 20) {
                // Items of type 20 are ExpandSub entries wrapping a Subject.
                Subject subject = (Subject) ((ExpandSub) adapter.getItem(position)).getData();
                // In picker mode the chosen subject goes back to the caller as JSON in
                // "PARAM_CONTENT" and the stored selection is left unchanged.
                if (getIntent() != null && getIntent().getBooleanExtra("PARAM_BOOLEAN", false)) {
                    setResult(RESULT_OK, new Intent().putExtra("PARAM_CONTENT", new Gson().toJson(subject)));
                    finish();
                } else {
                    // Otherwise the parent id, id and name become the stored current subject, and
                    // the posted event asks the rest of the app to reload for it.
                    SharedPreferenceUtils.putString("SP_SUBJECT_PARENT_ID", subject.getParentId());
                    SharedPreferenceUtils.putString("SP_SUBJECT_ID", subject.getId());
                    SharedPreferenceUtils.putString("SP_SUBJECT_NAME", subject.getName());
                    startActivity(new Intent(mContext, MainActivity.class));
                    App.post(MsgCode.REFRESH_ALL_DATA_BY_SELECTC_SUBJECT);
                    finish();
                }
            }
        });

        // The three columns match the span lookup, where a header takes all three.
        vb.rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        // A transparent 7dp divider serves only as spacing between columns.
        vb.rvList.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .size(Utils.dp2px(mContext, 7.0f))
                .color(Color.TRANSPARENT)
                .build());
        vb.rvList.setAdapter(mAdapter);
    }

    @Override
    public void initClick() {
        // With no stored subject, the prompt's "确定" handler does nothing and "退出" closes this
        // screen.
        RxView.clicks(vb.titleBarView.getIv_right1(), v -> {
            if (TextUtils.isEmpty(SharedPreferenceUtils.getString("SP_SUBJECT_ID"))){
                AlertDialogUtil.show(mContext, "提示", "请选择考试科目", "确定", "退出",
                        view3 -> {

                        }, view2 -> {
                            finish();
                        });
            }else{
                // MainActivity is started only when it is not already open, so leaving never
                // stacks a second copy.
                if (!TestActivityManager.getInstance().hasActivity(MainActivity.class)) {
                    startActivity(new Intent(mContext, MainActivity.class));
                    App.post(MsgCode.REFRESH_ALL_DATA_BY_SELECTC_SUBJECT);
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back follows the same rules as the close icon, with "退出" running the default back
        // handling.
        if (TextUtils.isEmpty(SharedPreferenceUtils.getString("SP_SUBJECT_ID"))){
            AlertDialogUtil.show(mContext, "提示", "请选择考试科目", "确定", "退出",
                    view3 -> {

                    }, view2 -> {
                        super.onBackPressed();
                    });
        }else{
            if (!TestActivityManager.getInstance().hasActivity(MainActivity.class)) {
                startActivity(new Intent(mContext, MainActivity.class));
                App.post(MsgCode.REFRESH_ALL_DATA_BY_SELECTC_SUBJECT);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void initData() {
        HashMap<String, Object> map = new HashMap<>();
        // The result arrives in loadParent on success or loadParentFail on failure.
        map.put("IncludeSubject", true);
        mPresenterSubject.loadParent(map);
    }


    /**
     * 加载上级科目
     */
    @Override
    public void loadParent(ArrayList<Subject> subjects) {
        List<Subject> parentSubjects = new ArrayList<>();
        Map<String, List<Subject>> map = new HashMap<>();
        for (Subject subject : subjects) {
            // For a logged-in user, a subject lacking the flag for the chosen type is skipped
            // entirely: it is neither grouped nor stored. For example, with TYPE_QA a subject
            // whose isHasQuestion is false is dropped; when nobody is logged in, nothing is
            // skipped.
            if ((type == TYPE_EXAM && UserUtil.isLogin() && !subject.isHasExam()) ||
                    (type == TYPE_QA && UserUtil.isLogin() && !subject.isHasQuestion()) ||
                    (type == TYPE_COURSEWARE && UserUtil.isLogin() && !subject.isHasData()) ||
                    (type == TYPE_NEW && UserUtil.isLogin() && !subject.isHasInfo()) ||
                    (type == TYPE_BUY && UserUtil.isLogin() && !subject.isBuy())) {

            } else {
                // A parent id equal to CommonSubscribe.ID0 marks a top-level subject; every other
                // subject is grouped under its parent id, keeping input order.
                if (!subject.getParentId().equals(CommonSubscribe.ID0)) {
                    if (map.containsKey(subject.getParentId())) {
                        map.get(subject.getParentId()).add(subject);
                    } else {
                        List<Subject> list = new ArrayList<>();
                        list.add(subject);
                        map.put(subject.getParentId(), list);
                    }
                } else {
                    parentSubjects.add(subject);
                }
                // Every kept subject, parent or child, is stored as JSON under its own id.
                SPSubjectUtils.putString(subject.getId(), new Gson().toJson(subject));
            }
        }

        ArrayList<MultiItemEntity> dataSubjects = new ArrayList<>();
        ExpandParent it;
        // A parent with no kept children is left out, so a group whose children were all filtered
        // away does not appear.
        for (int i = 0; i < parentSubjects.size(); i++) {
            Subject subject = parentSubjects.get(i);
            it = new ExpandParent<>();
            List<MultiItemEntity> list = new ArrayList<>();

            List<Subject> subs = map.get(subject.getId());
            if (subs != null && subs.size() > 0) {
                for (int j = 0; j < subs.size(); j++) {
                    list.add(new ExpandSub(subs.get(j)));
                }
                it.setSubItems(list);
                it.setParent(subject);
                dataSubjects.add(it);
            }
        }
        // expandAll opens every group so each child shows under its header without a tap.
        mAdapter.setNewData(dataSubjects);
        mAdapter.expandAll();
        // A default is stored only when nothing is stored yet and the first parent has children.
        // For example, with parents A (children A1, A2) and B, A1 becomes the current subject; if
        // A had no children, no default is set, even when B has children.
        if (subjects.size() > 0 && parentSubjects.size() > 0 && map.get(parentSubjects.get(0).getId()) != null) {
            if (TextUtils.isEmpty(SharedPreferenceUtils.getString("SP_SUBJECT_ID"))) {
                SharedPreferenceUtils.putString("SP_SUBJECT_PARENT_ID", parentSubjects.get(0).getId());
                SharedPreferenceUtils.putString("SP_SUBJECT_ID", map.get(parentSubjects.get(0).getId()).get(0).getId());
                SharedPreferenceUtils.putString("SP_SUBJECT_NAME", map.get(parentSubjects.get(0).getId()).get(0).getName());
            }
        }
    }

    @Override
    public void loadParentFail(int code, String msg) {
        // A load failure only shows the network error with the given message.
        showNetError(msg);
    }

    /**
     * Both user-subject callbacks of the view interface do nothing here.
     */
    @Override
    public void getUserSubjectFail(int code, String msg) {

    }

    @Override
    public void getUserSubjectSuccess(UserSubject userSubject) {

    }
}
