/*
 * Builds the home screen from two parts. The first is a banner list filled by a single network
 * fetch. The second is a tabbed pager with one page per title: a VideoFragment first, then
 * HotFragments for types "1" and "2". initView looks up the views in mRootView, and initData uses
 * those fields, so initView has to run first. The fetch's Disposable is kept so that onDestroy can
 * cancel it.
 */
package com.velmeria.boluo.fragment;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.flyco.tablayout.SlidingTabLayout;
import com.velmeria.boluo.R;
import com.velmeria.boluo.adapter.BannerAdapter;
import com.velmeria.boluo.adapter.HomeFragmentAdapter;
import com.velmeria.boluo.entity.ListResult;
import com.velmeria.boluo.entity.Video;
import com.velmeria.boluo.netservice.VideoService;
import com.velmeria.boluo.utils.Retrofit2Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private HomeFragmentAdapter mAdapter;
    /**
     * The loop in initData builds one page per title, so the tab at index i shows the page added
     * at index i. The length here, three, sets the number of pages.
     */
    private final String[] mTitles = {"推荐", "电影", "电视剧"};
    private  final int[] mTypes = {0, 1, 2,4,5};
    private RecyclerView mBannerRecyclerView;
    private BannerAdapter mBannerAdapter;
    private TextView homeAll;
    private TextView mSeekTextView;
    private String TAG;
    private Disposable mDisposable;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        slidingTabLayout = mRootView.findViewById(R.id.slidingTabLayout);
        viewPager = mRootView.findViewById(R.id.fixedViewPager);
        mBannerRecyclerView = mRootView.findViewById(R.id.rv_banner);
    }

    /**
     * Sets up the banner adapter before the fetch starts, and builds the pages before handing them
     * to the pager.
     */
    @Override
    protected void initData() {
        //初始化banner
        mBannerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The helper goes to BannerAdapter, while the RecyclerView itself gets a plain
        // LinearLayoutManager.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        mBannerAdapter = new BannerAdapter(getContext(),linearLayoutHelper,R.layout.item_banner,1);
        mBannerRecyclerView.setAdapter(mBannerAdapter);
        // Called after setAdapter, so onNext always finds mBannerAdapter set.
        getBannerList();

        //初始化不同item 的Fragment
        for (int i = 0;i<mTitles.length;i++){
            // Maps the loop index to a page. With three titles, i=0 gives VideoFragment, i=1 gives
            // HotFragment("1") and i=2 gives HotFragment("2").
            switch (i){
                case 0:{
                    mFragments.add(VideoFragment.newInstance());
                    break;
                }
                case 1:{
                    mFragments.add(HotFragment.newInstance(String.valueOf(1)));
                    break;
                }
                case 2:{
                    mFragments.add(HotFragment.newInstance(String.valueOf(2)));
                    break;
                }
                case 3:{
                    mFragments.add(HotFragment.newInstance(String.valueOf(4)));
                    break;
                }
                case 4:{
                    mFragments.add(HotFragment.newInstance(String.valueOf(5)));
                    break;
                }
                default:
                    mFragments.add(HotFragment.newInstance("null"));
            }
        }

        // With three pages, all three stay alive, so switching tabs never rebuilds a page or
        // repeats its first request.
        viewPager.setOffscreenPageLimit(mFragments.size()); // 预加载所有页面
        mAdapter = new HomeFragmentAdapter(getChildFragmentManager(), mTitles,mFragments); // 初始化Adapter
        viewPager.setAdapter(mAdapter); // 加载适配器
        // Must come after setAdapter, because the tab layout builds its tabs from the pager's
        // adapter.
        slidingTabLayout.setViewPager(viewPager); // 绑定ViewPager
    }

    /**
     * Fetches banner videos once. The work runs on the IO scheduler and the result arrives on the
     * main thread, where the adapter is touched. onTerminateDetach drops the observer reference
     * when the stream ends or, at onDestroy, is disposed.
     */
    private void getBannerList() {
        Retrofit2Utils.INSTANCE.createByGson(VideoService.class)
                .getBannerList("AnZhi", "com.velmeria.ysdq",
                        "20210419", "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Observer<ListResult<Video>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy can cancel the request if it is still running.
                        mDisposable = d;
                    }
                    @Override
                    public void onNext(ListResult<Video> result) {
                        // A null or unsuccessful result leaves the banner showing whatever it
                        // already had.
                        if (result == null ||! result.isSuccessful()){
                            return;
                        }
                        List<Video> datas = result.getData();
                        // A missing or empty list also leaves the adapter as it was.
                        if (datas != null && datas.size() > 0) {
                            mBannerAdapter.setVideoList(datas);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; nothing retries the fetch.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_home;
    }

}
