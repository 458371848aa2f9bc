/*
 * AndroidAnnotations generates the AccountLogoffActivity_ subclass, which injects the views and
 * calls showAccount after the layout is set. showAccount reads the stored user JSON into
 * mUserInfo. logoff later reuses mUserInfo for the account name. A confirmed logoff clears the
 * stored user and closes the screen.
 */
package com.velmeria.boluo.activity;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.velmeria.boluo.R;
import com.velmeria.boluo.constants.AppConstant;
import com.velmeria.boluo.entity.ResultData;
import com.velmeria.boluo.entity.UserInfo;
import com.velmeria.boluo.netservice.VideoService;
import com.velmeria.boluo.utils.Retrofit2Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Deletes the logged-in account once its password is confirmed by the server. Started as
 * AccountLogoffActivity_.
 */
@EActivity(R.layout.activity_account_logoff)
public class AccountLogoffActivity extends AppCompatActivity {
    /**
     * Views are package-private so the generated subclass can assign them.
     */
    @ViewById(R.id.tv_logoff_account)
    TextView tvAccount;
    @ViewById(R.id.et_logoff_password)
    EditText etPassword;
    private UserInfo mUserInfo;

    @AfterViews
    void showAccount() {
        // Expects a stored user; mUserInfo must be set here before logoff can run.
        mUserInfo = new Gson().fromJson(SPUtils.getInstance().getString(AppConstant.USER_INFO), UserInfo.class);
        // For user name "abc" this shows "注销账号:abc".
        tvAccount.setText(String.format("注销账号:%s", mUserInfo.getUserName()));
    }

    @Click(R.id.iv_logoff_back)
    void back() {
        finish();
    }

    @Click(R.id.btn_logoff)
    void logoff() {
        // The password is read as typed at the moment of the click, with no local check for an
        // empty value.
        Retrofit2Utils.INSTANCE.createByGson(VideoService.class)
                .logoff("AnZhi", "com.velmeria.ysdq", "20210419", "android",
                        mUserInfo.getUserName(), etPassword.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Observer<ResultData<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultData<UserInfo> result) {
                        // Only a confirmed logoff forgets the user; a refusal shows the server's reason.
                        if (result.isSuccessful()) {
                            SPUtils.getInstance().remove(AppConstant.USER_INFO);
                            ToastUtils.showShort("账号已注销");
                            finish();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only printed; the user sees no message.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
