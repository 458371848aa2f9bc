/*
 * Shows the user's page. It reads the login state from the SharedPreferences key "userInfo" and
 * shows play history and collections in horizontal lists parsed from the JSON under "playHistory"
 * and "collectionHistory". It also links to the agreements, feedback, logout and account removal.
 * initView binds the views and initData builds the listeners and adapters. onResume reloads both
 * lists and the login header every time the page comes back, so changes made on other screens
 * appear. Taps on list items index the lists loaded most recently.
 */
package com.velmeria.boluo.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmeria.boluo.R;
import com.velmeria.boluo.activity.AccountLogoffActivity_;
import com.velmeria.boluo.activity.LoginActivity;
import com.velmeria.boluo.activity.PlayActivity;
import com.velmeria.boluo.activity.PrivacyActivity;
import com.velmeria.boluo.adapter.RecommandAdapter;
import com.velmeria.boluo.entity.UserInfo;
import com.velmeria.boluo.entity.Video;

import java.util.LinkedList;

public class MineFragment extends BaseFragment {
    /**
     * True while the collection section is open; it flips on each tap of mCollect.
     */
    private Boolean collectFlag = false;
    /**
     * Replaced with a newly parsed list on each load, never edited in place. Clicks on history
     * items index this list.
     */
    private LinkedList<Video> mPlayHistoryList = new LinkedList<>();
    /**
     * Same pattern as mPlayHistoryList, for collections.
     */
    private LinkedList<Video> mCollectionList = new LinkedList<>();
    private TextView username;
    private ImageView mLoginPic;
    private RecyclerView mPlayHistory;
    private RecommandAdapter mPlayHistoryAdapter;
    private RecommandAdapter mCollectAdapter;
    private View mLinearCollect;
    private RecyclerView mRvCollect;
    private TextView mCollect;
    private TextView mTvInfo;
    /**
     * The stored user JSON while logged in, and an empty string once logged out. The header tap
     * and the logout steps check and reset it.
     */
    private String mUserStr;
    private View iv_quit;
    private View rl_root_login;
    private View tvUserService;
    private View linearlayout_privacy;
    private View linearlayout_user;
    private View tv_logoff;
    /**
     * Replaced each time feedback() opens a dialog.
     */
    private AlertDialog.Builder builder;

    public static Fragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected void initView() {
        mLoginPic = mRootView.findViewById(R.id.iv_user_pic);
        tv_logoff = mRootView.findViewById(R.id.tv_logoff);
        username = mRootView.findViewById(R.id.tv_user_name);
        mPlayHistory = mRootView.findViewById(R.id.rvPlayScore);
        mCollect = mRootView.findViewById(R.id.tv_Collect);
        mLinearCollect = mRootView.findViewById(R.id.ll_collect);
        mRvCollect = mRootView.findViewById(R.id.rv_collection);

        mTvInfo = mRootView.findViewById(R.id.tv_collect_info);
        tvUserService = mRootView.findViewById(R.id.tv_user_service);
        linearlayout_privacy = mRootView.findViewById(R.id.linearlayout_privacy);
        linearlayout_user = mRootView.findViewById(R.id.linearlayout_user);
        iv_quit = mRootView.findViewById(R.id.iv_quit);
        rl_root_login = mRootView.findViewById(R.id.rl_root_login);
    }

