// Billing stand-in: stands in for the WeChat pay call. It contacts nothing and always answers
// unpaid (error code -2, cancelled), posting PAY_SUCCESS as the WeChat callback would. Only test
// code sets another code, by reflection on errCode.
package com.garrotec.lyjy.pay.wx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.pay.PayModel;
import com.garrotec.lyjy.pay.PayResult;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;

public class WxPayUtil {
    private static final int CANCELLED = -2;
    /** Set only by test code. */
    private static int errCode = CANCELLED;

    public WxPayUtil(Context context) {
    }

    public void pay(PayModel model) {
        PayResult result = new PayResult(1);
        result.setWx_error_code(errCode);
        new Handler(Looper.getMainLooper()).post(() -> App.post(new EventMsg<>(MsgCode.PAY_SUCCESS, result)));
    }
}
