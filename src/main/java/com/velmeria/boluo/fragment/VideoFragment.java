/*
 * Shows the home page as a paged list of HomeItem records from VideoService, laid out by a
 * VirtualLayoutManager whose DelegateAdapter holds a single ViewAdapter. getItemList(true) fetches
 * page 1 and replaces datas, both at start and on pull-down refresh. getItemList(false) appends
 * the next page on load-more. All requests share one disposable, so a new request cancels an
 * earlier one still running, and overRefresh stops whichever indicator the request belongs to.
 */
package com.velmeria.boluo.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.boluo.R;
import com.velmeria.boluo.adapter.BannerAdapter;
import com.velmeria.boluo.adapter.ViewAdapter;
import com.velmeria.boluo.entity.HomeItem;
import com.velmeria.boluo.entity.ListResult;
import com.velmeria.boluo.entity.Video;
import com.velmeria.boluo.netservice.VideoService;
import com.velmeria.boluo.utils.Retrofit2Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class VideoFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private BannerAdapter mBannerAdapter;

    private ViewAdapter viewAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page asked for next; a refresh resets it to 1, and load-more advances it before the request.
     */
    private int pageNum = 1;
    /**
     * Number of items asked for per page in each request.
     */
    private int pageSize = 5;
    /**
     * Items shown. A refresh replaces this field with the list from the response, and load-more
     * appends to whichever list it then holds.
     */
    private List<HomeItem> datas = new ArrayList<>();
    /**
     * Shared by every request of this fragment; each onSubscribe disposes the one before.
     */
    private Disposable disposable;
    private String TAG = "VideoFragment";
    private List<String> mBannerList = new ArrayList<>();

    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    @Override
    protected void initView() {
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        smartRefreshLayout = mRootView.findViewById(R.id.smartRefreshLayout);
    }


    @Override
    protected void initData() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 10);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);

        // Started before viewAdapter is created below. Its callbacks come through the main-thread
        // scheduler, which posts them, so they run only after initData has returned and
        // viewAdapter is set.
        getItemList(true);

        LinearLayoutHelper mHelper = new LinearLayoutHelper();
        int count = 2;
        // The only section, laid out as a vertical list by the LinearLayoutHelper; mAdapters holds
        // just this adapter.
        viewAdapter = new ViewAdapter(getContext(), mHelper, R.layout.home_item, count);
        mAdapters.add(viewAdapter);
        delegateAdapter.setAdapters(mAdapters);


        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always returns to page 1 and, through isRefresh, replaces the list
                // instead of extending it.
                pageNum = 1;
                getItemList(true);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. A failed page rolls it back; an empty
                // one does not.
                pageNum += 1;
                getItemList(false);
            }
        });
    }


    private void getBannerList() {
        final Observable<ListResult<Video>> result = Retrofit2Utils.INSTANCE.createByGson(VideoService.class).getBannerList("AnZhi", "com.velmeria.ysdq", "20210419", "android");
        result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Observer<ListResult<Video>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                            disposable = null;
                        }
                        disposable = d;
                    }

                    @Override
                    public void onNext(ListResult<Video> result) {
                        Log.e(TAG, "onNext: ");
                        if (result != null) {
                            if (result.isSuccessful()) {
                                final List<Video> list = result.getData();
                                if (list != null) {
                                    if (list.size() > 0) {
                                        mBannerAdapter.setVideoList(list);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "onComplete: ");
                        getItemList(true);
                    }
                });
    }

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * isRefresh decides both what a non-empty result does to datas, replace or append, and which
     * indicator is stopped. The caller must set pageNum beforehand.
     */
    private void getItemList(Boolean isRefresh) {
        final Observable<ListResult<HomeItem>> homeItemList = Retrofit2Utils.INSTANCE.createByGson(VideoService.class)
                .getHomeItemList("AnZhi", "com.velmeria.ysdq", "20210419", "android", pageNum, pageSize);
        homeItemList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Observer<ListResult<HomeItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                            disposable = null;
                        }
                        disposable = d;
                    }

                    @Override
                    public void onNext(ListResult<HomeItem> result) {
                        Log.e(TAG, "onNext: ");
                        // Stops the header or footer indicator, whichever matches this request,
                        // before the list is updated, and for a missing or failed result too.
                        overRefresh(isRefresh);
                        if (result != null) {
                            if (result.isSuccessful()) {
                                final List<HomeItem> list = result.getData();
                                // An empty or null list leaves datas as it was and only shows a
                                // message. For example, a load-more for page 4 that comes back
                                // empty keeps pageNum at 4, so the next load-more asks for page 5.
                                if (list != null && list.size() > 0) {
                                    if (isRefresh) {
                                        // datas becomes the response list itself, and later pages
                                        // are added to that list.
                                        datas = list;
                                    } else {
                                        datas.addAll(list);
                                    }
                                    setResultData(datas);
                                } else {
                                    Log.e(TAG, "没有更多数据了 ");
                                    if (isRefresh) {
                                        ToastUtils.showLong("当前没有数据");
                                    } else {
                                        ToastUtils.showLong("没有更多数据了!");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ");
                        e.printStackTrace();
                        overRefresh(isRefresh);
                        // Only load-more rolls the page back; a failed refresh stays on page 1.
                        // For example, a failed page 3 sets pageNum back to 2, so the next
                        // load-more asks for page 3 again.
                        if (!isRefresh) pageNum -= 1;
                        // Rebinds the unchanged list after the failure.
                        viewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "onComplete: ");
                    }
                });
    }

    /**
     * Stops the indicator this request started: the header for a refresh and the footer for
     * load-more. Without this it keeps showing.
     */
    private void overRefresh(Boolean isRefresh) {
        if (isRefresh) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    private void setResultData(List<HomeItem> list) {
        // Passes datas to the adapter and rebinds every row.
        viewAdapter.setmList(list);
        viewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still running when the fragment is destroyed is cancelled, so its result is
        // never delivered.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_video;
    }

}
