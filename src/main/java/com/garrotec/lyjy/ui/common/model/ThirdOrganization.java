/*
 * Holds one organization's site and app settings as a plain data object, with text fields for
 * contact details, SEO text, images and app text, plus boolean switches. Values enter only through
 * the setters and leave through the getters, with no validation and no state shared with other
 * objects. Most String getters turn an unset field into "", so display code can use them directly.
 * The wechat and qq getters are the exceptions and return null when nothing was set.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * The class has only the implicit no-argument constructor, so a new instance starts with every
 * String null and every boolean false, and is filled field by field through the setters.
 */
public class ThirdOrganization {
    private String siteName;
    private String mobile;
    private String wechat;
    private String spareMobile;
    private String qq;
    private String recordNumber;
    private String seoTitle;
    private String seoKeyWord;
    private String seoDescribe;
    private String customJavaScript;
    private String copyright;
    private String logo;
    private String qrCodeOffAcount;           // 机构公众号二维码
    private String qrCodeApp;                 // 机构APP二维码
    private String qrCodeSer;                 // 机构客服二维码
    private String marketingCode;             // 营销号二维码
    private String appLogo;
    /**
     * These switches are primitives, so an unset value reads as false rather than null, and the
     * getters below report them unchanged.
     */
    private boolean memberSystemIsOpen;
    private boolean questionIsOpen;
    private boolean chanjetIsOpen;
    /**
     * The field keeps its is prefix, but its setter drops it (setOnlinePayment). The same holds
     * for isOnlyShowSelfMessage and isMultiSubject, so code that looks up accessors by name must
     * use the shorter form.
     */
    private boolean isOnlinePayment;
    private String waterMark;
    private String indexSort;
    private String groupIsShowPrice;
    private boolean enableChat;
    private boolean isOnlyShowSelfMessage;
    private String id;
    private String customFooter;
    private String appName;
    private String appDescribe;
    private boolean isMultiSubject;

    /**
     * Unlike most getters here, this one and getQq return the stored value as is, so callers get
     * null when no value was set and must check for it.
     */
    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    /**
     * Substitutes "" for null, as every other String getter in this class does except wechat and
     * qq. An unset siteName therefore renders as an empty string, and a caller cannot tell an
     * unset value from one explicitly set to "".
     */
    public String getSiteName() {
        return siteName == null ? "" : siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSpareMobile() {
        return spareMobile == null ? "" : spareMobile;
    }

    public void setSpareMobile(String spareMobile) {
        this.spareMobile = spareMobile;
    }

    public String getRecordNumber() {
        return recordNumber == null ? "" : recordNumber;
    }

    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    public String getSeoTitle() {
        return seoTitle == null ? "" : seoTitle;
    }

    public void setSeoTitle(String seoTitle) {
        this.seoTitle = seoTitle;
    }

    public String getSeoKeyWord() {
        return seoKeyWord == null ? "" : seoKeyWord;
    }

    public void setSeoKeyWord(String seoKeyWord) {
        this.seoKeyWord = seoKeyWord;
    }

    public String getSeoDescribe() {
        return seoDescribe == null ? "" : seoDescribe;
    }

    public void setSeoDescribe(String seoDescribe) {
        this.seoDescribe = seoDescribe;
    }

    /**
     * Passes the stored script text through untouched; only null is replaced by "", and no
     * escaping or checking happens here.
     */
    public String getCustomJavaScript() {
        return customJavaScript == null ? "" : customJavaScript;
    }

    public void setCustomJavaScript(String customJavaScript) {
        this.customJavaScript = customJavaScript;
    }

    public String getCopyright() {
        return copyright == null ? "" : copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getLogo() {
        return logo == null ? "" : logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getQrCodeOffAcount() {
        return qrCodeOffAcount == null ? "" : qrCodeOffAcount;
    }

    public void setQrCodeOffAcount(String qrCodeOffAcount) {
        this.qrCodeOffAcount = qrCodeOffAcount;
    }

    public String getQrCodeApp() {
        return qrCodeApp == null ? "" : qrCodeApp;
    }

    public void setQrCodeApp(String qrCodeApp) {
        this.qrCodeApp = qrCodeApp;
    }

    public String getQrCodeSer() {
        return qrCodeSer == null ? "" : qrCodeSer;
    }

    public void setQrCodeSer(String qrCodeSer) {
        this.qrCodeSer = qrCodeSer;
    }

    public String getMarketingCode() {
        return marketingCode == null ? "" : marketingCode;
    }

    public void setMarketingCode(String marketingCode) {
        this.marketingCode = marketingCode;
    }

    public String getAppLogo() {
        return appLogo == null ? "" : appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public boolean isMemberSystemIsOpen() {
        return memberSystemIsOpen;
    }

    public void setMemberSystemIsOpen(boolean memberSystemIsOpen) {
        this.memberSystemIsOpen = memberSystemIsOpen;
    }

    public boolean isQuestionIsOpen() {
        return questionIsOpen;
    }

    public void setQuestionIsOpen(boolean questionIsOpen) {
        this.questionIsOpen = questionIsOpen;
    }

    public boolean isChanjetIsOpen() {
        return chanjetIsOpen;
    }

    public void setChanjetIsOpen(boolean chanjetIsOpen) {
        this.chanjetIsOpen = chanjetIsOpen;
    }

    public boolean isOnlinePayment() {
        return isOnlinePayment;
    }

    /**
     * Assigns the is-prefixed field without this., which works because the parameter name differs
     * from the field name.
     */
    public void setOnlinePayment(boolean onlinePayment) {
        isOnlinePayment = onlinePayment;
    }

    public String getWaterMark() {
        return waterMark == null ? "" : waterMark;
    }

    public void setWaterMark(String waterMark) {
        this.waterMark = waterMark;
    }

    public String getIndexSort() {
        return indexSort == null ? "" : indexSort;
    }

    public void setIndexSort(String indexSort) {
        this.indexSort = indexSort;
    }

    /**
     * This value is kept as text rather than a boolean, so an unset field comes back as "" and
     * never matches any non-empty value a caller compares it with.
     */
    public String getGroupIsShowPrice() {
        return groupIsShowPrice == null ? "" : groupIsShowPrice;
    }

    public void setGroupIsShowPrice(String groupIsShowPrice) {
        this.groupIsShowPrice = groupIsShowPrice;
    }

    public boolean isEnableChat() {
        return enableChat;
    }

    public void setEnableChat(boolean enableChat) {
        this.enableChat = enableChat;
    }

    public boolean isOnlyShowSelfMessage() {
        return isOnlyShowSelfMessage;
    }

    public void setOnlyShowSelfMessage(boolean onlyShowSelfMessage) {
        isOnlyShowSelfMessage = onlyShowSelfMessage;
    }

    /**
     * The id also falls back to "", so code that tests for an empty id sees an unset organization
     * and one with a blank id the same way.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomFooter() {
        return customFooter == null ? "" : customFooter;
    }

    public void setCustomFooter(String customFooter) {
        this.customFooter = customFooter;
    }

    public String getAppName() {
        return appName == null ? "" : appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDescribe() {
        return appDescribe == null ? "" : appDescribe;
    }

    public void setAppDescribe(String appDescribe) {
        this.appDescribe = appDescribe;
    }

    public boolean isMultiSubject() {
        return isMultiSubject;
    }

    public void setMultiSubject(boolean multiSubject) {
        isMultiSubject = multiSubject;
    }
}
