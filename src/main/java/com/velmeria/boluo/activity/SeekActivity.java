/*
 * Runs the search screen. Typing asks the video service for keyword suggestions. A submitted
 * keyword moves to the front of a saved history and is sent as a full search, whose results fill a
 * ranked list. Three lists share the screen: the saved history inside the scroll view shows while
 * the field is empty, the suggestions show while typing, and the results show after a search.
 * History is stored as one JSON array in a private preferences file and is read back into
 * mDataList each time it is shown. initData wires listeners onto the views that initView looks up,
 * so those views must already be found.
 */
package com.velmeria.boluo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmeria.boluo.R;
import com.velmeria.boluo.adapter.HotViewAdapter;
import com.velmeria.boluo.adapter.KeywordAdapter;
import com.velmeria.boluo.entity.ListResult;
import com.velmeria.boluo.entity.Video;
import com.velmeria.boluo.netservice.VideoService;
import com.velmeria.boluo.utils.Retrofit2Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

public class SeekActivity extends BaseActivity {
    private EditText mEditText;
    private TextView mBack,mSearch;
    private NestedScrollView mNestedScrollView;
    private RecyclerView mKeywordRv,mResultRv,mSearchRecords;
    /**
     * mKeywordVideos holds the last non-empty suggestion reply, and suggestion taps index into it
     * by position. mResult holds the last non-empty search reply.
     */
    private List<Video> mKeywordVideos,mResult;
    private KeywordAdapter mKeywordAdapter;
    private HotViewAdapter mHotViewAdapter;
    private String TAG = "SeekActivity";
    /**
     * Last non-empty text typed. The back label and the Enter key both search with it, and it
     * keeps its old value when the field is cleared.
     */
    private String mKeyword;
    private BaseQuickAdapter mStringBaseQuickAdapter;
    /**
     * In-memory history, newest first. It is replaced by a fresh read from preferences each time
     * the history is shown.
     */
    private LinkedList<String> mDataList;
    /**
     * Used both as the preferences file name and as the key of the history entry inside it.
     */
    private static String KEYWORD_HISTORY = "keywordHistory";
    private SharedPreferences.Editor mEdit;
    private SharedPreferences mSharedPreferences;
    private ImageView mClear;
    /**
     * The suggestion request in flight. A newer keyword, a search or a cleared field disposes it,
     * so a late reply can't show stale suggestions.
     */
    private Disposable mHintDisposable;


    @Override
    protected int initLayout() {
        return R.layout.activity_seek;
    }

    @Override
    protected void initView() {
        mEditText = findViewById(R.id.et_seek_seek);
        mBack = findViewById(R.id.rlBack);
        mSearch = findViewById(R.id.tv_seek_seek);
        mNestedScrollView = findViewById(R.id.nsv);
        mKeywordRv = findViewById(R.id.rv_keyword);
        mResultRv = findViewById(R.id.rv_seek_result);
        mSearchRecords = findViewById(R.id.shv_seek);
        mClear = findViewById(R.id.iv_seek_clear_history);

    }

