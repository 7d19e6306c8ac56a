/*
 * Holds shared constants of two kinds, all static final fields with no state or required order of
 * use. The int fields are codes that pick a page type, a banner item type or a coupon action. The
 * String fields are keys that their own comments describe as ids, prices, names and other values
 * passed along. The int groups overlap in value: TYPE_CURRICULUM and RECEIVE_COUPON are both 1. So
 * a code only has meaning when it is compared within its own group.
 */
package com.garrotec.lyjy.ui.common.type;

/**
 * CURRICULUM_COVERPIC and COVERPIC hold the same string "coverPic", so either key finds the same
 * entry in any string comparison or map lookup that uses them.
 */
public class Contats {

    //首页类型为0
    public static final int TYPE_HOME = 0;
    //课程类型为1
    public static final int TYPE_CURRICULUM = 1;
    //直播类型
    public static final String LIVE_TYPE = "type";
    //直播id
    public static final String LIVE_ID = "liveId";
    //进入组团页面传过来的id
    public static final String MG_ID = "MG_ID";
    //进入组团页面传过来的id
    public static final String G_ID = "G_ID";
    //进入组团页面传过来的活动id
    public static final String V_ID = "V_ID";
    //多人拼团的标识
    public static final String  MULTI_GROUP = "MULTI_GROUP";
    //多人拼团金额
    public static final String  MULTI_GROUP_PRICE = "MULTI_GROUP_PRICE";
    //优惠券id
    public static final String COUPON_ID = "couponId";
    //优惠券优惠价格
    public static final String  COUPON_PRIZE = "couponPrize";
    //首页轮播条目类型code
    public static final int  BANNER_HOME = 4;
    //直播轮播条目类型code
    public static final int  BANNER_LIVE = 5;
    //问答轮播条目类型code
    public static final int  BANNER_QUESTION = 6;
    //领取优惠券
    public static final int RECEIVE_COUPON = 1;
    //使用优惠券
    public static final int  USE_COUPON= 2;
    //课程类型 课程封面
    public static final String CURRICULUM_COVERPIC = "coverPic";
    //课程类型 老师列表
    public static final String CURRICULUM_TEACHERS = "teachers";
    //课程类型 课程名称
    public static final String CURRICULUM_NAME = "name";
    //课程类型 课程价格
    public static final String CURRICULUM_PRIZE ="cPrice";
    //活动id
    public static final  String ACTIVITY_ID ="activityId";
    //是否只显示自己的消息
    public static final  String IS_ONLY_SHOW_SELF_MESSAGE ="isOnlyShowSelfMessage";
    //营销类型
    public static final  String MARJEING_TYPE_ENUM ="marketingTypeEnum";
    //课程封面
    public static final  String COVERPIC ="coverPic";
    //昵称
    public static final  String NICKNAME ="nickName";
    //机构名称
    public static final  String SITE_NAME ="siteName";
    //机构logo
    public static final  String APP_LOGO ="AppLogo";
    //拼团开团需保存的支付方式
    public static final  String JOIN_PAYMENT_TYPE ="jionPaymentType";
    //问答详情集合
    public static final  String QUESTION_REPLY_LIST ="question_reply_list";
    //问题id
    public static final  String QUESTION_ID ="question_id";
    //问答详情id
    public static final  String QUESTION_REPLY_DETAILS_ID ="question_reply_details_id";
    //问答
    public static final  String QUESTION_LIST ="question_list";
    //搜索关键字
    public static final  String KEYWORD ="Keyword";
    //保存播放记录
    public static final  String SAVE_PALY_RECORD ="savePlayRecord";
    //订单id
    public static final  String ORDER_ID ="orderId";
    //结果
    public static final  String RESULT ="result";
    //管理后台课件id
    public static final  String ADMIN_BASE_RESOURCE_ID ="AdminBaseResourceId";
    //拼团跳转详情
    public static final  String GROUP_PURCHASE_DETAIL_ID ="GroupPurchaseDetailId";
    //传递的实体
    public static final  String BEAN ="bean";
}
