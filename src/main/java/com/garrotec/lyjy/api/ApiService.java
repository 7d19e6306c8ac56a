/*
 * Declares the backend's endpoints for Retrofit. GET methods put their arguments in the query
 * string, POST methods send the caller's map as a JSON body through the Gson converter, and
 * UpLoadFile sends one multipart part. Each path is relative and is appended to the base URL from
 * ApiUtil, which ends in "/". Through the RxJava2 adapter, every method returns a cold Observable
 * that emits the parsed HttpResult envelope once, while a non-2xx status or a network failure
 * arrives as an error. The subscribe classes add threading, and BaseObserver splits success from
 * failure.
 */
package com.garrotec.lyjy.api;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;
import com.garrotec.lyjy.ui.main.qb.model.PaperBuyedBean;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;
import com.garrotec.lyjy.ui.mian.question.model.LastExamLogInfo;
import com.garrotec.lyjy.ui.mian.question.model.QBCollectBean;
import com.garrotec.lyjy.ui.combo.model.ComboCourseBean;
import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;
import com.garrotec.lyjy.ui.common.model.LiveUrlBean;
import com.garrotec.lyjy.ui.common.model.PolyvConfig;
import com.garrotec.lyjy.ui.common.model.ShareEarnBean;
import com.garrotec.lyjy.ui.common.model.ThirdVideo;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The backend's calls, as the subscribe classes make them. Paths are "api/<subscribe>/<method>";
 * stubs/server serves the same paths.
 */
public interface ApiService {
    // orders and payment
    @POST("api/mine/getActivityOrder")
    Observable<HttpResult<String>> getActivityOrder(@Body Map<String, Object> map);

    /**
     * The resource id goes in the query string; MineSubsribe.getExamOrder passes it through
     * unchanged and reads the String result as the new order's id.
     */
    @GET("api/mine/getExamOrder")
    Observable<HttpResult<String>> getExamOrder(@Query("adminBaseResourceId") String adminBaseResourceId);

    /**
     * Looks up an order by id, such as the id returned by getActivityOrder or getExamOrder.
     */
    @GET("api/mine/getOrderDetail")
    Observable<HttpResult<com.garrotec.lyjy.ui.main.mine.model.OrderBean>> getOrderDetail(@Query("orderId") String orderId);

    /**
     * Uses the same body style as AliPayment, but the result is parsed into a PayModel instead of
     * being left as a String.
     */
    @POST("api/pay/Payment")
    Observable<HttpResult<com.garrotec.lyjy.pay.PayModel>> Payment(@Body Map<String, Object> map);

    @POST("api/pay/AliPayment")
    Observable<HttpResult<String>> AliPayment(@Body Map<String, Object> map);

    /**
     * CouponsSubscribe fills this body with only adminBaseResourceId and activityId.
     */
    @POST("api/coupons/GetCoupons")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.CouponsBean>> GetCoupons(@Body Map<String, Object> map);
    // promotion
    @GET("api/mine/ApplyForPromoter")
    Observable<HttpResult<String>> ApplyForPromoter();

    /**
     * Takes no parameters, so which promoter is meant can only come from the request itself, such
     * as the Bearer header ApiUtil adds when a token is stored.
     */
    @GET("api/mine/GetPromoter")
    Observable<HttpResult<com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterBean>> GetPromoter();

    /**
     * MineSubsribe sends only SkipCount and MaxResultCount here, so the page is the whole filter.
     */
    @POST("api/mine/GetPromoterGoods")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.PageBean<com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterGoodsBean>>> GetPromoterGoods(@Body Map<String, Object> map);

    /**
     * Unlike the other promoter lists, this one is a plain List with no paging.
     */
    @GET("api/mine/GetTopPromoter")
    Observable<HttpResult<List<com.garrotec.lyjy.ui.main.mine.promotion.model.TopPromoterBean>>> GetTopPromoter();

    /**
     * Paged like GetPromoterGoods, with a NickName filter that MineSubsribe puts in first.
     */
    @POST("api/mine/GetPromoterRecord")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.PageBean<com.garrotec.lyjy.ui.main.mine.promotion.model.RecordBean>>> GetPromoterRecord(@Body Map<String, Object> map);

    /**
     * These two withdrawal paths use the api/common prefix, unlike the api/mine promoter calls
     * above them.
     */
    @POST("api/common/withdraw")
    Observable<HttpResult<String>> withdraw(@Body Map<String, Object> map);

    @POST("api/common/queryWithdraw")
    Observable<HttpResult<com.garrotec.lyjy.ui.main.mine.promotion.model.WithdrawalRecord>> queryWithdraw(@Body Map<String, Object> map);
    // 题库 (QBSubscribe)
    @GET("api/qb/ExamQueryChapter")
    Observable<HttpResult<List<QBBean>>> ExamQueryChapter(@Query("categoryId") String categoryId);

