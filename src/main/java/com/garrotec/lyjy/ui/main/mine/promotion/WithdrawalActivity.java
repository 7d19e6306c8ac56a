/*
 * Withdrawal form that sends a payout request either to a bank card (type 0) or to Alipay (type
 * 1). The amount comes from the PARAM_PRICE extra; it is shown in initView and read again when the
 * form is submitted. Clicking the bank or Alipay row sets type, the two radio buttons and which
 * input rows are visible. The submit handler checks the fields in a fixed order, builds a map of
 * amount, channel, config and remark, saves the config JSON to shared preferences and passes the
 * map to the presenter. initData reloads that saved JSON into the fields and clicks the matching
 * row so the channel state is restored. On success the screen opens the withdrawal records and
 * closes.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garrotec.lyjy.databinding.ActivityWithdrawalBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.main.mine.promotion.model.WithdrawalRecord;
import com.garrotec.lyjy.ui.main.mine.promotion.mvpview.WithdrawalView;
import com.garrotec.lyjy.ui.main.mine.promotion.prestener.WithdrawalPresenter;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.widget.RxView;

import java.util.LinkedHashMap;

/**
 * 描述：提现
 */
public class WithdrawalActivity extends BaseActivity<ActivityWithdrawalBinding> implements WithdrawalView {

    @InjectPresenter
    WithdrawalPresenter mPresenter;
    /**
     * Set only by the two row click handlers, and sent twice: as the top-level channel and inside
     * the config object.
     */
    private int type=0;//0银行  1支付宝
    @Override
    public void initView() {
        vb.tvPrice.setText(getIntent().getStringExtra("PARAM_PRICE"));
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.flBack, view -> finish());
        RxView.clicks(vb.tvRight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record list opens on top of this form without closing it.
                startActivity(new Intent(WithdrawalActivity.this,WithdrawalRecordActivity.class));
            }
        });

        vb.rlBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two radio buttons are kept exclusive by hand, and bank mode shows the card
                // number and bank name rows while hiding the Alipay row.
                vb.rbBank.setChecked(true);
                vb.rbAlipay.setChecked(false);
                type = 0;
                vb.llCardNo.setVisibility(View.VISIBLE);
                vb.llBank.setVisibility(View.VISIBLE);
                vb.llAli.setVisibility(View.GONE);
            }
        });
        vb.rlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vb.rbAlipay.setChecked(true);
                vb.rbBank.setChecked(false);
                type = 1;
                vb.llCardNo.setVisibility(View.GONE);
                vb.llBank.setVisibility(View.GONE);
                vb.llAli.setVisibility(View.VISIBLE);
            }
        });
        RxView.clicks(vb.tvType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type){
                    case 0:

                        break;
                }
            }
        });

        RxView.clicks(vb.tvWithdrawal, view -> {
            String name = vb.etName.getText().toString();
            // Checks run in order: name not empty, name at least 2 characters, phone not empty,
            // then the fields of the chosen channel. For example, a name of "王" is 1 character and
            // stops at 姓名最小2个字. The first failing check shows its message and returns.
            if (TextUtils.isEmpty(name)) {
                showNetError("请输入真实姓名");
                return;
            }
            if (name.length() < 2) {
                showNetError("姓名最小2个字");
                return;
            }
            String phone = vb.etPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showNetError("请输入手机号码");
                return;
            }
            String bankNo = vb.etBankNo.getText().toString();
            String bankName = vb.etBankName.getText().toString();
            // All three account fields are read whatever the channel, so the config also carries
            // the fields of the channel that was not chosen.
            String aliNo = vb.etAliNo.getText().toString();

            // Only the chosen channel's fields must be filled in.
            if (type==0){
                if (TextUtils.isEmpty(bankNo)) {
                    showNetError("请输入银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(bankName)) {
                    showNetError("请输入银行开户行");
                    return;
                }
            }else {
                if (TextUtils.isEmpty(aliNo)) {
                    showNetError("请输入支付宝账号");
                    return;
                }
            }

            // This raw map keeps insertion order and mixes a String amount, an int channel and a
            // JsonObject config.
            LinkedHashMap map = new LinkedHashMap();
            map.put("amount", getIntent().getStringExtra("PARAM_PRICE"));//提现金额
            map.put("channel", type);//提现方式 0:银行卡,1:支付宝
            JsonObject object = new JsonObject();
            object.addProperty("name", name);
            object.addProperty("mobile", phone);
            object.addProperty("bankno", bankNo);
            object.addProperty("bankname", bankName);
            object.addProperty("alipayAccount", aliNo);
            object.addProperty("channel", type);

            map.put("config", object);//提现配置
            // The config is saved before the request is sent, so the inputs are remembered
            // whatever the request's outcome.
            SharedPreferenceUtils.putString("sp_withdraw_config",object.toString());
            map.put("remark", "");//备注
            mPresenter.withdrawal(map);
        });
    }

    @Override
    public void initData() {
        String result = SharedPreferenceUtils.getString("sp_withdraw_config");
        // With nothing saved, the form keeps its layout defaults.
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            JsonObject object = gson.fromJson(result, JsonObject.class);
            // get returns null for a missing key, and calling getAsString on null throws; the JSON
            // written by the submit handler always includes all five of these keys.
            vb.etName.setText(object.get("name").getAsString());
            vb.etPhone.setText(object.get("mobile").getAsString());
            vb.etBankNo.setText(object.get("bankno").getAsString());
            vb.etBankName.setText(object.get("bankname").getAsString());
            vb.etAliNo.setText(object.get("alipayAccount").getAsString());
            int ctype = 0;
            // A saved config without channel falls back to bank (0).
            if (object.has("channel")){
                ctype = object.get("channel").getAsInt();
            }
            // The row handler restores the radio state, type and the visible inputs together.
            (ctype == 1 ? vb.rlAlipay : vb.rlBank).performClick();

        }
    }

    @Override
    public void withdrawalResult(String result) {
        //申请成功跳转记录页面
        showNetError("已提交申请");
        startActivity(new Intent(this, WithdrawalRecordActivity.class));
        // Finishing means that going back from the records does not return to this filled form.
        finish();
    }

    @Override
    public void withdrawalRecord(WithdrawalRecord record) {

    }

}
