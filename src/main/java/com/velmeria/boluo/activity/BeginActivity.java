/*
 * Shows a consent notice with two clickable policy links and two buttons, and skips straight to
 * MainActivity when consent was stored on an earlier run. Each link opens PrivacyActivity with its
 * own URL in the "main_url" extra. Agreeing stores both consent keys, runs
 * MyApplication.privacyServiceInit and moves to MainActivity. Cancelling only closes this screen.
 * initData uses the views found in initView, so initView must run first.
 */
package com.velmeria.boluo.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.velmeria.boluo.MainActivity;
import com.velmeria.boluo.MyApplication;
import com.velmeria.boluo.R;

public class BeginActivity extends BaseActivity {

    private TextView tvAgreement;
    private View btnCancel;
    private View btnAgree;

    @Override
    protected void initView() {
        tvAgreement = findViewById(R.id.textView7);
        btnCancel = findViewById(R.id.button);
        btnAgree = findViewById(R.id.button2);
    }

    @Override
    protected void initData() {
        // Runs before the notice is built. When "privacyFlag" is already stored, it starts
        // MainActivity and finishes this screen, so the user is not asked again.
        CheckAgreement();
        SpannableString spannable = new SpannableString(
                "请您务必审慎阅读、充分理解\"天天美剧用户隐私政策\"等相关我的页面里的必读内容，包括但不限于:为您提供优质的影片观看、影片分享等服务，我们需要收集您的操作设备、操作日志等个人信息，以便做数据分析为您推送更好更精准的内容源防止天天美剧在您的设备上崩溃闪退。您可以在设置\"中查看、变更、删除个人信息并管理相关权限。您可阅读《用户协议》与《隐私政策》了解详细信息。如您同意，请点击:同意开始接受我们的服务。");
        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getApplicationContext(), PrivacyActivity.class);
                intent.putExtra("main_url", "http://api.policy-host.example/agreement/app/user?appName=%E5%A4%A9%E5%A4%A9%E7%BE%8E%E5%89%A7%E5%A4%A7%E5%85%A8&appCompany=ExampleCompany");
                ActivityUtils.startActivity(intent, R.anim.slide_in_right, R.anim.no_anim);
            }
        };
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getApplicationContext(), PrivacyActivity.class);
                intent.putExtra("main_url", "http://api.policy-host.example/agreement/app/privacy?appName=%E5%A4%A9%E5%A4%A9%E7%BE%8E%E5%89%A7%E5%A4%A7%E5%85%A8&appCompany=ExampleCompany");
                ActivityUtils.startActivity(intent, R.anim.slide_in_right, R.anim.no_anim);
            }
        };
        // These offsets are character indices into the text above, with the start inclusive and
        // the end exclusive, so any edit to the wording shifts which characters become clickable.
        spannable.setSpan(agreement, 158, 164, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(privacy, 165, 171, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvAgreement.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument makes SPUtils commit this key synchronously before
                // privacyServiceInit runs. "privacyFlag" below is the key CheckAgreement reads on
                // later launches.
                SPUtils.getInstance().put("Privacy_agree", true, true);
                MyApplication.privacyServiceInit();
                SPUtils.getInstance().put("privacyFlag", true);
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                ActivityUtils.startActivity(intent, R.anim.slide_in_right, R.anim.no_anim);
                // Finishing takes the consent screen off the back stack, so Back from MainActivity
                // does not return here.
                finish();
            }
        });
    }
    private void CheckAgreement(){
        if (SPUtils.getInstance().getBoolean("privacyFlag")) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            ActivityUtils.startActivity(intent, R.anim.slide_in_right, R.anim.no_anim);
            finish();
        }

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_begin;
    }
}