    /**
     * The mock and year lists are paged through a body and return PageBean, whereas
     * ExamQueryChapter above returns a flat list for one category.
     */
    @POST("api/qb/ExamMockList")
    Observable<HttpResult<PageBean<QBBean>>> ExamMockList(@Body Map<String, Object> map);

    @POST("api/qb/ExamYearList")
    Observable<HttpResult<PageBean<QBBean>>> ExamYearList(@Body Map<String, Object> map);

    /**
     * ExamInfo and ExamStartLX take the same examId and parse into the same ExamInfoBean; only the
     * path differs.
     */
    @GET("api/qb/ExamInfo")
    Observable<HttpResult<ExamInfoBean>> ExamInfo(@Query("examId") String examId);

    @GET("api/qb/ExamStartLX")
    Observable<HttpResult<ExamInfoBean>> ExamStartLX(@Query("examId") String examId);

    /**
     * This call and the next two take a body and return an ExamDetailBean, not the ExamInfoBean of
     * the query-string calls above.
     */
    @POST("api/qb/ExamStartKS")
    Observable<HttpResult<ExamDetailBean>> ExamStartKS(@Body Map<String, Object> map);

    @POST("api/qb/ExamStartFavoriteExam")
    Observable<HttpResult<ExamDetailBean>> ExamStartFavoriteExam(@Body Map<String, Object> map);

    @POST("api/qb/ExamStartErrorBookExam")
    Observable<HttpResult<ExamDetailBean>> ExamStartErrorBookExam(@Body Map<String, Object> map);

    /**
     * The result is a Boolean inside the envelope, so a request can fail through success false or
     * succeed with a result of false.
     */
    @POST("api/qb/ExamSubmitAnswer")
    Observable<HttpResult<Boolean>> ExamSubmitAnswer(@Body Map<String, Object> map);

    /**
     * Keyed by answerLogId rather than examId, unlike ExamGetSingleExamSummaryInfo below, which
     * returns the same ExamResultBean.
     */
    @GET("api/qb/ExamJudgment")
    Observable<HttpResult<ExamResultBean>> ExamJudgment(@Query("answerLogId") String answerLogId);

    @GET("api/qb/ExamGetSingleExamSummaryInfo")
    Observable<HttpResult<ExamResultBean>> ExamGetSingleExamSummaryInfo(@Query("examId") String examId);

    /**
     * Keyed by paperId, with the answer parsed into a PaperBuyedBean.
     */
    @GET("api/qb/ExamCheckIsBuyed")
    Observable<HttpResult<PaperBuyedBean>> ExamCheckIsBuyed(@Query("paperId") String paperId);

    /**
     * Favourites and errors come back as whole lists with no PageBean wrapper.
     */
    @POST("api/qb/ExamFavorites")
    Observable<HttpResult<List<QBCollectBean>>> ExamFavorites(@Body Map<String, Object> map);

    @POST("api/qb/ExamError")
    Observable<HttpResult<List<QBCollectBean>>> ExamError(@Body Map<String, Object> map);

    /**
     * Adding and deleting favourites both answer with a String result.
     */
    @POST("api/qb/ExamAddFavorites")
    Observable<HttpResult<String>> ExamAddFavorites(@Body Map<String, Object> map);

    @POST("api/qb/ExamDeleteFavorites")
    Observable<HttpResult<String>> ExamDeleteFavorites(@Body Map<String, Object> map);

    /**
     * Fetches the last log for one examId.
     */
    @GET("api/qb/getLastExamLogInfo")
    Observable<HttpResult<LastExamLogInfo>> getLastExamLogInfo(@Query("examId") String examId);

    // mine
    @GET("api/mine/getCurrentStudent")
    Observable<HttpResult<com.garrotec.lyjy.ui.main.mine.model.PersonalBean>> getCurrentStudent();

    /**
     * MineSubsribe puts NickName and HeadImg in this body.
     */
    @POST("api/mine/ModifyStudent")
    Observable<HttpResult<String>> ModifyStudent(@Body Map<String, Object> map);

    /**
     * Paged by ResourceTypeEnum with SkipCount and MaxResultCount, all computed in
     * MineSubsribe.getResource.
     */
    @POST("api/mine/getStudentResource")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.PageBean<com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean>>> getStudentResource(@Body Map<String, Object> map);

    @POST("api/mine/getStudentRecord")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.PageBean<com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean>>> getStudentRecord(@Body Map<String, Object> map);

    @POST("api/mine/UseCdKey")
    Observable<HttpResult<String>> UseCdKey(@Body Map<String, Object> map);

    @GET("api/mine/GetPromoterVerify")
    Observable<HttpResult<String>> GetPromoterVerify();