    @Override
    protected void initData() {
        mSharedPreferences = this.getApplicationContext().getSharedPreferences(KEYWORD_HISTORY,
                Context.MODE_PRIVATE);
        mEdit = mSharedPreferences.edit();
        // Writes an empty list, then reads it back, so mDataList becomes a fresh empty list for
        // later saves to start from.
        mClear.setOnClickListener(view -> {
            setDataList(KEYWORD_HISTORY,new LinkedList<>());
            mDataList = getDataList(KEYWORD_HISTORY);
            mStringBaseQuickAdapter.setList(mDataList);
            mStringBaseQuickAdapter.notifyDataSetChanged();
        });
        mStringBaseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tv) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, String s) {
                baseViewHolder.setText(R.id.tv_id, s);
            }
        };
        mDataList = getDataList(KEYWORD_HISTORY);
        mStringBaseQuickAdapter.setList(mDataList);
        mSearchRecords.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
        mSearchRecords.setAdapter(mStringBaseQuickAdapter);
        // A history tap searches that keyword again, which also moves it to the front of the
        // history.
        mStringBaseQuickAdapter.setOnItemClickListener((adapter, view, position) -> {
            saveSearch(String.valueOf(mStringBaseQuickAdapter.getData().get(position)));
        });
        mBack.setOnClickListener(view -> {
            // The label becomes the search text whenever the field holds text, so this one view
            // either submits mKeyword or closes the screen.
            if (mBack.getText().equals("搜索")) {
                saveSearch(mKeyword);
            }else {
                finish();
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty edit fires a suggestion request, which replaces the one before.
                if (!StringUtils.isEmpty(s.toString())) {
                    mKeyword = s.toString();
                    hintKeyword(s.toString());
                    mNestedScrollView.setVisibility(View.GONE);
                    mBack.setText("搜索");
                }else {
                    // An empty field cancels any pending suggestion and hides suggestions and
                    // results. It then reloads history from storage, so keywords saved since the
                    // last read appear.
                    disposeHint();
                    mResultRv.setVisibility(View.GONE);
                    mKeywordRv.setVisibility(View.GONE);
                    mNestedScrollView.setVisibility(View.VISIBLE);
                    mDataList = getDataList(KEYWORD_HISTORY);
                    mStringBaseQuickAdapter.setList(mDataList);
                    mStringBaseQuickAdapter.notifyDataSetChanged();
                    mBack.setText("取消");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only an Enter key event with ACTION_DOWN is consumed. Editor actions that arrive
            // without a KeyEvent return false and are left to default handling.
            if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction()) {
                saveSearch(mKeyword);
                return true;
            }
            return false;
        });

        //keyWords
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mKeywordRv.setLayoutManager(linearLayoutManager);
        mKeywordAdapter = new KeywordAdapter(R.layout.item_tv);
        mKeywordAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores taps before any suggestion reply has arrived. The position indexes
            // mKeywordVideos, which matches the adapter's rows because both are set from the same
            // reply.
            if (mKeywordVideos == null || mKeywordVideos.isEmpty())
                return;
            saveSearch(mKeywordVideos.get(position).getName());
        });
        mKeywordRv.setAdapter(mKeywordAdapter);
        //result
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mResultRv.setLayoutManager(layoutManager);
        mHotViewAdapter = new HotViewAdapter(getApplicationContext());
        mResultRv.setAdapter(mHotViewAdapter);
    }

    /**
     * Removes the keyword before adding it at the head, so a repeat search moves it to the front
     * instead of listing it twice; for example, history [b, a] with keyword a becomes [a, b]. An
     * empty keyword is not stored but is still searched. The whole list is written back before the
     * request is sent.
     */
    private void saveSearch(String keyword) {
        mDataList.remove(keyword);
        if (!StringUtils.isEmpty(keyword)) {
            mDataList.addFirst(keyword);
        }
        setDataList(KEYWORD_HISTORY,mDataList);
        search(keyword);
    }

    private void search(String keyword) {
        // Cancels any suggestion request first, so a late suggestion reply cannot reopen the
        // suggestion list over the results.
        disposeHint();
        mKeywordRv.setVisibility(View.GONE);
        mResultRv.setVisibility(View.VISIBLE);
        Retrofit2Utils.INSTANCE
                .createByGson(VideoService.class)
                .search("AnZhi","com.velmeria.ysdq","20210419",
                        "android", keyword, true, false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Observer<ListResult<Video>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ListResult<Video> result) {
                        // Only a successful, non-empty reply replaces the rows. Otherwise the
                        // earlier results stay on screen.
                        if (result.isSuccessful()) {
                            mResult = result.getData();
                            if (mResult != null && mResult.size() > 0) {
                                mHotViewAdapter.setList(mResult);
                                mHotViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse failure, a short toast is shown and the result
                        // list is left as it was.
                        Log.e(TAG, "onError: ", e);
                        ToastUtils.showShort("搜索失败，请检查网络");
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "onComplete: ");
                    }
                });
    }

    private void disposeHint() {
        if (mHintDisposable != null) {
            mHintDisposable.dispose();
        }
    }

    private void hintKeyword(String keyword) {
        // Cancels the previous suggestion request, so only the newest keyword's reply can update
        // the list. onSubscribe then stores the handle of the new request.
        disposeHint();
        Retrofit2Utils.INSTANCE
                .createByGson(VideoService.class)
                .getHintKeyWord("AnZhi","com.velmeria.ysdq","20210419",
                        "android", keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Observer<ListResult<Video>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mHintDisposable = d;
                    }

                    @Override
                    public void onNext(ListResult<Video> result) {
                        if (result.isSuccessful()) {
                            List<Video> data = result.getData();
                            // Empty or failed suggestion replies keep the earlier list, and the
                            // videos its taps index, and do not change its visibility.
                            if (data != null && data.size() > 0) {
                                mKeywordVideos = data;
                                Log.e(TAG, "onNext: " + mKeywordVideos);
                                mKeywordRv.setVisibility(View.VISIBLE);
                                mKeywordAdapter.setData(mKeywordVideos);
                                mKeywordAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ");
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "onComplete: ");
                    }
                });
    }

    /**
     * @param key 保存的key
     * @param datalist 需要保存的List
     */
    public <T> void setDataList(String key, LinkedList<T> datalist) {
        // Serialises the whole list to a single JSON array string.
        String strJson = new Gson().toJson(datalist);
        // clear() marks every key in this preferences file for removal, so after the commit the
        // file holds only this key.
        mEdit.clear();
        mEdit.putString(key, strJson);
        // commit() writes synchronously, so a getDataList call right after a save reads the new
        // value.
        mEdit.commit();
    }

    public <T> LinkedList<T> getDataList(String key) {
        // Returned as is when nothing has been saved yet, so callers always get a non-null list to
        // add to.
        LinkedList<T> datalist = new LinkedList<>();
        String strJson = mSharedPreferences.getString(key, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        // Because T is erased, Gson builds the elements from the JSON alone; the history's JSON
        // strings come back as String.
        datalist = gson.fromJson(strJson, new TypeToken<LinkedList<T>>() {
        }.getType());
        return datalist;

    }
}
