/*
 * Runs one form in two modes, login and register, chosen by a TabLayout. Tab 0 shows the login
 * fields, and any other tab reveals the nickname, gender and birthday inputs. The mode is read
 * back from the submit button's text, which the tab listener sets, so the two must stay in step.
 * Once checkUsernamePassword passes, login or register calls VideoService through Retrofit2Utils
 * on an IO thread and handles the reply on the main thread. A successful reply's UserInfo is
 * stored as Gson JSON under "userInfo" and the screen closes, while failures show a toast and
 * leave it open.
 */
package com.velmeria.boluo.activity;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.velmeria.boluo.R;
import com.velmeria.boluo.entity.ResultData;
import com.velmeria.boluo.entity.UserInfo;
import com.velmeria.boluo.netservice.VideoService;
import com.velmeria.boluo.utils.Retrofit2Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    private View mBack;
    private TabLayout mTabLayout;
    private TextView btn_login;
    private TextView tv_login_tip;
    private TextView username;
    private TextView password;
    private EditText et_nickname;
    private RadioGroup genderBy;
    private TextView et_birthday;
    private DatePicker dp_dickdate;
    private View gender;
    private View linearLayout;
    private String birthday;
    private int mGender;

    @Override
    protected void initView() {
        mBack = findViewById(R.id.iv_login_back);
        mTabLayout = findViewById(R.id.tabLayout);
        btn_login = findViewById(R.id.btn_login);
        tv_login_tip = findViewById(R.id.tv_login_tip);
        username = findViewById(R.id.et_login_e1);
        password = findViewById(R.id.et_login_e2);
        et_nickname = findViewById(R.id.et_nickname);
        gender = findViewById(R.id.gender);
        genderBy = findViewById(R.id.genderBy);
        et_birthday = findViewById(R.id.et_birthday);
        dp_dickdate = findViewById(R.id.dp_dickdate);
        linearLayout = findViewById(R.id.linearLayout);

        mBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Login mode also hides the date picker and restores the credential block that the
                // picker may have hidden. Register mode leaves linearLayout and the picker as they
                // were.
                if (tab.getPosition() == 0) { //登录
                    btn_login.setText(R.string.login);
                    tv_login_tip.setText("登录须知：如未注册，请先注册");
                    tv_login_tip.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);
                    et_nickname.setVisibility(View.GONE);
                    gender.setVisibility(View.GONE);
                    et_birthday.setVisibility(View.GONE);
                    dp_dickdate.setVisibility(View.GONE);
                } else { //注册
                    btn_login.setText(R.string.register);
                    tv_login_tip.setVisibility(View.GONE);
                    et_nickname.setVisibility(View.VISIBLE);
                    gender.setVisibility(View.VISIBLE);
                    et_birthday.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        genderBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than R.id.male maps to 2, including -1 when the group is cleared.
                // If nothing is ever checked, mGender stays 0 and register sends "0".
                if(checkedId == R.id.male){ //男
                    mGender = 1;
                }else{ //女
                    mGender = 2;
                }
            }
        });
        btn_login.setOnClickListener(v -> {
            // This compares the visible label, not the selected tab, so any label other than the
            // login string sends the form down the register path.
            if (btn_login.getText().equals(StringUtils.getString(R.string.login))){//登录
                if(checkUsernamePassword()){
                    login(username.getText().toString(),password.getText().toString());
                }


            }else{//注册
                if(checkUsernamePassword()){
                    // birthday stays null until a date is picked in dp_dickdate, and it is passed
                    // on as is.
                    register(username.getText().toString(),password.getText().toString(),et_nickname.getText().toString(),String.valueOf(mGender),birthday);
                }

            }

        });

        et_birthday.setOnClickListener(v -> {
            // The picker and linearLayout take turns: showing one hides the other, so the
            // credential fields are out of view while a date is chosen.
            if (dp_dickdate.getVisibility() == View.GONE){
                dp_dickdate.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
            }else {
                dp_dickdate.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            }

        });

        // DatePicker months are zero-based
        dp_dickdate.setOnDateChangedListener((view, year, monthOfYear, dayOfMonth) -> {
            // Numbers are not zero-padded: year 2001, monthOfYear 0 and dayOfMonth 5 give
            // "2001-1-5". Picking a date also closes the picker and brings the credential block
            // back.
            birthday = year+"-"+(monthOfYear + 1)+"-"+dayOfMonth;
            dp_dickdate.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            et_birthday.setText(birthday);
        });

    }

    /**
     * The username must be exactly 11 characters and the password at least 6. For example, a
     * 10-character username or a 5-character password stops the submit with a toast. The username
     * is checked first, so only one message shows.
     */
    private boolean checkUsernamePassword() {
        if (StringUtils.isEmpty(username.getText()) || username.getText().length() != 11){
            ToastUtils.showShort("手机号不正确!");
            return false;
        }
        if (StringUtils.isEmpty(password.getText()) || password.getText().length() < 6){
            ToastUtils.showShort("密码不能小于6位!");
            return false;
        }
        return true;
    }

    private void register(String userName,String password,String nickName,String sex,String birthday){
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) brings
        // results back so that toasts and finish() run on the UI thread. onTerminateDetach drops
        // the links between the stream and this observer once the stream ends.
        Retrofit2Utils.INSTANCE.createByGson(VideoService.class)
                .register("AnZhi","com.velmeria.ysdq","20210419",
                        "android",userName,password,nickName,sex,birthday)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Observer<ResultData<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultData<UserInfo> result) {
                        // A successful registration needs both code 200 and non-null data.
                        // Otherwise the server's message is shown.
                        if (result.getCode() == 200 && result.getData() != null){
                            UserInfo data = result.getData();
                            String json = new Gson().toJson(data);
                            SPUtils.getInstance().put("userInfo",json);
                            finish();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors are logged and toasted. The screen stays open.
                        e.printStackTrace();
                        ToastUtils.showShort("注册失败，请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void login(String userName,String password){
        Retrofit2Utils.INSTANCE.createByGson(VideoService.class)
                .login("AnZhi","com.velmeria.ysdq","20210419",
                        "android",userName,password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Observer<ResultData<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultData<UserInfo> result) {
                        // Unlike register, login does not check the code: any reply with non-null
                        // data counts as success and overwrites the stored "userInfo".
                        if (result != null && result.getData() != null) {
                            UserInfo data = result.getData();
                            String json = new Gson().toJson(data);
                            SPUtils.getInstance().put("userInfo",json);
                            finish();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.showShort("登录失败，请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }
}
