/*
 * Builds the question-bank requests: chapter and paper lists, paper info, starting practice or
 * exam attempts, submitting answers, scoring, favourites and the error book. Calls that take one
 * id pass it straight to the API service. Calls that take several values pack them into an ordered
 * map with map(...), then pass it through the base class's handleParams. Every call ends with
 * compose() from the base class; unlike the payment calls, no view is given. Callers share the
 * single instance from newInstance().
 */
package com.garrotec.lyjy.api.subscribe;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;
import com.garrotec.lyjy.ui.main.qb.model.PaperBuyedBean;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;
import com.garrotec.lyjy.ui.mian.question.model.LastExamLogInfo;
import com.garrotec.lyjy.ui.mian.question.model.QBCollectBean;

import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.Observable;

/**
 * 题库接口: chapters and paper lists, paper info, attempts, answers, results, favourites and the
 * error book.
 */
public class QBSubscribe extends BaseSubscribe {

    private QBSubscribe() {
    }

    public static QBSubscribe newInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static QBSubscribe instance = new QBSubscribe();
    }

    /**
     * Turns alternating key/value arguments into an insertion-ordered map; for example
     * map("categoryId", "c1", "page", 1) gives {categoryId=c1, page=1}. Keys must be Strings, or
     * the cast throws ClassCastException. An odd argument count throws
     * ArrayIndexOutOfBoundsException on the last key. A repeated key keeps its first position but
     * takes the later value.
     */
    private static LinkedHashMap<String, Object> map(Object... keyValues) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public Observable<HttpResult<List<QBBean>>> ExamQueryChapter(String categoryId) {
        // A single id goes straight to the service method, with no map and no handleParams.
        return ApiUtil.getInstance().getApiService().ExamQueryChapter(categoryId).compose(compose());
    }

    public Observable<HttpResult<PageBean<QBBean>>> ExamMockList(String categoryId, int page, int size) {
        // Paging example: ("c1", 1, 20) sends categoryId=c1, page=1, size=20 in that order; the
        // year list below uses the same shape.
        return ApiUtil.getInstance().getApiService()
                .ExamMockList(handleParams(map("categoryId", categoryId, "page", page, "size", size))).compose(compose());
    }

    public Observable<HttpResult<PageBean<QBBean>>> ExamYearList(String categoryId, int page, int size) {
        return ApiUtil.getInstance().getApiService()
                .ExamYearList(handleParams(map("categoryId", categoryId, "page", page, "size", size))).compose(compose());
    }

    public Observable<HttpResult<ExamInfoBean>> ExamInfo(String examId) {
        return ApiUtil.getInstance().getApiService().ExamInfo(examId).compose(compose());
    }

    public Observable<HttpResult<ExamInfoBean>> ExamStartLX(String examId) {
        return ApiUtil.getInstance().getApiService().ExamStartLX(examId).compose(compose());
    }

    /**
     * isMock and the other primitives are boxed into the Object map as Boolean or Integer values.
     */
    public Observable<HttpResult<ExamDetailBean>> ExamStartKS(String adminBaseResourceId, String examId, boolean isMock) {
        return ApiUtil.getInstance().getApiService()
                .ExamStartKS(handleParams(map("adminBaseResourceId", adminBaseResourceId, "examId", examId, "isMock", isMock))).compose(compose());
    }

    /**
     * The favourite-question and error-book attempts take a nodeId and isMock, instead of the
     * examId used for a paper attempt.
     */
    public Observable<HttpResult<ExamDetailBean>> ExamStartFavoriteExam(String nodeId, boolean isMock) {
        return ApiUtil.getInstance().getApiService()
                .ExamStartFavoriteExam(handleParams(map("nodeId", nodeId, "isMock", isMock))).compose(compose());
    }

    public Observable<HttpResult<ExamDetailBean>> ExamStartErrorBookExam(String nodeId, boolean isMock) {
        return ApiUtil.getInstance().getApiService()
                .ExamStartErrorBookExam(handleParams(map("nodeId", nodeId, "isMock", isMock))).compose(compose());
    }

    /**
     * One answer per call; answerLogId ties it to an attempt and elapsedInSecond is the time spent
     * on that question.
     */
    public Observable<HttpResult<Boolean>> ExamSubmitAnswer(String answerLogId, String questionId, String answer, boolean analysisShown, int elapsedInSecond) {
        return ApiUtil.getInstance().getApiService()
                .ExamSubmitAnswer(handleParams(map("answerLogId", answerLogId, "questionId", questionId, "answer", answer,
                        "analysisShown", analysisShown, "elapsedInSecond", elapsedInSecond))).compose(compose());
    }

    /**
     * Takes the same answerLogId that ExamSubmitAnswer sends, and yields the result for that
     * attempt.
     */
    public Observable<HttpResult<ExamResultBean>> ExamJudgment(String answerLogId) {
        return ApiUtil.getInstance().getApiService().ExamJudgment(answerLogId).compose(compose());
    }

    /**
     * Same result type as ExamJudgment, but keyed by examId rather than by one attempt's log.
     */
    public Observable<HttpResult<ExamResultBean>> ExamGetSingleExamSummaryInfo(String examId) {
        return ApiUtil.getInstance().getApiService().ExamGetSingleExamSummaryInfo(examId).compose(compose());
    }

    public Observable<HttpResult<PaperBuyedBean>> ExamCheckIsBuyed(String paperId) {
        return ApiUtil.getInstance().getApiService().ExamCheckIsBuyed(paperId).compose(compose());
    }

    public Observable<HttpResult<List<QBCollectBean>>> ExamFavorites(String categoryId, String paperTypeId) {
        return ApiUtil.getInstance().getApiService()
                .ExamFavorites(handleParams(map("categoryId", categoryId, "paperTypeId", paperTypeId))).compose(compose());
    }

    public Observable<HttpResult<List<QBCollectBean>>> ExamError(String categoryId, String paperTypeId) {
        return ApiUtil.getInstance().getApiService()
                .ExamError(handleParams(map("categoryId", categoryId, "paperTypeId", paperTypeId))).compose(compose());
    }

    /**
     * Adding and deleting a favourite use the same examId and questionId pair.
     */
    public Observable<HttpResult<String>> ExamAddFavorites(String examId, String questionId) {
        return ApiUtil.getInstance().getApiService()
                .ExamAddFavorites(handleParams(map("examId", examId, "questionId", questionId))).compose(compose());
    }

    public Observable<HttpResult<String>> ExamDeleteFavorites(String examId, String questionId) {
        return ApiUtil.getInstance().getApiService()
                .ExamDeleteFavorites(handleParams(map("examId", examId, "questionId", questionId))).compose(compose());
    }

    public Observable<HttpResult<LastExamLogInfo>> getLastExamLogInfo(String examId) {
        return ApiUtil.getInstance().getApiService().getLastExamLogInfo(examId).compose(compose());
    }
}
