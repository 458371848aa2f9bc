/*
 * Shows one video's details and plays its episodes, with recommendations, play history and
 * favourites around it. initView binds the views and sets up the WebView. initData then starts the
 * detail and recommendation requests and records history and favourite state as JSON lists in
 * SharedPreferences. The detail response fills the episode list and calls playByType for episode
 * 0, and picking another episode calls it again through changeSelection. playByType asks the
 * server for a playable address, then hands it to the SDK player, whose callback feeds the
 * VideoView, or to the WebView; every subscription here joins mDisposables, which onDestroy
 * disposes.
 */
package com.velmeria.boluo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.milavia.xm.Definition;
import com.milavia.xm.FSCallback;
import com.milavia.xm.FSIVideoPlayer;
import com.milavia.xm.FSPlayer;
import com.milavia.xm.FSVideoReqData;
import com.obrilor.playsdk.constant.FSError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmeria.boluo.R;
import com.velmeria.boluo.adapter.RecommandAdapter;
import com.velmeria.boluo.adapter.SelectionAdapter;
import com.velmeria.boluo.entity.Episodes;
import com.velmeria.boluo.entity.M3u8;
import com.velmeria.boluo.entity.PageResult;
import com.velmeria.boluo.entity.ResultData;
import com.velmeria.boluo.entity.Video;
import com.velmeria.boluo.fragment.MyDividerItemDecoration;
import com.velmeria.boluo.netservice.VideoService;
import com.velmeria.boluo.utils.Retrofit2Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class PlayActivity extends BaseActivity {
    private View mLl_play_resource;
    private WebSettings webSettings;
    private View item_tv_playinfo_feedback;
    private TextView mChangeBatch;
    /**
     * Page requested from the recommendation endpoint. The change-batch button increments it, and
     * an empty page resets it to 1 while the list keeps showing the previous page.
     */
    private int mPageNum = 1;
    private AlertDialog.Builder builder;
    /**
     * The video received in the "data" extra. Its list-level fields fill the header and are the
     * arguments for the detail, history, favourite and recommendation calls.
     */
    private Video mVideo;
    /**
     * Full record returned by getVideoDetail, including the episodes. It stays null until that
     * response arrives, so changeSelection ignores episode clicks made before then.
     */
    private Video mData;
    private List<Video> mRecommandList;
    private RecommandAdapter mRecommandAdapter;
    private RecyclerView mRvRecommand, mRvLastest;
    private ImageView mImg;
    private TextView mTitle;
    private TextView mActor;
    private TextView mTag;
    private TextView mPremiere;
    private TextView mPlayTimes;
    private TextView mIntro;
    private TextView mScore;
    private TextView mCountry;
    private TextView mPlayinfo;
    private TextView tv_collect;
    private SelectionAdapter mSelectionAdapter;
    private VideoView mVideoView;
    private WebView mWebView;
    private String TAG = "PlayActivity";
    /**
     * Last decoded copy of the stored play history. It is rebuilt from SharedPreferences on each
     * save.
     */
    private LinkedList<Video> mVideos;
    private LinkedList<Video> mCollectVideos;
    private VideoService mVideoService;
    /**
     * Created lazily by initFxPlayer, at most once per activity. Its callback forwards errors back
     * into it and plays the received URL in mVideoView.
     */
    private FSIVideoPlayer mObrilorIVideoPlayer; // obrilor player
    /**
     * Filled by the player callback; cleared and refilled on each onDefinition call, so it holds
     * only the latest list.
     */
    private List<Definition> mDefinitionList = new ArrayList<>();
    private Definition mCurrentDefinition;
    private FSVideoReqData mFSVideoReqData; // video参数类
    /**
     * Becomes true once the current video is found in, or added to, the favourites. From then on
     * the favourite button does nothing.
     */
    private boolean collectionFlag;
    // The requests and retries still running, disposed when the screen is destroyed.
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private static int convertUrlFailTimes = 1;

    @Override
    protected int initLayout() {
        return R.layout.activity_play;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.player_status_color));

        // The video to show arrives as a Parcelable under "data", and initData relies on it.
        mVideo = intent.getParcelableExtra("data");
        mVideoView = findViewById(R.id.player);
        mTitle = findViewById(R.id.item_tv_playinfo_title);
        mIntro = findViewById(R.id.item_tv_playinfo_intro);
        mScore = findViewById(R.id.item_tv_playinfo_score);

        mActor = findViewById(R.id.item_tv_actor);
        mTag = findViewById(R.id.item_tv_tag);
        mCountry = findViewById(R.id.item_tv_country);
        mPremiere = findViewById(R.id.item_tv_premiere);
        mPlayTimes = findViewById(R.id.item_tv_playinfo_hits);
        mPlayinfo = findViewById(R.id.item_svv_playinfo);
        mImg = findViewById(R.id.item_img);
        mChangeBatch = findViewById(R.id.tvChange);
        mRvRecommand = findViewById(R.id.rvRecommand);
        mRvLastest = findViewById(R.id.rvLastest);
        mWebView = findViewById(R.id.webView);
        tv_collect = findViewById(R.id.item_tv_playinfo_collect);
        item_tv_playinfo_feedback = findViewById(R.id.item_tv_playinfo_feedback);
        mLl_play_resource = findViewById(R.id.ll_play_resource);
        // The resource panel is only made visible for videos whose original type equals
        // PLAY_TYPE_WEB_EXTRA (4).
        if (mVideo != null && mVideo.getOriginal() == PlayActivity.PLAY_TYPE_WEB_EXTRA) {
            mLl_play_resource.setVisibility(View.VISIBLE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-web schemes, for example a tel: link, go to the system through ACTION_VIEW.
                // Returning true stops the WebView from trying to load a scheme it cannot handle,
                // whether or not an app accepted it. http and https return false, so the WebView
                // loads those pages itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，不弹出错误提示
                    }
                    return true;
                }
                return false;
            }
        });


        WebSettings webSettings = mWebView.getSettings();
        // Web players commonly need JavaScript and DOM storage. Wide viewport together with
        // overview mode scales the page to the screen width.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        /* 设置可访问文件 */
        webSettings.setAllowFileAccess(true);
        /* 设置自动加载图片 */
        webSettings.setLoadsImagesAutomatically(true);
        /* 设置可视(Viewport) */
        webSettings.setUseWideViewPort(true);

        // Pinch zoom is allowed, but the on-screen zoom buttons stay hidden.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void initData() {
        // The service must exist before the calls below, because getVideoDetail and
        // getRecommandList both use it. The detail call is asynchronous, while history and
        // favourites are written synchronously before its response arrives.
        mVideoService = Retrofit2Utils.INSTANCE.createByGson(VideoService.class);

        // 获取视频详情
        getVideoDetail(mVideo);
        //1. 设置播放历史
        saveHistory(mVideo);
        //2. 收藏功能
        checkCollection(mVideo);

        item_tv_playinfo_feedback.setOnClickListener(v -> {
            feedback();

        });

        tv_collect.setOnClickListener(v -> {
            // There is only an add path: once the flag is set, clicks are ignored and nothing
            // removes the video from the favourites.
            if (!collectionFlag) {
                saveCollection(mVideo);
            }

        });
        //3. 设置选集列表
        mRvLastest.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mSelectionAdapter = new SelectionAdapter(R.layout.item_video_source);
        mSelectionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Log.e(TAG, "点击的是: " + position);
                // Clicking the episode that is already selected does nothing, so the current
                // episode is not requested again. Otherwise the index is stored first so the
                // adapter highlights the new item after notifyDataSetChanged.
                if (mSelectionAdapter.getUrlIndex() != position) {
                    mSelectionAdapter.setUrlIndex(position);
                    changeSelection(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        //4. 设置详细信息
        mTitle.setText(mVideo.getName());

        mPlayinfo.setText(mVideo.getTag());
        // Produces text such as "8.5分" from whatever getMovieMark returns.
        mScore.setText(String.format("%s分", mVideo.getMovieMark()));
        // %d needs an integral value; a non-integral getPlayTimes result would make String.format
        // throw IllegalFormatConversionException.
        mPlayTimes.setText(String.format("播放:%d次", mVideo.getPlayTimes()));
        mActor.setText(String.format("演员:%s", mVideo.getStarring()));
        mCountry.setText(String.format("国家:%s", mVideo.getRegion()));
        mTag.setText(String.format("类型:%s", mVideo.getTag()));
        mPremiere.setText(String.format("首播:%s年", mVideo.getPremiereTime()));

        glideSetImg(getApplicationContext(), mImg, mVideo.getPosterImageUrl());
        mChangeBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the next page and requests it with the same tag, region and type
                // filters.
                mPageNum++;
                getRecommandList(mVideo);
            }
        });
        LinearLayoutManager recommandLayoutManager = new LinearLayoutManager(mRvRecommand.getContext(), RecyclerView.HORIZONTAL, false);
        MyDividerItemDecoration myDividerItemDecoration = new MyDividerItemDecoration(mRvRecommand.getContext(), RecyclerView.HORIZONTAL, false);
        myDividerItemDecoration.setDrawable(mRvRecommand.getContext().getResources().getDrawable(R.drawable.divider_image));
        mRvRecommand.addItemDecoration(myDividerItemDecoration);
        mRvRecommand.setLayoutManager(recommandLayoutManager);
        mRecommandAdapter = new RecommandAdapter(R.layout.item_card_child);
        mRecommandAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens another PlayActivity on top of this one for the clicked recommendation, so
            // these screens stack on the back stack.
            Video video = mRecommandList.get(position);
            Intent intent = new Intent(getApplicationContext(), PlayActivity.class);
            intent.putExtra("data", video);
            ActivityUtils.startActivity(intent, R.anim.slide_in_right, R.anim.no_anim);
        });
        mRvRecommand.setAdapter(mRecommandAdapter);

        getRecommandList(mVideo);
        mRvLastest.setAdapter(mSelectionAdapter);

        // 设置播放View
        StandardVideoController controller = new StandardVideoController(this);
        // The controller shows the video name as its title and may rotate the screen for
        // full-screen playback.
        controller.addDefaultControlComponent(mVideo.getName(), false);
        controller.setEnableOrientation(true);
        mVideoView.setVideoController(controller); //设置控制器

    }

    /**
     * Reads the "collectionHistory" JSON. A missing or empty value leaves the label and flag
     * untouched. If any stored entry has the same id, the button shows the selected text and the
     * flag is set.
     */
    private void checkCollection(Video video) {
        String collectionHistory = SPUtils.getInstance().getString("collectionHistory");

        if (!StringUtils.isEmpty(collectionHistory)) {
            Gson gson = new Gson();

            mCollectVideos = gson.fromJson(collectionHistory, new TypeToken<LinkedList<Video>>() {
            }.getType());
            for (int i = 0; i < mCollectVideos.size(); i++) {
                if (mCollectVideos.get(i).getId() == video.getId()) {
                    tv_collect.setText(R.string.collect_select);
                    collectionFlag = true;
                }
            }
        }

    }

    /**
     * Keeps the favourites most-recent first. When the store is empty it writes a one-item list.
     * Otherwise it drops entries with the same id, puts the video at the front and writes the
     * whole list back; for example, stored [A, B] becomes [B, A] after saving B.
     */
    private void saveCollection(Video video) {
        String collectionHistory = SPUtils.getInstance().getString("collectionHistory");
        if (StringUtils.isEmpty(collectionHistory)) {
            mCollectVideos = new LinkedList<>();
            mCollectVideos.addFirst(video);
            Gson gson = new Gson();
            String s = gson.toJson(mCollectVideos);
            SPUtils.getInstance().put("collectionHistory", s);

        } else {
            Gson gson = new Gson();

            mCollectVideos = gson.fromJson(collectionHistory, new TypeToken<LinkedList<Video>>() {
            }.getType());

            for (int i = 0; i < mCollectVideos.size(); i++) {
                if (mCollectVideos.get(i).getId() == video.getId()) {
                    mCollectVideos.remove(i);
                }
            }
            mCollectVideos.addFirst(video);
            String s1 = gson.toJson(mCollectVideos);
            SPUtils.getInstance().put("collectionHistory", s1);
        }
        tv_collect.setText(R.string.collect_select);
        collectionFlag = true;
    }

    /**
     * Records the video under "playHistory" most-recent first, the same way favourites are stored.
     * Opening B with stored [A, B] gives [B, A]. No entries are trimmed, so the list grows with
     * each distinct video.
     */
    private void saveHistory(Video video) {


        String playHistory = SPUtils.getInstance().getString("playHistory");

        if (StringUtils.isEmpty(playHistory)) {
            mVideos = new LinkedList<>();
            mVideos.addFirst(video);
            Gson gson = new Gson();
            String s = gson.toJson(mVideos);
            SPUtils.getInstance().put("playHistory", s);
        } else {
            Gson gson = new Gson();
            mVideos = gson.fromJson(playHistory, new TypeToken<LinkedList<Video>>() {
            }.getType());
            for (int i = 0; i < mVideos.size(); i++) {
                if (mVideos.get(i).getId() == video.getId()) {
                    mVideos.remove(i);
                }
            }
            mVideos.addFirst(video);
            String s1 = gson.toJson(mVideos);
            SPUtils.getInstance().put("playHistory", s1);
        }
    }

    private void getRecommandList(Video video) {
        // Requests page mPageNum with the fixed values 9 and 4, filtered by the current video's
        // tag, region and type and ordered by "play_times". The response is delivered on the main
        // thread so it can touch the adapter.
        mVideoService.getNewList("AnZhi", "com.velmeria.ysdq", "20210419", "android", mPageNum,
                9, 4, video.getTag(), video.getRegion(),
                String.valueOf(video.getType()), "", "play_times", 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Observer<PageResult<Video>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PageResult<Video> videoPageResult) {
                        // A null or empty page resets paging to 1 and leaves the adapter's current
                        // list showing.
                        if (videoPageResult.getData() == null || videoPageResult.getData().getList()
                                .size() == 0) {
                            mPageNum = 1;
                        } else {
                            mRecommandList = videoPageResult.getData().getList();
                            mRecommandAdapter.setData(mRecommandList);
                            mRecommandAdapter.notifyDataSetChanged();
                        }


                    }


                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the recommendation list stays as it was.
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 在切换剧集时运行
     */
    private void changeSelection(int newPosition) {

        // Clicks that arrive before the detail request has finished are dropped.
        if (mData != null) {
            playByType(mData, newPosition);
        }
    }


    private void glideSetImg(Context context, ImageView image, String urlPath) {
        // An empty or null URL shows the white placeholder instead. Otherwise Glide first shows a
        // thumbnail at 10% of the size, then the full image, cached on disk in every form.
        if (!TextUtils.isEmpty(urlPath)) {
            Glide.with(context)
                    .load(urlPath)
                    .thumbnail(0.1f)//10%原始大小
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//全部缓存(原始大小)
                    .dontAnimate()//不要动画效果
                    .into(image);

        } else {
            //没有请求图片
            image.setImageResource(R.drawable.shape_bg_white_icon);

        }

    }


    /**
     * Fetches the full record for the video id. On a non-null result it stores mData, hands the
     * episode list to the selection adapter and starts episode 0. A null result is ignored
     * silently, and errors are only logged.
     */
    private void getVideoDetail(Video video) {
        mVideoService
                .getVideoDetail("AnZhi", "com.velmeria.ysdq", "20210419", "android",
                        video.getId(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Observer<ResultData<Video>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ResultData<Video> videoResultData) {
                        if (videoResultData != null && videoResultData.getData() != null) {

                            mData = videoResultData.getData();

                            mSelectionAdapter.setData(mData.getEpisodes());
                            mSelectionAdapter.notifyDataSetChanged();
                            playByType(mData, 0);

                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Compared with skipPlayType from the transform response, and with Video.getOriginal in
     * initView.
     */
    public static final int PLAY_TYPE_M3U8 = 1; // m3u8播放
    public static final int PLAY_TYPE_FX = 2; // 风行SDK播放
    public static final int PLAY_TYPE_WEB_HORIZONTAL = 3; // 浏览器播放横屏
    public static final int PLAY_TYPE_WEB_EXTRA = 4; // 浏览器播放
    public static final int PLAY_TYPE_WEB_NORMAL = 5; // 浏览器播放

    /**
     * episodesIndex must lie within mData's episode list; List.get throws otherwise. The same
     * method serves the first play, episode changes and the timed retries.
     */
    private void playByType(Video mData, int episodesIndex) {

        Episodes episodes = mData.getEpisodes().get(episodesIndex);

        // Sends the episode's ids, group, statuses and its three play URLs to the transform
        // endpoint. The M3u8 result carries accessBan, skipPlayType and finalPlayUrl.
        mVideoService
                .getTransform("AnZhi", "com.velmeria.ysdq", "20210419", "android",
                        episodes.getMovieId(), episodes.getId(), episodes.getEpisodeGroup(),
                        mData.getStatus(), episodes.getStatus(),
                        episodes.getEpisodeGroupName(), mData.getEpisodeGroupBan(),
                        episodes.getPlayUrl(), episodes.getH5PlayUrl(), episodes.getPcPlayUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Observer<ResultData<M3u8>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ResultData<M3u8> m3u8ResultData) {

                        // A missing result or a banned resource shows the dialog and a toast
                        // without retrying.
                        if (m3u8ResultData == null || m3u8ResultData.getData() == null
                                || m3u8ResultData.getData().getAccessBan()) {
                            canNotPlay();
                            ToastUtils.showLong("当前视频无法播放");

                        } else {
                            int skipPlayType = m3u8ResultData.getData().getSkipPlayType();
                            String finalPlayUrl = m3u8ResultData.getData().getFinalPlayUrl();
                            // A missing URL is retried a second later, without holding up the
                            // main thread, with the same arguments. The counter is
                            // static, so all PlayActivity instances share it. Starting at 1,
                            // retries happen at 1, 2 and 3. A fourth null answer sees 4, shows the
                            // toast and resets to 1, so there are four requests in total.
                            if (finalPlayUrl == null) {
                                //调用自己重试
                                if (convertUrlFailTimes > 3) {
                                    ToastUtils.showLong("播放出现问题，请点击刷新尝试");
                                    convertUrlFailTimes = 1;
                                } else {
                                    Log.e(TAG, "当前第: " + convertUrlFailTimes + "次尝试");
                                    convertUrlFailTimes++;
                                    mDisposables.add(Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                            .subscribe(t -> playByType(mData, episodesIndex)));
                                }


                            } else {
                                //成功让轮询重新置1
                                convertUrlFailTimes = 1;
                                if (m3u8ResultData.getData().getAccessBan()) {
                                    canNotPlay();
                                    ToastUtils.showLong("当前资源无法播放");
                                } else {
                                    // Type 1 releases the player and reports the resource as
                                    // unplayable. Type 2 goes to the SDK player. Types 3, 4 and 5
                                    // show the WebView and load the URL in it. Any other value
                                    // leaves the screen unchanged.
                                    switch (skipPlayType) {
                                        case PLAY_TYPE_M3U8:
                                            Log.e(TAG, "当前类型是: m3u8");
                                            mVideoView.release();
                                            canNotPlay();
                                            ToastUtils.showLong("当前资源无法播放");
                                            break;
                                        case PLAY_TYPE_FX:
                                            // The SDK codes come from the episode and the video
                                            // record, not from the transform response.
                                            requestFxMovie(episodes.getFxCeCode(), episodes.getExternalId());

                                            break;
                                        case PLAY_TYPE_WEB_EXTRA:
                                        case PLAY_TYPE_WEB_HORIZONTAL:
                                        case PLAY_TYPE_WEB_NORMAL:
                                            Log.e(TAG, "当前类型是: WebView");
                                            mWebView.setVisibility(View.VISIBLE);
                                            mWebView.loadUrl(finalPlayUrl);
                                            break;
                                    }

                                }
                            }

                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Both buttons have null listeners, so either one just dismisses the dialog and nothing is
     * retried.
     */
    private void canNotPlay() {

        AlertDialog alertDialog = new AlertDialog.Builder(PlayActivity.this)
                .setTitle("温馨提示:")
                .setMessage(R.string.canNotPlayMsg)
                .setPositiveButton("重试", null)

                .setNegativeButton("取消", null)
                .create();
        alertDialog.show();

    }

    private void initFxPlayer() {
        // Reuses the existing player, so later episodes share one instance. If creation throws,
        // the field stays null; requestAndPrepare then fails inside requestFxMovie's try block and
        // is only logged.
        if (mObrilorIVideoPlayer != null) {
            return;
        }
        try {
            FSCallback mCallback = new FSCallback() {

                @Override
                public void onFailed(FSError fsError) {
                    Log.e("fx_tzy", "FSError : " + fsError);
                    if (mObrilorIVideoPlayer != null) {
                        mObrilorIVideoPlayer.onMediaPlayerError(fsError.getErrorCode(), fsError.getHttpCode());
                    }
                }

                @Override
                public void onDefinition(List<Definition> definitionList, Definition currentDefinition) {
                    Log.e("fx_tzy", "Definition : " + definitionList);
                    mDefinitionList.clear();
                    if (definitionList != null) {
                        mDefinitionList.addAll(definitionList);
                    }
                    mCurrentDefinition = currentDefinition;
                }

                @Override
                public void onReceiveUrl(String url) {
                    Log.e("fx_tzy", "url : " + url);
                    mVideoView.release();

                    mVideoView.setUrl(url);
                    mVideoView.start();
                }
            };

            // obrilor player
            mObrilorIVideoPlayer = FSPlayer.create(getApplicationContext(), mCallback);
            mObrilorIVideoPlayer.setDebug(true);
        } catch (Exception e) {
            Log.e(TAG, "initFxPlayer: " + e.getMessage());
        }
    }


    private void requestFxMovie(String fxCeCode, String externalId) {

        try {
            initFxPlayer();
            // mData is checked after initFxPlayer, so the player may already be created even when
            // the request is abandoned here.
            if (mData == null) {
                ToastUtils.showLong("数据获取失败，请重进");
                return;
            }
            // Videos of type 5 are requested by externalId with the single-id constructor. Other
            // types combine the video's CM code with the episode's CE code. Both start at low
            // clarity with the literal uid "nickName".
            if (mData.getType() == 5) {
                mFSVideoReqData = new FSVideoReqData(externalId, new Definition(Definition.CLARITY_LOW), true);
                mFSVideoReqData.setUid("nickName");
            } else {
                mFSVideoReqData = new FSVideoReqData(mData.getFxCmCode(), fxCeCode, "nickName", new Definition(Definition.CLARITY_LOW));

            }
            mObrilorIVideoPlayer.requestAndPrepare(mFSVideoReqData, null);

        } catch (Exception e) {
            Log.e(TAG, "requestFxMovie: " + e.getMessage());
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback while the screen is hidden, and onResume continues it.
        mVideoView.pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.resume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests and retries still running are dropped, and a retry count cut short here
        // starts afresh for the next screen.
        mDisposables.dispose();
        convertUrlFailTimes = 1;
        mVideoView.release();
    }

    @Override
    public void onBackPressed() {
        // The VideoView gets the back press first. If it returns true, the press is consumed and
        // the activity stays open; only false lets the activity close.
        if (!mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * 提交反馈
     */
    private void feedback() {
        // A new dialog is built on each call. Empty input shows a toast and keeps the dialog open,
        // while any text shows a confirmation toast and dismisses it. The text itself is only
        // checked for length.
        builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.feedbacklayout, null);
        Button btn_fb = view.findViewById(R.id.fb_btn);
        EditText tv_input = view.findViewById(R.id.tv_input);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setIcon(R.drawable.ic_user_service);
        dialog.setTitle(R.string.feedback_hint);
        dialog.show();
        btn_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_input.getText().length() == 0) {
                    //空白 提示不能为空
                    ToastUtils.showLong("反馈不能为空!~");
                } else {//有内容 点击事件 弹窗消失 显示toastLong 已收到您的反馈
                    ToastUtils.showLong("我们已收到您的反馈!~");
                    dialog.dismiss();

                }
            }
        });
    }

}
