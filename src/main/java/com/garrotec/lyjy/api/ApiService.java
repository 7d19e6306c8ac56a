package com.garrotec.lyjy.api;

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

    // 08 mine
    @GET("api/mine/getCurrentStudent")
    Observable<HttpResult<com.garrotec.lyjy.ui.main.mine.model.PersonalBean>> getCurrentStudent();

    @POST("api/mine/ModifyStudent")
    Observable<HttpResult<String>> ModifyStudent(@Body Map<String, Object> map);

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
}