    @GET("api/mine/GetPromoterOption")
    Observable<HttpResult<com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterOptionBean>> GetPromoterOption();

    @Multipart
    @POST("api/fileupload/UpLoadFile")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.uploadFileBean>> UpLoadFile(@Part MultipartBody.Part file);
    // recorded courses
    @POST("api/home/getCourse")
    Observable<HttpResult<CourseDetailsBean>> getCourse(@Body Map<String, Object> map);

    @POST("api/home/UpdateStudyTime")
    Observable<HttpResult<String>> UpdateStudyTime(@Body Map<String, Object> map);

    /**
     * getCourse and getCourseVideo share CourseDetailsBean as their result type.
     */
    @POST("api/home/getCourseVideo")
    Observable<HttpResult<CourseDetailsBean>> getCourseVideo(@Body Map<String, Object> map);

    @POST("api/home/CompleteVideo")
    Observable<HttpResult<String>> CompleteVideo(@Body Map<String, Object> map);

    /**
     * getRealVideoPath under api/home returns a bare String, while getNewRealVideoPath under
     * api/video returns a ThirdVideo.
     */
    @POST("api/home/getRealVideoPath")
    Observable<HttpResult<String>> getRealVideoPath(@Body Map<String, Object> map);

    @POST("api/home/AddCourseCollect")
    Observable<HttpResult<String>> AddCourseCollect(@Body Map<String, Object> map);

    @POST("api/home/RemoveCourseCollect")
    Observable<HttpResult<String>> RemoveCourseCollect(@Body Map<String, Object> map);

    /**
     * Returns a Boolean result, whereas AddCourseCollect and RemoveCourseCollect above return only
     * a String.
     */
    @POST("api/home/IsCollect")
    Observable<HttpResult<Boolean>> IsCollect(@Body Map<String, Object> map);

    @POST("api/common/getCourseRecord")
    Observable<HttpResult<List<CommonVideoRecord>>> getCourseRecord(@Body Map<String, Object> map);

    /**
     * Takes no parameters; the configuration comes back as a PolyvConfig.
     */
    @GET("api/common/getPolyvConfig")
    Observable<HttpResult<PolyvConfig>> getPolyvConfig();

    @POST("api/common/GetActivity")
    Observable<HttpResult<List<ShareEarnBean>>> GetActivity(@Body Map<String, Object> map);

    @POST("api/video/getNewRealVideoPath")
    Observable<HttpResult<ThirdVideo>> getNewRealVideoPath(@Body Map<String, Object> map);

    @POST("api/video/getThirdCourse")
    Observable<HttpResult<ComboCourseBean.GroupsDTO.CoursesDTO>> getThirdCourse(@Body Map<String, Object> map);

    // live lessons
    @POST("api/live/LiveDetail")
    Observable<HttpResult<LiveDetailsBean>> LiveDetail(@Body Map<String, Object> map);

    /**
     * Both live calls take body maps; LiveDetail returns a LiveDetailsBean and this call a
     * LiveUrlBean.
     */
    @POST("api/live/getLiveUrl")
    Observable<HttpResult<LiveUrlBean>> getLiveUrl(@Body Map<String, Object> map);
    // home
    @GET("api/home/GetOrgResPic")
    Observable<HttpResult<com.garrotec.lyjy.ui.main.home.model.GetOrgResPicBean>> GetOrgResPic();

    @POST("api/home/Seach")
    Observable<HttpResult<List<com.garrotec.lyjy.ui.main.home.model.SeachBean>>> Seach(@Body Map<String, Object> map);

    @POST("api/home/getGroupCourse")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.PageBean<com.garrotec.lyjy.ui.main.home.model.GroupCourseBean>>> getGroupCourse(@Body Map<String, Object> map);

    @POST("api/home/getTextual")
    Observable<HttpResult<List<com.garrotec.lyjy.ui.main.home.model.TextualBean>>> getTextual(@Body Map<String, Object> map);

    @POST("api/home/getPractice")
    Observable<HttpResult<List<com.garrotec.lyjy.ui.main.home.model.PracticeBean>>> getPractice(@Body Map<String, Object> map);

    @POST("api/home/getTextualGroupCourse")
    Observable<HttpResult<com.garrotec.lyjy.ui.main.home.model.CourseListBean>> getTextualGroupCourse(@Body Map<String, Object> map);

    @POST("api/common/ADGetList")
    Observable<HttpResult<com.garrotec.lyjy.ui.main.home.model.ADGetListBean>> ADGetList(@Body Map<String, Object> map);

    @POST("api/common/getResourceCategory")
    Observable<HttpResult<List<com.garrotec.lyjy.ui.common.model.ResourceCategoryBean>>> getResourceCategory(@Body Map<String, Object> map);

