// Billing stand-in: stands in for the Alipay SDK call. It contacts nothing and always answers
// unpaid (the user cancelled), posting PAY_SUCCESS with the result string as the SDK would. Only
// test code sets another result, by reflection on testResult.
package com.garrotec.lyjy.pay.ali;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.pay.PayResult;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;

public class AliPayUtil {
    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";
    /** Null: cancelled. Set only by test code. */
    private static String testResult;

    public AliPayUtil(Context context) {
    }

    public void pay(String orderInfo) {
        PayResult result = new PayResult(2);
        result.setAli_result(testResult != null ? testResult : CANCELLED);
        new Handler(Looper.getMainLooper()).post(() -> App.post(new EventMsg<>(MsgCode.PAY_SUCCESS, result)));
    }
}
