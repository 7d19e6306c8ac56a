package com.garrotec.lyjy.api;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;
import com.garrotec.lyjy.ui.main.qb.model.PaperBuyedBean;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;
import com.garrotec.lyjy.ui.mian.question.model.LastExamLogInfo;
import com.garrotec.lyjy.ui.mian.question.model.QBCollectBean;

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
    // 题库 (QBSubscribe)
    @GET("api/qb/ExamQueryChapter")
    Observable<HttpResult<List<QBBean>>> ExamQueryChapter(@Query("categoryId") String categoryId);

    @POST("api/qb/ExamMockList")
    Observable<HttpResult<PageBean<QBBean>>> ExamMockList(@Body Map<String, Object> map);

    @POST("api/qb/ExamYearList")
    Observable<HttpResult<PageBean<QBBean>>> ExamYearList(@Body Map<String, Object> map);

    @GET("api/qb/ExamInfo")
    Observable<HttpResult<ExamInfoBean>> ExamInfo(@Query("examId") String examId);

    @GET("api/qb/ExamStartLX")
    Observable<HttpResult<ExamInfoBean>> ExamStartLX(@Query("examId") String examId);

    @POST("api/qb/ExamStartKS")
    Observable<HttpResult<ExamDetailBean>> ExamStartKS(@Body Map<String, Object> map);

    @POST("api/qb/ExamStartFavoriteExam")
    Observable<HttpResult<ExamDetailBean>> ExamStartFavoriteExam(@Body Map<String, Object> map);

    @POST("api/qb/ExamStartErrorBookExam")
    Observable<HttpResult<ExamDetailBean>> ExamStartErrorBookExam(@Body Map<String, Object> map);

    @POST("api/qb/ExamSubmitAnswer")
    Observable<HttpResult<Boolean>> ExamSubmitAnswer(@Body Map<String, Object> map);

    @GET("api/qb/ExamJudgment")
    Observable<HttpResult<ExamResultBean>> ExamJudgment(@Query("answerLogId") String answerLogId);

    @GET("api/qb/ExamGetSingleExamSummaryInfo")
    Observable<HttpResult<ExamResultBean>> ExamGetSingleExamSummaryInfo(@Query("examId") String examId);

    @GET("api/qb/ExamCheckIsBuyed")
    Observable<HttpResult<PaperBuyedBean>> ExamCheckIsBuyed(@Query("paperId") String paperId);

    @POST("api/qb/ExamFavorites")
    Observable<HttpResult<List<QBCollectBean>>> ExamFavorites(@Body Map<String, Object> map);

    @POST("api/qb/ExamError")
    Observable<HttpResult<List<QBCollectBean>>> ExamError(@Body Map<String, Object> map);

    @POST("api/qb/ExamAddFavorites")
    Observable<HttpResult<String>> ExamAddFavorites(@Body Map<String, Object> map);

    @POST("api/qb/ExamDeleteFavorites")
    Observable<HttpResult<String>> ExamDeleteFavorites(@Body Map<String, Object> map);

    @GET("api/qb/getLastExamLogInfo")
    Observable<HttpResult<LastExamLogInfo>> getLastExamLogInfo(@Query("examId") String examId);
}