    /**
     * WillLive and getSubscribe use the api/live prefix even though they are listed under home.
     */
    @POST("api/live/WillLive")
    Observable<HttpResult<com.garrotec.lyjy.ui.main.curriculum.model.LiveNearBean>> WillLive(@Body Map<String, Object> map);

    @POST("api/live/getSubscribe")
    Observable<HttpResult<String>> getSubscribe(@Body Map<String, Object> map);

    /**
     * The only call under api/exam.
     */
    @POST("api/exam/GetExamPath")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.ExamPathBean>> GetExamPath(@Body Map<String, Object> map);
    // region account (AccountSubscribe)
    @GET("api/account/AccountSendSmsCaptcha")
    Observable<HttpResult> AccountSendSmsCaptcha(@Query("phone") String phone);

    /**
     * The SMS call above is declared with a raw HttpResult, so its result has no declared type.
     * WithCaptcha returns a TenantBean, as GetStudentTenant below also does.
     */
    @POST("api/account/WithCaptcha")
    Observable<HttpResult<com.garrotec.lyjy.ui.login.model.TenantBean>> WithCaptcha(@Body Map<String, Object> map);

    /**
     * SignOut and closeAccount send no arguments; the account is identified only through what
     * ApiUtil's interceptor adds to the request.
     */
    @GET("api/account/SignOut")
    Observable<HttpResult<String>> SignOut();

    @GET("api/account/closeAccount")
    Observable<HttpResult<String>> closeAccount();

    @POST("api/account/GetStudentTenant")
    Observable<HttpResult<com.garrotec.lyjy.ui.login.model.TenantBean>> GetStudentTenant(@Body Map<String, Object> map);

    /**
     * Register and AccountLoginOAuth both parse into a UserBean.
     */
    @POST("api/account/Register")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.UserBean>> Register(@Body Map<String, Object> map);

    /**
     * A GET with no arguments that returns a UserSubject.
     */
    @GET("api/account/getUserBySubject")
    Observable<HttpResult<com.garrotec.lyjy.ui.login.model.UserSubject>> getUserBySubject();

    @POST("api/account/AccountLoginOAuth")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.UserBean>> AccountLoginOAuth(@Body Map<String, Object> map);

    @POST("api/account/getHome")
    Observable<HttpResult<com.garrotec.lyjy.ui.main.home.model.HomeBean>> getHome(@Body Map<String, Object> map);

    @POST("api/account/getOrganization")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.OrganizationBean>> getOrganization(@Body Map<String, Object> map);
    // endregion

    // study centre
    @POST("api/common/getUnifyCourse")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.PageBean<com.garrotec.lyjy.ui.common.model.UnifyCourse>>> getUnifyCourse(@Body Map<String, Object> map);

    @POST("api/common/getLearningDownloads")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.PageBean<com.garrotec.lyjy.ui.common.model.LearningDowndload>>> getLearningDownloads(@Body Map<String, Object> map);

    /**
     * The resource id goes in the query string, and the answer is a String.
     */
    @GET("api/common/hasDownloadPermission")
    Observable<HttpResult<String>> hasDownloadPermission(@Query("adminBaseResourceId") String adminBaseResourceId);

    /**
     * ComboSubscribe sends id here, and both id and CategoryId to getIncludeCourseResource.
     */
    @POST("api/combo/getMyResource")
    Observable<HttpResult<List<com.garrotec.lyjy.ui.mian.studycenter.model.MyResourceBean>>> getMyResource(@Body Map<String, Object> map);

    @POST("api/combo/getIncludeCourseResource")
    Observable<HttpResult<List<com.garrotec.lyjy.ui.mian.studycenter.model.MyIncludeResourceBean>>> getIncludeCourseResource(@Body Map<String, Object> map);

    /**
     * The only call under api/appversion.
     */
    @POST("api/appversion/AppVersion")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.VersionInfoBean>> AppVersion(@Body Map<String, Object> map);

    /**
     * The result is a list of plain Strings.
     */
    @GET("api/mine/getBuyCourseSubject")
    Observable<HttpResult<List<String>>> getBuyCourseSubject();
    // start (CommonSubscribe)
    @POST("api/common/getSubjects")
    Observable<HttpResult<java.util.ArrayList<com.garrotec.lyjy.ui.common.model.Subject>>> getSubjects(@Body Map<String, Object> map);

    /**
     * The tenant id goes in the query string.
     */
    @GET("api/common/getThirdOrganizationInfo")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.ThirdOrganization>> getThirdOrganizationInfo(@Query("tenantId") String tenantId);

    /**
     * Returns an ImTokenBean from a body map.
     */
    @POST("api/common/getImToken")
    Observable<HttpResult<com.garrotec.lyjy.im.model.ImTokenBean>> getImToken(@Body Map<String, Object> map);
}
