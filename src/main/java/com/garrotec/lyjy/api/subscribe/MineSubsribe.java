package com.garrotec.lyjy.api.subscribe;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterOptionBean;

import java.util.LinkedHashMap;

import io.reactivex.Observable;

/**
 * The student's own data: profile, owned resources, study records, activation codes, promotion.
 */
public class MineSubsribe extends BaseSubscribe {

    private MineSubsribe() {
    }

    public static MineSubsribe newInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static MineSubsribe instance = new MineSubsribe();
    }

    /**
     * 当前学员信息
     */
    public Observable<HttpResult<PersonalBean>> getCurrentStudent(BaseMvpView mvpView) {
        return ApiUtil.getInstance().getApiService().getCurrentStudent()
                .compose(compose(mvpView));
    }

    /**
     * 修改昵称和头像
     */
    public Observable<HttpResult<String>> ModifyStudent(BaseMvpView mvpView, String nickName, String headImg) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("NickName", nickName);
        map.put("HeadImg", headImg);
        return ApiUtil.getInstance().getApiService().ModifyStudent(map)
                .compose(compose(mvpView));
    }

    /**
     * 我的资源（按类型分页）
     */
    public Observable<HttpResult<PageBean<StudentResourceBean>>> getResource(BaseMvpView mvpView, int type, int pageNo, int pageCount) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("ResourceTypeEnum", type);
        map.put("SkipCount", (pageNo - 1) * pageCount);
        map.put("MaxResultCount", pageCount);
        return ApiUtil.getInstance().getApiService().getStudentResource(map)
                .compose(compose(mvpView));
    }

    /**
     * 学习记录（按科目分页）
     */
    public Observable<HttpResult<PageBean<StudentRecordBean>>> getRecord(BaseMvpView mvpView, String subjectId, int pageNo, int pageCount) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("SubjectId", subjectId);
        map.put("SkipCount", (pageNo - 1) * pageCount);
        map.put("MaxResultCount", pageCount);
        return ApiUtil.getInstance().getApiService().getStudentRecord(map)
                .compose(compose(mvpView));
    }

    /**
     * 使用激活码
     */
    public Observable<HttpResult<String>> UseCdKey(BaseMvpView mvpView, String code) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        return ApiUtil.getInstance().getApiService().UseCdKey(map)
                .compose(compose(mvpView));
    }

    /**
     * 推广员审核状态
     */
    public Observable<HttpResult<String>> GetPromoterVerify(BaseMvpView mvpView) {
        return ApiUtil.getInstance().getApiService().GetPromoterVerify()
                .compose(compose(mvpView));
    }

    /**
     * 推广设置
     */
    public Observable<HttpResult<PromoterOptionBean>> GetPromoterOption(BaseMvpView mvpView) {
        return ApiUtil.getInstance().getApiService().GetPromoterOption()
                .compose(compose(mvpView));
    }
}
