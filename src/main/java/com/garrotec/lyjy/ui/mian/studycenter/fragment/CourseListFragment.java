/*
 * Shows the live and recorded courses of one study-center page, using resources the parent
 * CourseYearFragment has already loaded. initView finds that parent through StudyCenterActivity,
 * splits its entries into directly shown courses and combo packages, and attaches the adapter to
 * listCourse. lazyLoadData then requests each combo's included courses and merges them into
 * listCourse, skipping ids already present, before the adapter is refreshed. Because the adapter
 * and the merge share listCourse, the list is changed in place and never replaced.
 */
package com.garrotec.lyjy.ui.mian.studycenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.subscribe.ComboSubscribe;
import com.garrotec.lyjy.databinding.FragmentListBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.mian.studycenter.StudyCenterActivity;
import com.garrotec.lyjy.ui.mian.studycenter.StudyCenterFragment;
import com.garrotec.lyjy.ui.mian.studycenter.adapter.CourseItemChildAdapter;
import com.garrotec.lyjy.ui.mian.studycenter.model.MyIncludeResourceBean;
import com.garrotec.lyjy.ui.mian.studycenter.model.MyResourceBean;
import com.garrotec.lyjy.utils.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CourseListFragment extends BaseFragment<FragmentListBinding> {

    List<MyIncludeResourceBean> listCourse = new ArrayList<>();
    /**
     * Holds the type 5 entries collected by reComLiveAndVideo; each one leads to one server
     * request in getComboCourses.
     */
    List<MyResourceBean.ResourcesDTO> listCombo = new ArrayList<>();
    CourseItemChildAdapter courseItemAdapter;


    /**
     * The position is stored under PARAM_CONTENT and must be the index of the parent
     * CourseYearFragment in the study-center fragment list, because initView uses it to find that
     * parent.
     */
    public static CourseListFragment getInstance(int position) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_CONTENT", position);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView() {
        vb.refreshLayout.setEnableRefresh(false);
        vb.refreshLayout.setEnableLoadMore(false);

        // Requires mContext to be a StudyCenterActivity, and the list entry at this position to be
        // a CourseYearFragment whose resources were assigned before this fragment was created. A
        // null resources list would fail inside reComLiveAndVideo.
        int position = getArguments().getInt("PARAM_CONTENT");
        StudyCenterFragment studyCenterFragment = ((StudyCenterActivity) mContext).getStudyCenterFragment();
        // Returning here leaves both lists empty, so lazyLoadData makes no requests.
        if (studyCenterFragment.getListFragments() == null) return;
        CourseYearFragment courseYearFragmentParent = (CourseYearFragment) studyCenterFragment.getListFragments().get(position);
        reComLiveAndVideo(courseYearFragmentParent.resources);

        courseItemAdapter = new CourseItemChildAdapter(mContext, listCourse);
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recyclerView.setAdapter(courseItemAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {


    }


    /**
     * Runs the combo requests only when at least one combo was found, which relies on initView
     * having filled listCombo first.
     */
    @Override
    public void lazyLoadData() {
        if (listCombo.size() > 0) {
            getComboCourses();
        }
    }

    /**
     * Keeps entries of type 1 or 2 as rows and entries of type 5 as combos, and drops any other
     * type. For example, [type 1, type 5, type 3] gives one row and one combo.
     */
    void reComLiveAndVideo(List<MyResourceBean.ResourcesDTO> mList) {

        for (int i = 0; i < mList.size(); i++) {
            //直播或录播
            if ((mList.get(i).getResourceTypeEnum() == 1 || mList.get(i).getResourceTypeEnum() == 2)) {
                listCourse.add(reComMyIncludeResource(mList.get(i)));
            } else if (mList.get(i).getResourceTypeEnum() == 5) {
                listCombo.add(mList.get(i));
            }
        }
    }

    /**
     * Copies one resource into a row entry. The row id is the admin base resource id, and this is
     * the key later compared with the ids returned for combos. Study time and counts are copied
     * only when a study record exists.
     */
    MyIncludeResourceBean reComMyIncludeResource(MyResourceBean.ResourcesDTO mDto) {

        MyIncludeResourceBean includeResource = new MyIncludeResourceBean();
        includeResource.setId(mDto.getAdminBaseResourceId());
        includeResource.setName(mDto.getName());
        includeResource.setCoverPic(mDto.getCoverPic());
        includeResource.setResourceTypeEnum(mDto.getResourceTypeEnum());

        includeResource.setPublicTeacherDtos(mDto.getPublicTeacher());

        if (mDto.getStudyRecord() != null) {
            includeResource.setLastModificationTime(mDto.getStudyRecord().getLastModificationTime());
            includeResource.setStudyCount(mDto.getStudyRecord().getCompleteCount());
            includeResource.setAllCount(mDto.getStudyRecord().getCourseCount());
        }
        return includeResource;
    }

    /**
     * Holds the request start time in milliseconds; it is used only to log how long the merge
     * took.
     */
    long start = 0;

    /**
     * Builds one Observable per combo and concatenates them, so the requests run one after another
     * in combo order and each answer is merged as soon as it arrives.
     */
    void getComboCourses() {
        start = System.currentTimeMillis();
        LogUtil.e("start>>" + start);

        Observable[] observables = new Observable[listCombo.size()];

        for (int i = 0; i < listCombo.size(); i++) {//整合商品
            int finalI = i;
            // Every outcome emits exactly one list and then completes: the included courses on
            // success, or an empty list on an empty result or a failure. This lets concatArray
            // move on to the next combo instead of stalling or ending the chain with an error.
            observables[i] = Observable.create(emitter -> {
                MyResourceBean.ResourcesDTO resourcesDTO = listCombo.get(finalI);
                ComboSubscribe.newInstance()
                        .getIncludeCourseResource(resourcesDTO.getId(), "")
                        .subscribe(new BaseObserver<HttpResult<List<MyIncludeResourceBean>>>(mContext) {
                            @Override
                            protected void onSuccess(HttpResult<List<MyIncludeResourceBean>> bean) {
                                if (bean.result != null && bean.result.size() > 0) {
                                    for (int j = 0; j < bean.result.size(); j++) {
                                        // Each included course records the combo it came from.
                                        // mgId is the combo's multi-group id only when the combo
                                        // has a third id, and is empty otherwise; gId is the
                                        // combo's admin base resource id.
                                        bean.result.get(j).setMgId(TextUtils.isEmpty(resourcesDTO.getThirdId()) ? "" : resourcesDTO.getMultiGroupId());
                                        bean.result.get(j).setgId(resourcesDTO.getAdminBaseResourceId());
                                    }
                                    emitter.onNext(bean.result);
                                } else {
                                    List<MyIncludeResourceBean> mList = new ArrayList<>();
                                    emitter.onNext(mList);
                                }
                                emitter.onComplete();
                            }

                            @Override
                            protected void onFailure(int errorCode, String errorMsg) {
                                List<MyIncludeResourceBean> mList = new ArrayList<>();
                                emitter.onNext(mList);
                                emitter.onComplete();
                            }
                        });
            });
        }


        Observable
                .concatArray(observables)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    List<MyIncludeResourceBean> mList = (List<MyIncludeResourceBean>) result;
                    if (mList.isEmpty()) return;

                    LogUtil.e(listCourse.size() + "，" + mList.size());
                    // For each existing row, the first answer entry with the same id is removed.
                    // Example: rows with ids A and B and an answer with ids B and C leave only C
                    // to be appended.
                    for (int i = 0; i < listCourse.size(); i++) {
                        for (int j = 0; j < mList.size(); j++) {
                            if (listCourse.get(i).getId().equals(mList.get(j).getId())) {
                                mList.remove(j);
                                break;
                            }
                        }
                    }
                    if (mList.size() > 0) {
                        listCourse.addAll(mList);
                    }
                    courseItemAdapter.notifyDataSetChanged();

                    long end = System.currentTimeMillis();
                    LogUtil.e("end>>" + end);
                    LogUtil.e("用时>>" + (end - start));
                    LogUtil.e(listCourse.size() + "");
                });


    }


    //flatMap并发请求，结束后统一去重
    void getComboCourses2() {
        start = System.currentTimeMillis();
        LogUtil.e("start>>" + start);

        // Sends the same requests as getComboCourses, but the answers may arrive in any order, and
        // each one is appended whole without checking for ids already present.
        Observable.range(0, listCombo.size())
                .flatMap(i -> Observable.create(emitter -> {

                    MyResourceBean.ResourcesDTO resourcesDTO = listCombo.get(i);

                    ComboSubscribe.newInstance().getIncludeCourseResource(resourcesDTO.getId(), "")
                            .subscribe(new BaseObserver<HttpResult<List<MyIncludeResourceBean>>>(mContext) {

                                @Override
                                protected void onSuccess(HttpResult<List<MyIncludeResourceBean>> bean) {
                                    if (bean.result != null && bean.result.size() > 0) {
                                        for (int j = 0; j < bean.result.size(); j++) {
                                            bean.result.get(j).setMgId(TextUtils.isEmpty(resourcesDTO.getThirdId()) ? "" : resourcesDTO.getMultiGroupId());
                                            bean.result.get(j).setgId(resourcesDTO.getAdminBaseResourceId());
                                        }
                                        emitter.onNext(bean.result);
                                    } else {
                                        List<MyIncludeResourceBean> mList = new ArrayList<>();
                                        emitter.onNext(mList);
                                    }
                                    emitter.onComplete();
                                }

                                @Override
                                protected void onFailure(int errorCode, String errorMsg) {
                                    List<MyIncludeResourceBean> mList = new ArrayList<>();
                                    emitter.onNext(mList);
                                    emitter.onComplete();
                                }
                            });
                }))
                .doFinally(() -> {
                    LogUtil.e("去重前>>" + listCourse.size());
                    // After the stream ends, one pass removes duplicates. The TreeSet ordered by
                    // id keeps the first entry added for each id, so existing rows win over combo
                    // courses, and the rebuilt list ends up sorted by id rather than in arrival
                    // order.
                    Set<MyIncludeResourceBean> set = new TreeSet<>((o1, o2) -> o1.getId().compareTo(o2.getId()));
                    set.addAll(listCourse);
                    listCourse.clear();
                    listCourse.addAll(new ArrayList<>(set));
                    LogUtil.e("去重后>>" + listCourse.size());
                    courseItemAdapter.notifyDataSetChanged();
                    long end = System.currentTimeMillis();
                    LogUtil.e("end>>" + end);
                    LogUtil.e("用时>>" + (end - start));
                })
                .subscribe(result -> {
                    // Lists are only collected here; the adapter is refreshed once, in doFinally.
                    if (result == null) return;
                    List<MyIncludeResourceBean> mList = (List<MyIncludeResourceBean>) result;
                    if (mList.size() > 0) {
                        listCourse.addAll(mList);
                    }
                });
    }


}
