/*
 * Shows a grid of videos filtered by five groups of choices and loads it one page at a time from
 * VideoService. Each Titles field holds one group's choices and its current choice. initResult
 * makes the first choice of each group current and hands all five groups to the adapter as its
 * header. getData then sends those current values together with mPage, and setResultData replaces
 * the shown list on page 1 and appends to it on later pages. Scrolling to the bottom advances
 * mPage. A RefreshEvent, such as the one TitleItemViewBinder posts on a click, resets mPage to 1
 * and reloads, so a new filter starts from a fresh list.
 */
package com.velmeria.boluo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ActivityUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.velmeria.boluo.R;
import com.velmeria.boluo.RetryWhen;
import com.velmeria.boluo.activity.SeekActivity;
import com.velmeria.boluo.adapter.SortFragmentAdapter;
import com.velmeria.boluo.constants.AppConstant;
import com.velmeria.boluo.entity.PageResult;
import com.velmeria.boluo.entity.Title;
import com.velmeria.boluo.entity.Titles;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 筛选
 */
public class SortFragment extends BaseFragment {

    /**
     * Page asked for next; it starts at 1, and page 1 is the one whose results replace the list
     * instead of extending it.
     */
    private int mPage = 1;
    private RecyclerView mRecyclerView;
    private SortFragmentAdapter mSortFragmentAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * One Titles per filter group, filled in initResult from TAG_TITLE, REGION_TITLE, TYPE_TITLE,
     * YEAR_TITLE and SORT_TITLE, in the order getData sends their current values.
     */
    private Titles titles1 = new Titles();
    private Titles titles2 = new Titles();
    private Titles titles3 = new Titles();
    private Titles titles4 = new Titles();
    private Titles titles5 = new Titles();
    private Button mFab;
    /**
     * Backing list for the adapter; the same instance is cleared and refilled, never swapped for
     * another.
     */
    private List<Video> videos = new ArrayList<>();
    private VideoService videoService;
    /**
     * Subscription of the latest request; each new request disposes the previous one in
     * onSubscribe, and onDestroy disposes what remains.
     */
    private Disposable disposable;

