/*
 * Shows the about screen. It reads the stored organisation record, reveals its description when
 * there is one, and offers taps that open the two link screens or a bottom sheet for dialling the
 * organisation's numbers. initData fills organization from the JSON kept under
 * SP_ORGANIZATION_INFO, and the phone tap reads that field later. The sheet's numbers are
 * therefore those loaded before the first tap. The sheet is built once and reused after that, with
 * later taps toggling it.
 */
package com.garrotec.lyjy.ui.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityAboutBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.ThirdOrganization;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.widget.recycleviewdivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ActivityAbout extends BaseActivity<ActivityAboutBinding> {
    /**
     * Built on the first phone tap and then kept, so its number list is fixed at that moment.
     */
    BottomSheetDialog sheetDialog;
    /**
     * Null when nothing is stored or the JSON parses to null; every use checks for this.
     */
    ThirdOrganization organization;

    @Override
    public void initView() {
    }

    @Override
    public void initClick() {
        vb.tb.getBack().setOnClickListener(v -> finish());
        // PARAM_TYPE 1 and 2 select which QR screen ActivityAboutLink shows, and that screen only
        // handles these two values.
        vb.llGZH.setOnClickListener(v -> startActivity(new Intent(mContext, ActivityAboutLink.class).putExtra("PARAM_TYPE", 1)));
        vb.llWX.setOnClickListener(v -> startActivity(new Intent(mContext, ActivityAboutLink.class).putExtra("PARAM_TYPE", 2)));
        vb.llPhone.setOnClickListener(v -> {
            if (sheetDialog == null) {
                List<String> list = new ArrayList<>();
                // Only non-empty numbers are listed, main number first, so the sheet holds zero,
                // one or two rows; with no organisation stored it holds none.
                if (organization != null && !TextUtils.isEmpty(organization.getMobile())) {
                    list.add(organization.getMobile());
                }
                if (organization != null && !TextUtils.isEmpty(organization.getSpareMobile())) {
                    list.add(organization.getSpareMobile());
                }

                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext);
                bottomSheetDialog.setContentView(R.layout.popup_list);
                RecyclerView rvList = bottomSheetDialog.findViewById(R.id.rvList);
                BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pop_phone_call, list) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        helper.setText(R.id.tvName, item);
                    }
                };
                // Tapping a row opens the dialler with that number filled in through a URI such as
                // tel: followed by the stored mobile. ACTION_DIAL needs no call permission because
                // the user still places the call.
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + adapter1.getItem(position));
                    intent.setData(data);
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                });
                rvList.setLayoutManager(new LinearLayoutManager(mContext));
                rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());
                rvList.setAdapter(adapter);
                sheetDialog = bottomSheetDialog;
                bottomSheetDialog.show();
            } else if (sheetDialog.isShowing()) {
                sheetDialog.dismiss();
            } else {
                sheetDialog.show();
            }

        });

    }

    @Override
    public void initData() {
        organization = new Gson().fromJson(SharedPreferenceUtils.getString("SP_ORGANIZATION_INFO"), ThirdOrganization.class);
        // The description title and text keep their layout visibility unless a non-empty
        // description exists.
        if (organization != null && !TextUtils.isEmpty(organization.getAppDescribe())) {
            vb.tvDesTitle.setVisibility(View.VISIBLE);
            vb.tvDesc.setVisibility(View.VISIBLE);
            vb.tvDesc.setText(organization.getAppDescribe());
        }
    }
}