    /**
     * Runs every time the page returns, so the lists and header always reflect the latest stored
     * values. It uses the adapters built in initData, so initData must have run first.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPlayScoreList();
        getCollectionScoreList();

        mUserStr = SPUtils.getInstance().getString("userInfo");
        if (!StringUtils.isEmpty(mUserStr)) {
            // The header is filled from the parsed user: the name, plus visible quit and logoff
            // controls.
            UserInfo userInfo = new Gson().fromJson(mUserStr, UserInfo.class);
            username.setText(userInfo.getUserName());
            iv_quit.setVisibility(View.VISIBLE);
            // A sex value of 1 picks the man icon, and any other value picks the woman icon.
            if (userInfo.getSex() == 1) {
                mLoginPic.setImageResource(R.drawable.ic_man);
            } else {
                mLoginPic.setImageResource(R.drawable.ic_woman);
            }
            tv_logoff.setVisibility(View.VISIBLE);
        } else {
            username.setText("您还未登录,请先登录!");
            mLoginPic.setImageResource(R.drawable.ic_man);
            iv_quit.setVisibility(View.GONE);
            tv_logoff.setVisibility(View.GONE);
            // Normalised to an empty string, so later isEmpty checks see a logged-out user.
            mUserStr = "";
        }
    }

    @Override
    protected void initData() {
        tvUserService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedback();
            }
        });

        linearlayout_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PrivacyActivity.class);
                // Opens the user agreement, passing PrivacyActivity the page URL under "main_url".
                intent.putExtra("main_url", "http://api.agreement.example/agreement/app/user?" +
                        "appName=SampleApp&appCompany=SampleCompany");
                ActivityUtils.startActivity(intent, R.anim.slide_in_right, R.anim.no_anim);
            }
        });

        linearlayout_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PrivacyActivity.class);
                // Same as the user agreement link, but with the privacy policy URL.
                intent.putExtra("main_url", "http://api.agreement.example/agreement/app/privacy?" +
                        "appName=SampleApp&appCompany=SampleCompany");
                ActivityUtils.startActivity(intent, R.anim.slide_in_right, R.anim.no_anim);
            }
        });

        iv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
        // Opening the section shows the info text only when there are no collections, using
        // R.string.none. For example, with 0 collections a tap shows the section plus that text,
        // and a second tap hides both.
        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectFlag) {
                    mLinearCollect.setVisibility(View.GONE);
                    mTvInfo.setVisibility(View.GONE);
                } else {
                    mLinearCollect.setVisibility(View.VISIBLE);
                    mTvInfo.setVisibility(View.VISIBLE);
                    if (mCollectionList.size() == 0) {
                        mTvInfo.setText(R.string.none);
                    } else {
                        mTvInfo.setVisibility(View.GONE);
                    }
                }
                // Flipped after the branch, so the branch acts on the state before this tap.
                collectFlag = !collectFlag;
            }
        });

        // A tap on the header opens login when logged out, and asks about logging out when logged
        // in.
        rl_root_login.setOnClickListener(v -> {
            if (StringUtils.isEmpty(mUserStr)) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                ActivityUtils.startActivity(intent, R.anim.slide_in_right, R.anim.no_anim);
            } else {
                logout();
            }
        });

        tv_logoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the account logoff screen; it is reachable only while tv_logoff is
                // visible, which means logged in.
                AccountLogoffActivity_.intent(getActivity()).start();
            }
        });

        // Both lists scroll horizontally. Play history also gets the divider_image drawable
        // between cards.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mPlayHistory.getContext(), LinearLayoutManager.HORIZONTAL, false);
        MyDividerItemDecoration itemDecoration = new MyDividerItemDecoration(mPlayHistory.getContext(), DividerItemDecoration.HORIZONTAL, false);
        //设置分隔符
        itemDecoration.setDrawable(mPlayHistory.getContext().getResources().getDrawable(R.drawable.divider_image));
        mPlayHistory.addItemDecoration(itemDecoration);
        mPlayHistory.setLayoutManager(linearLayoutManager);

        mPlayHistoryAdapter = new RecommandAdapter(R.layout.item_card_child);
        // Positions index mPlayHistoryList, the same list getPlayScoreList hands to the adapter, so
        // both must stay in step.
        mPlayHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            Video video = mPlayHistoryList.get(position);
            Intent intent = new Intent(mPlayHistory.getContext(), PlayActivity.class);
            intent.putExtra("data", video);
            ActivityUtils.startActivity(intent, R.anim.slide_in_right, R.anim.no_anim);
        });
        mPlayHistory.setAdapter(mPlayHistoryAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(mRvCollect.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvCollect.setLayoutManager(manager);
        mCollectAdapter = new RecommandAdapter(R.layout.item_card_child);
        // Positions index mCollectionList, the same list getCollectionScoreList gives this
        // adapter.
        mCollectAdapter.setOnItemClickListener((adapter, view, position) -> {
            Video video = mCollectionList.get(position);
            Intent intent = new Intent(mPlayHistory.getContext(), PlayActivity.class);
            intent.putExtra("data", video);
            ActivityUtils.startActivity(intent, R.anim.slide_in_right, R.anim.no_anim);
        });
        mRvCollect.setAdapter(mCollectAdapter);
    }

    /**
     * Only a tap on "是" removes "userInfo" and resets the header the same way onResume does for a
     * logged-out user; "否" just closes the dialog. Both lists keep their contents.
     */
    private void logout() {
        new AlertDialog.Builder(getContext())
                .setTitle("您是否需要退出登录?")
                .setPositiveButton("是", (dialogInterface, i) -> {
                    SPUtils.getInstance().remove("userInfo");
                    username.setText("您还未登录,请先登录!");
                    mLoginPic.setImageResource(R.drawable.ic_man);
                    iv_quit.setVisibility(View.GONE);
                    tv_logoff.setVisibility(View.GONE);
                    mUserStr = "";
                }).setNegativeButton("否", null)
                .show();
    }


    /**
     * If nothing is stored, mCollectionList and its adapter keep their previous contents.
     */
    private void getCollectionScoreList() {
        String collectionHistory = SPUtils.getInstance().getString("collectionHistory");
        if (!StringUtils.isEmpty(collectionHistory)) {
            mCollectionList = new Gson().fromJson(collectionHistory, new TypeToken<LinkedList<Video>>() {
            }.getType());
            mCollectAdapter.setData(mCollectionList);
            mCollectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new dialog on each call. The send button closes it only when the input is not
     * empty; an empty input shows a toast and leaves the dialog open.
     */
    private void feedback() {
        builder = new AlertDialog.Builder(getContext());
        View inflate = View.inflate(getContext(), R.layout.feedbacklayout, null);
        Button fb_btn = inflate.findViewById(R.id.fb_btn);
        EditText tv_input = inflate.findViewById(R.id.tv_input); //反馈输入框
        builder.setView(inflate);
        AlertDialog alertDialog = builder.create();
        alertDialog.setIcon(R.drawable.ic_user_service);
        alertDialog.setTitle(R.string.feedback_hint);
        alertDialog.show();
        fb_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_input.getText().length() == 0) {
                    ToastUtils.showLong("反馈不能为空!~");
                } else {
                    ToastUtils.showLong("我们已收到您的反馈!~");
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same pattern as getCollectionScoreList: an empty stored value leaves the history list and
     * adapter unchanged.
     */
    private void getPlayScoreList() {
        // 1.从sp中获取播放记录
        String playHistory = SPUtils.getInstance().getString("playHistory");
        // 2.如果不为空就解析list将数据设置给适配器
        if (!StringUtils.isEmpty(playHistory)) {
            mPlayHistoryList = new Gson().fromJson(playHistory, new TypeToken<LinkedList<Video>>() {
            }.getType());
            mPlayHistoryAdapter.setData(mPlayHistoryList);
            mPlayHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_mine;
    }
}
