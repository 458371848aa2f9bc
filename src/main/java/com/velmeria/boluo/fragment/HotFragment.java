/*
 * Shows videos of one type in a list that supports pull-to-refresh and load-more. newInstance sets
 * the type, and every request sends it. Paging uses pageNum (starting at 1) and pageSize 5. A
 * refresh resets to page 1 and replaces datas. A load more moves to the next page and appends to
 * datas. Each result reaches the adapter on the main thread and also stops the spinner for the
 * gesture that asked for it. Only the newest request's Disposable is kept, so onDestroy can cancel
 * it.
 */
package com.velmeria.boluo.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.boluo.R;
import com.velmeria.boluo.adapter.HotViewAdapter;
import com.velmeria.boluo.entity.PageResult;
import com.velmeria.boluo.entity.Video;
import com.velmeria.boluo.netservice.VideoService;
import com.velmeria.boluo.utils.Retrofit2Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门
 */
public class HotFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private HotViewAdapter viewAdapter;
    /**
     * A refresh replaces this with the returned list, and a load more appends to it. The adapter
     * is given this same list.
     */
    private List<Video> datas = new ArrayList<>();// 数据源
    private Disposable disposable;
    /**
     * The page to ask for next. It starts at 1, goes back to 1 on refresh, goes up before a load
     * more and comes back down if that load fails.
     */
    private int pageNum = 1;
    /**
     * Each request asks for 5 items, so page 3 covers items 11 to 15.
     */
    private int pageSize = 5;
    private String mType;

    public void setType(String mType) {
        this.mType = mType;
    }

    @Override
    protected void initView() {
        recyclerView = mRootView.findViewById(R.id.hot_recyclerView);
        smartRefreshLayout = mRootView.findViewById(R.id.hot_smartRefreshLayout);
    }

    @Override
    protected void initData() {
        //设置 Header 为 经典 样式
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        //设置 Footer 为 经典 样式
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        viewAdapter = new HotViewAdapter(getActivity());
        recyclerView.setAdapter(viewAdapter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before the request, so a refresh always fetches page 1 no matter how far
                // the list has been paged.
                pageNum = 1;
                getItemList(true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request. From page 2, for example, this asks for page 3, and
                // onError sets it back to 2.
                pageNum ++;
                getItemList(false);
            }
        });
        getItemList(true);
    }

    /**
     * isRefresh decides whether results replace or extend datas, which spinner to stop and which
     * empty-result message to show.
     */
    private void getItemList(Boolean isRefresh) {
        Retrofit2Utils.INSTANCE.createByGson(VideoService.class)
                .getNewList("AnZhi", "com.velmeria.ysdq",
                        "20210419", "android",
                        pageNum, pageSize,
                        4, "", "",
                        mType, "", "", 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Observer<PageResult<Video>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing an earlier request that is still running keeps only one
                        // request active, and its result then never arrives.
                        if (disposable != null && ! disposable.isDisposed()){
                            disposable.dispose();
                            disposable = null;
                        }
                        disposable =d;
                    }

                    @Override
                    public void onNext(PageResult<Video> result) {
                        // Called before any check, so the spinner also stops when the result is
                        // null, unsuccessful or empty.
                        overRefresh(isRefresh);
                        // A missing or unsuccessful result is otherwise ignored.
                        if (result == null || ! result.isSuccessful()){
                            return;
                        }
                        List<Video> videos = result.getData().getList();
                        if (videos != null && videos.size() > 0) {
                            if (isRefresh){
                                // datas becomes the returned list itself, and later load-more
                                // pages are appended to that list.
                                datas = videos;
                            }else {
                                /*如果是加载下一页数据 不需要直接替换 而是把数据添加到原有的data中*/
                                datas.addAll(videos);
                            }
                            setResultData(datas);
                        } else {
                            // When a page comes back empty, the message says whether there was no
                            // data at all or no further page.
                            if (isRefresh) {
                                ToastUtils.showLong("当前没有数据");
                            }else {
                                ToastUtils.showLong("没有更多数据了!");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Also stop the spinner on failure, or it would keep spinning. A failed
                        // page is asked for again by the next load more.
                        overRefresh(isRefresh);
                        if (!isRefresh) pageNum--;
                        viewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {}
                });
    }
    /**
     * finishRefresh stops the pull-down header and finishLoadMore stops the footer, matching the
     * gesture that started the request.
     */
    private void overRefresh(Boolean isRefresh) {
        if (isRefresh) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 更新数据源
     */
    private void setResultData(List<Video> list) {
        // The adapter gets the list and redraws all rows, not just the new ones.
        viewAdapter.setList(list);
        viewAdapter.notifyDataSetChanged();
    }


    /**
     * The type is set before the fragment is returned, so its first request in initData already
     * carries it.
     */
    public static HotFragment newInstance(String type) {
        HotFragment fragment = new HotFragment();
        fragment.setType(type);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the newest request if it is still running. Disposing one that has already
        // finished has no effect.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_hot;
    }

}
