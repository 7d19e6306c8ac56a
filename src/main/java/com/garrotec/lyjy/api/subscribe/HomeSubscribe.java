/*
 * Builds the home-page and course requests: search and resource listings, fixed-category text and
 * practice trees, course and video details, study-progress reports and favorites. It does not
 * extend BaseSubscribe, so each method calls the static BaseSubscribe.compose itself, and
 * getCourse is the only one that passes a view. Parameters go into a LinkedHashMap under the exact
 * key spellings the service methods receive, which mix capitalized and lower-case names. Callers
 * share the single instance from newInstance.
 */
package com.garrotec.lyjy.api.subscribe;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;
import com.garrotec.lyjy.ui.main.home.model.GetOrgResPicBean;
import com.garrotec.lyjy.ui.main.home.model.GroupCourseBean;
import com.garrotec.lyjy.ui.main.home.model.PracticeBean;
import com.garrotec.lyjy.ui.main.home.model.SeachBean;
import com.garrotec.lyjy.ui.main.home.model.TextualBean;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;

public class HomeSubscribe {

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private HomeSubscribe() {
    }

    /**
     * Returns the shared instance; the holder class is initialized on the first call and only
     * once.
     */
    public static HomeSubscribe newInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static HomeSubscribe instance = new HomeSubscribe();
    }

    /**
     * 获取机构资源图片
     */
    public Observable<HttpResult<GetOrgResPicBean>> GetOrgResPic() {
        // No parameters are sent; compose() is applied without a view.
        return ApiUtil.getInstance().getApiService().GetOrgResPic()
                .compose(BaseSubscribe.compose());
    }
    /**
     * 搜索内容
     */
    public Observable<HttpResult<List<SeachBean>>> Seach(String Keyword) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The key is capitalized as "Keyword", and the search text is sent unchanged.
        map.put("Keyword", Keyword);
        return ApiUtil.getInstance().getApiService().Seach(map)
                .compose(BaseSubscribe.compose());
    }

    /**
     * 主页资源显示接口
     *
     * @param CategoryId 资源分类
     * @param VirtualType 虚拟类型
     * @param currentPager 当前页
     * @param limit        每页显示数量
     * @param paged        为0时 currentPager 直接作为 SkipCount
     */
    public Observable<HttpResult<PageBean<GroupCourseBean>>> getGroupCourse(String CategoryId, int VirtualType, int currentPager, int limit,int paged) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // paged == 0 means currentPager already holds an item offset and is sent as SkipCount
        // unchanged; any other value treats it as a 1-based page, so page 3 with limit 10 skips (3
        // - 1) * 10 = 20 items and page 1 skips 0.
        if (paged==0){
            map.put("SkipCount", currentPager);
        }else {
            map.put("SkipCount", (currentPager - 1) * limit);
        }
        map.put("CategoryId", CategoryId);
        // Sorting is fixed to "Sort" here, whereas getTextualGroupCourse lets the caller choose
        // it.
        map.put("Sorting", "Sort");
        map.put("VirtualType", VirtualType);
        // MaxResultCount is limit in both modes, so the page size does not depend on paged.
        map.put("MaxResultCount",limit);
        return ApiUtil.getInstance().getApiService().getGroupCourse(map)
                .compose(BaseSubscribe.compose());
    }

    /**
     * 获取文本，父级分类固定
     */
    public Observable<HttpResult<List<TextualBean>>> getTextual() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // ResourceType is fixed at 1 and ParentId at a fixed id, so every call asks for the same
        // category; getPractice does the same with its own fixed parent.
        map.put("ResourceType", 1);
        map.put("ParentId", "6454f5c0-52fe-c677-ee99-39f8f65a136b");
        return ApiUtil.getInstance().getApiService().getTextual(map)
                .compose(BaseSubscribe.compose());
    }
    /**
     * 获取练习，父级分类固定
     */
    public Observable<HttpResult<List<PracticeBean>>> getPractice() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("ResourceType", 1);
        map.put("ParentId", "405343d2-a5b2-a834-d515-39f8f659d7dd");
        return ApiUtil.getInstance().getApiService().getPractice(map)
                .compose(BaseSubscribe.compose());
    }

    /**
     * 首页层级资源获取
     */
    public Observable<HttpResult<List<PracticeBean>>> getLevelTitle(String ParentId) {
        // Calls the same service method as getPractice with the same ResourceType, but the caller
        // picks the parent; an empty ParentId is sent as is, not replaced the way
        // CommonSubscribe.getResourceCategory replaces it.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("ResourceType", 1);
        map.put("ParentId", ParentId);
        return ApiUtil.getInstance().getApiService().getPractice(map)
                .compose(BaseSubscribe.compose());
    }

    /**
     * 根据科目获取文本
     */
    public Observable<HttpResult<CourseListBean>> getTextualGroupCourse(String CategoryId, String Sorting,int SkipCount,int MaxResultCount) {
        // All four values pass through unchanged; SkipCount is already an item offset, with none
        // of getGroupCourse's page arithmetic.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("CategoryId", CategoryId);
        map.put("Sorting", Sorting);
        map.put("SkipCount", SkipCount);
        map.put("MaxResultCount", MaxResultCount);
        return ApiUtil.getInstance().getApiService().getTextualGroupCourse(map)
                .compose(BaseSubscribe.compose());
    }

    /**
     * 获取课程详情(包括试听章节)
     */
    public Observable<HttpResult<CourseDetailsBean>> getCourse(BaseMvpView mvpView, String id) {
        // The only method in this class that binds compose to a view.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        return ApiUtil.getInstance().getApiService().getCourse(map)
                .compose(BaseSubscribe.compose(mvpView));
    }



    /**
     * 更新视频观看进度
     */
    public Observable<HttpResult<String>> UpdateStudyTime(String adminBaseResourceId,String StudyCourseVideoId,long ProgressTime,long TotalTime,long StudyTime) {
        // The StudyCourseVideoId argument is sent under "VideoId", and keys are inserted in an
        // order that differs from the parameters: adminBaseResourceId, VideoId, StudyTime,
        // ProgressTime, TotalTime; the long values are boxed to Long.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("adminBaseResourceId", adminBaseResourceId);
        map.put("VideoId", StudyCourseVideoId);
        map.put("StudyTime", StudyTime);
        map.put("ProgressTime", ProgressTime);
        map.put("TotalTime", TotalTime);
        return ApiUtil.getInstance().getApiService().UpdateStudyTime(map)
                .compose(BaseSubscribe.compose());
    }

    /**
     * 根据视频ID获取该视频播放信息
     */
    public Observable<HttpResult<CourseDetailsBean>> getCourseVideo(String adminBaseResourceId,String videoId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Sent under the same keys UpdateStudyTime uses.
        map.put("adminBaseResourceId", adminBaseResourceId);
        map.put("VideoId", videoId);
        return ApiUtil.getInstance().getApiService().getCourseVideo(map)
                .compose(BaseSubscribe.compose());
    }
    /**
     * 完成视频
     */
    public Observable<HttpResult<String>> CompleteVideo (String id) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The id goes under "VideoId", the key UpdateStudyTime and getCourseVideo also use.
        map.put("VideoId", id);
        return ApiUtil.getInstance().getApiService().CompleteVideo(map)
                .compose(BaseSubscribe.compose());
    }

    /**
     * 真实视频地址获取
     */
    public Observable<HttpResult<String>> getRealVideoPath (String input) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The single argument is sent under the key "input" and the reply's payload is a String.
        map.put("input", input);
        return ApiUtil.getInstance().getApiService().getRealVideoPath(map)
                .compose(BaseSubscribe.compose());
    }

    /**
     * 课程收藏
     */
    public Observable<HttpResult<String>> AddCourseCollect (String id,String resourceTypeEnum) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // resourceTypeEnum is passed as a String and sent unchanged, with no parsing or check
        // here.
        map.put("id", id);
        map.put("resourceTypeEnum", resourceTypeEnum);
        return ApiUtil.getInstance().getApiService().AddCourseCollect(map)
                .compose(BaseSubscribe.compose());
    }

    /**
     * 取消课程收藏
     */
    public Observable<HttpResult<String>> RemoveCourseCollect(String id) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Removal sends only the id under lower-case "id", as AddCourseCollect does.
        map.put("id", id);
        return ApiUtil.getInstance().getApiService().RemoveCourseCollect(map)
                .compose(BaseSubscribe.compose());
    }
    /**
     * 是否收藏接口
     */
    public Observable<HttpResult<Boolean>> IsCollect(String id) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Unlike the add and remove calls, this check sends the id under "AdminBaseResourceId",
        // and the payload is a Boolean.
        map.put("AdminBaseResourceId", id);
        return ApiUtil.getInstance().getApiService().IsCollect(map)
                .compose(BaseSubscribe.compose());
    }

}
