/*
 * Splash screen that plays a GIF once and then routes the user onward. The Glide listener
 * schedules an ENTER_HOME message: 3 s after the GIF loads, or 1 s if it fails. The main-thread
 * handler reads the stored consent flag. If the flag is 1 it moves on at once; otherwise it shows
 * a consent dialog with red clickable titles, and declining opens a second dialog that either
 * exits or records consent. Moving on opens SubjectActivity when no subject id is stored, else
 * MainActivity, and finishes the splash.
 */
package com.garrotec.lyjy.ui.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivitySplashBinding;
import com.garrotec.lyjy.ui.common.AgreementClickable;
import com.garrotec.lyjy.ui.common.activity.SubjectActivity;
import com.garrotec.lyjy.ui.main.MainActivity;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.StatusBarUtil;

public class SplashActivity extends BaseActivity<ActivitySplashBinding> {


    private static final int PermissionGo = 1;
    private static final int ENTER_HOME = 2;
    AlertDialog mUseGrandtedDialog;
    AlertDialog mHitDialog;

    /**
     * Uses the main looper so the dialogs are built on the UI thread; both message codes take the
     * same branch, and only ENTER_HOME is sent here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PermissionGo:
                case ENTER_HOME:
                    int mUseGranted = SharedPreferenceUtils.getIntDefault("SP_KEY_USE_GRANTED", 0);
                    // Consent is stored as int 1 under SP_KEY_USE_GRANTED; any other value,
                    // including the default 0, shows the dialog.
                    if (mUseGranted == 1) {
                        requestPermission();
                    } else {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        // Every app_name placeholder in the text is replaced with the real app
                        // name before spans are placed.
                        String agreement = getString(R.string.user_granted).replaceAll("app_name", getString(R.string.app_name));
                        builder.append(agreement);

                        AgreementClickable  clickable = new AgreementClickable(mContext, 2);
                        AgreementClickable clickable1 = new AgreementClickable(mContext, 3);


                        String  userAgreement="《"+getString(R.string.app_name)+"用户协议》";
                        // Both bracketed titles must appear in the replaced text; each is given
                        // its own clickable span and red colour over exactly its characters.
                        int start =agreement.indexOf(userAgreement);
                        String privacyPolicy = "《" + getString(R.string.app_name) + "隐私政策》";
                        int start2 =agreement.indexOf(privacyPolicy);


                        builder.setSpan(clickable, start,start + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(clickable1, start2,start2 + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // 设置前景色
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.RED);
                        builder.setSpan(colorSpan, start,start + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(colorSpan2, start2,start2 + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
                        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_user_granted, null);

                        ((TextView) dialogView.findViewById(R.id.tvTitle)).setText("用户及隐私政策");
                        TextView content = dialogView.findViewById(R.id.tvContent);
                        content.setText(builder);
                        // LinkMovementMethod is what lets the clickable spans receive taps.
                        content.setMovementMethod(LinkMovementMethod.getInstance());
                        content.requestLayout();

                        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
                        btnCancel.setText("拒绝");
                        btnCancel.setOnClickListener(view -> {
                            // The field is assigned before show, so it is set by the time any
                            // button is tapped.
                            mUseGrandtedDialog.dismiss();
                            AlertDialog.Builder hitDialogBuilder = new AlertDialog.Builder(mContext);
                            View dialogView1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_user_granted, null);

                            ((TextView) dialogView1.findViewById(R.id.tvTitle)).setText(String.format("%s隐私政策", getString(R.string.app_name)));
                            TextView content1 = dialogView1.findViewById(R.id.tvContent);
                            content1.setText(getString(R.string.user_granted_hit).replaceAll("app_name", getString(R.string.app_name)));

                            Button btnCancel1 = dialogView1.findViewById(R.id.btnCancel);
                            btnCancel1.setText("拒绝并退出");
                            btnCancel1.setOnClickListener(view2 -> {
                                mHitDialog.dismiss();
                                // Declining a second time closes the app's splash without
                                // recording consent.
                                finish();
                            });
                            Button btnCommit1 = dialogView1.findViewById(R.id.btnCommit);
                            btnCommit1.setText("同意");
                            btnCommit1.setOnClickListener(view2 -> {
                                mHitDialog.dismiss();
                                // Agreeing from either dialog stores 1, so later launches skip
                                // both dialogs.
                                SharedPreferenceUtils.putInt("SP_KEY_USE_GRANTED", 1);
                                requestPermission();
                            });

                            hitDialogBuilder.setCancelable(false);
                            hitDialogBuilder.setView(dialogView1);
                            mHitDialog = hitDialogBuilder.create();
                            mHitDialog.setCanceledOnTouchOutside(false);
                            mHitDialog.show();

                        });

                        Button btnCommit = dialogView.findViewById(R.id.btnCommit);
                        btnCommit.setText("同意");
                        btnCommit.setOnClickListener(view -> {
                            mUseGrandtedDialog.dismiss();
                            SharedPreferenceUtils.putInt("SP_KEY_USE_GRANTED", 1);
                            requestPermission();
                        });

                        // Neither back nor an outside touch can close the dialog; a button must be
                        // chosen.
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.setView(dialogView);
                        mUseGrandtedDialog = dialogBuilder.create();
                        mUseGrandtedDialog.setCanceledOnTouchOutside(false);
                        mUseGrandtedDialog.show();

                    }
                    break;
            }
        }
    };

    @Override
    public void initView() {

        // When the activity is not its task's root and was started by a launcher MAIN intent, it
        // finishes at once so the existing task stays in front.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        StatusBarUtil.immersive(this);
        StatusBarUtil.darkMode(this, true);

        Glide.with(this).asGif().load(R.mipmap.splash)
                .addListener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        GoNext(1000);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Plays the GIF once; 3000 ms gives it time to finish before the handler
                        // runs.
                        resource.setLoopCount(1);
                        GoNext(3000);
                        return false;
                    }

                }).into(vb.splash);

    }

    private void GoNext(int mills) {
        mHandler.sendEmptyMessageDelayed(ENTER_HOME, mills);
    }

    /**
     * Opens the next screen and finishes the splash so it leaves the back stack.
     */
    private void requestPermission() {
        initLogin();
        finish();
    }

    private void initLogin() {
        // An empty or missing SP_SUBJECT_ID sends the user to pick one first.
        if (TextUtils.isEmpty(SharedPreferenceUtils.getString("SP_SUBJECT_ID"))){
            startActivity(new Intent(SplashActivity.this, SubjectActivity.class));
        }else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }

    }


    @Override
    public void initData() {
    }

    @Override
    public void initClick() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending ENTER_HOME so no dialog or activity start happens after the splash is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed so the splash and its dialogs cannot be left with it; other keys
            // return false without calling super.
            return true;
        }
        return false;
    }

}