    @Override
    protected void initView() {
        mRecyclerView = mRootView.findViewById(R.id.sort_recyclerView);
        View seekView = mRootView.findViewById(R.id.tv_home_seek);
        mSmartRefreshLayout = mRootView.findViewById(R.id.sort_smartRefreshLayout);
        // The subscriber is sticky, so the last RefreshEvent already posted, if any, is delivered
        // on registration, and each later one too, on the main thread.
        EventBus.getDefault().register(SortFragment.this);

        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Pull-down refresh is off; only load-more at the bottom is offered, with the footer as
        // its indicator.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. A failed page rolls it back; an empty
                // one does not.
                mPage += 1;
                getData();
            }
        });

        seekView.setOnClickListener(v -> {
            ActivityUtils.startActivity(new Intent(getContext(), SeekActivity.class), R.anim.slide_in_right, R.anim.no_anim);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(SortFragment.this);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void initData() {
        initResult();

        getData();
    }


    private void initResult() {
        MyDividerItemDecoration itemDecoration = new MyDividerItemDecoration(getContext(), RecyclerView.HORIZONTAL, false);
        itemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.shape_bg_white_icon));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new SortFragmentAdapter.GridLayoutManager(getContext()));

        mSortFragmentAdapter = new SortFragmentAdapter(this, mRecyclerView);
        //根据是否停止滑动，控制是否加载图片
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // True only when the list can move both up and down, that is, when it sits between
                // its top and bottom. There the refresh layout is disabled, and at either end it
                // is enabled again.
                if (recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)) {
                    mSmartRefreshLayout.setEnabled(false);
                } else {
                    mSmartRefreshLayout.setEnabled(true);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When the list comes to rest, the adapter leaves scrolling mode and every row is
                // rebound, so rows bound while moving are bound again in idle mode.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mSortFragmentAdapter.setScrolling(false);
                    mSortFragmentAdapter.notifyDataSetChanged();
                } else {
                    mSortFragmentAdapter.setScrolling(true);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Each group starts on its first entry, so each of these lists must be non-empty or get(0)
        // throws.
        titles1.setTitles(AppConstant.TAG_TITLE);
        titles1.setCurTitle(titles1.getTitles().get(0));
        titles2.setTitles(AppConstant.REGION_TITLE);
        titles2.setCurTitle(titles2.getTitles().get(0));
        titles3.setTitles(AppConstant.TYPE_TITLE);
        titles3.setCurTitle(titles3.getTitles().get(0));
        titles4.setTitles(AppConstant.YEAR_TITLE);
        titles4.setCurTitle(titles4.getTitles().get(0));

        titles5.setTitles(AppConstant.SORT_TITLE);
        titles5.setCurTitle(titles5.getTitles().get(0));
        // The header gets the same Titles instances that getData reads, so any change to their
        // current choice is used by the next request.
        mSortFragmentAdapter.setHeader(titles1, titles2, titles3, titles4, titles5);
        mSortFragmentAdapter.setDataList(videos);
        mRecyclerView.setAdapter(mSortFragmentAdapter);
    }

    private void getData() {
        // The service is built on the first call and reused after that.
        if (videoService == null) {
            videoService = Retrofit2Utils.INSTANCE.createByGson(VideoService.class);
        }
        // Sends mPage and the current value of each of the five groups; the other arguments are
        // fixed. It calls getCurTitle on every group, so initResult must have run first.
        final Observable<PageResult<Video>> newList = videoService.getNewList("AnZhi", "com.velmeria.ysdq", "20210419", "android", mPage, 9, 4,
                titles1.getCurTitle().getValue(), titles2.getCurTitle().getValue(), titles3.getCurTitle().getValue(),
                titles4.getCurTitle().getValue(), titles5.getCurTitle().getValue(), 2);

        // The call runs on the io scheduler and is delivered on the main thread, where views and
        // lists are touched; failures pass through RetryWhen before reaching onError.
        newList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .retryWhen(new RetryWhen(3, 3))
                .subscribe(new Observer<PageResult<Video>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only one request is tracked. Starting another, for example on a
                        // RefreshEvent while a load-more is in flight, disposes the earlier one so
                        // its result is never applied.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                            disposable = null;
                        }
                        disposable = d;
                    }

                    @Override
                    public void onNext(PageResult<Video> result) {
                        // A null or unsuccessful result leaves the shown list unchanged, and so
                        // does an empty page after the first; an empty first page clears it.
                        if (result != null) {
                            if (result.isSuccessful()) {
                                final List<Video> list = result.getData().getList();
                                if (list != null) {
                                    if (list.size() >= 1 || mPage == 1) {
                                        setResultData(list);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Rebinds the current list without changing it, closes the footer and
                        // leaves the failed page to be asked for again.
                        mSortFragmentAdapter.notifyDataSetChanged();
                        mSmartRefreshLayout.finishLoadMore(false);
                        // Keeps mPage at 1 or more. For example, a failed page 3 sets mPage back
                        // to 2, so the next load-more asks for page 3 again.
                        if (mPage > 1) mPage -= 1;
                    }

                    @Override
                    public void onComplete() {
                        if (mSmartRefreshLayout != null) {
                            // Ends the footer indicator after a successful request, passing 200 ms
                            // as the delay; this also runs when the page came back empty.
                            mSmartRefreshLayout.finishLoadMore(200);
                        }
                    }
                });
    }


    private void setResultData(List<Video> list) {
        if (list != null) {
            // Page 1 clears the list before adding. For example, page 1 with 9 videos and then
            // page 2 with 9 show 18, and a RefreshEvent brings the list back to the new page 1
            // alone.
            if (mPage == 1) videos.clear();
            videos.addAll(list);
            mSortFragmentAdapter.setDataList(videos);
            mSortFragmentAdapter.notifyDataSetChanged();
        }
    }

    public static SortFragment newInstance() {
        SortFragment fragment = new SortFragment();
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(RefreshEvent event) {
        // Going back to page 1 makes setResultData clear the list, so results for the new filter
        // replace the old ones instead of following them.
        mPage = 1;
        getData();
    }


    @Override
    protected int initLayout() {
        return R.layout.fragment_sort;
    }
}
