/*
 * An adapter for a RecyclerView that places one header at position 0 and one card per Video after
 * it. The header is a single FrameLayout built in the constructor. setHeader fills it with five
 * horizontal filter rows, each fed from a Titles object. A tap in a row writes the chosen Title
 * back into that Titles, scrolls the row and redraws it. setDataList swaps the video list, and
 * data position p reads mVideos index p - 1; tapping a card opens PlayActivity with that Video,
 * while setScrolling lets the caller hold back poster loads and the nested GridLayoutManager gives
 * the header all three spans.
 */
package com.velmeria.boluo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velmeria.boluo.R;
import com.velmeria.boluo.activity.PlayActivity;
import com.velmeria.boluo.entity.Title;
import com.velmeria.boluo.entity.Titles;
import com.velmeria.boluo.entity.Video;
import com.velmeria.boluo.fragment.BaseItemClickListener;
import com.velmeria.boluo.fragment.TitleItemViewBinder;
import com.velmeria.boluo.manager.CenterLayoutManager;

import java.util.List;

import kotlin.Pair;

import me.drakeet.multitype.MultiTypeAdapter;

public class SortFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    //分类填充 5个筛选
    private RecyclerView rv1, rv2, rv3, rv4,rv5;

    /**
     * One adapter per filter row; setHeader creates all five again on every call.
     */
    private MultiTypeAdapter adapter1, adapter2, adapter3, adapter4,adapter5;

    /**
     * Kept as fields so that the click handlers and the first scroll in setHeader use the same
     * manager that is attached to each row.
     */
    private CenterLayoutManager centerLm1, centerLm2, centerLm3, centerLm4,centerLm5;

    /**
     * Each binder receives its row's Titles through setData before that row is bound, so the
     * binder and the click handler share one Titles object.
     */
    private TitleItemViewBinder titleItemViewBinder1;

    private TitleItemViewBinder titleItemViewBinder2;

    private TitleItemViewBinder titleItemViewBinder3;

    private TitleItemViewBinder titleItemViewBinder4;

    private TitleItemViewBinder titleItemViewBinder5;

    private static final String TAG = "SortFragmentAdapter";
    private RecyclerView mRecyclerView;
    /**
     * The one view used as the header item; setHeader replaces its children rather than the
     * holder.
     */
    private FrameLayout headerContainer;
    private final static int VIEW_TYPE_HEADER = 0;
    private final static int VIEW_TYPE_DATA = 1;
    private final static int HEADER_SPAN_COUNT = 1;
    /**
     * Number of grid columns: the header spans all 3, and each card takes 1.
     */
    private final static int DATA_SPAN_COUNT = 3;
    private List<Video> mVideos;
    private Fragment mFragment;
    /**
     * Read in onBindViewHolder; cards bound while this is true get a placeholder instead of a
     * Glide load.
     */
    protected boolean isScrolling = false;
    /**
     * Taken from the fragment once at construction and used to build the play Intent in onClick.
     */
    private final Context mContext;

    /**
     * Builds the header container right away, so onCreateViewHolder has a header view to return
     * even before setHeader has run.
     */
    public SortFragmentAdapter(Fragment fragment, RecyclerView recyclerView) {
        mFragment = fragment;
        mContext = fragment.getContext();
        this.mRecyclerView = recyclerView;
        createHeaderContainer();
    }

    @SuppressLint("WrongConstant")
    private void createHeaderContainer() {
        // Full width and wrap-content height, so the header grows to fit the inflated rows.
        headerContainer = new FrameLayout(mFragment.getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerContainer.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds the whole header on each call: a fresh layout is inflated and all five rows get new
     * layout managers, binders and adapters. Taps later mutate the same Titles objects passed in,
     * so the caller can read the current selection from them.
     */
    @SuppressLint("NotifyDataSetChanged")
    // Titles 封装了一个列表数据和记录当前的下标
    public void setHeader(Titles list1, Titles list2, Titles list3, Titles list4,Titles list5) {
        // There is nothing to fill if the container was never created.
        if (headerContainer == null) {
            return;
        }
        // Removes the previous layout so that repeated calls don't stack header copies.
        headerContainer.removeAllViews();
        // Inflated with no parent, so the view joins the container only at the end, after every
        // row is wired.
        View view = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.layout_four_rv, null);
        rv1 = view.findViewById(R.id.rv_1);
        rv2 = view.findViewById(R.id.rv_2);
        rv3 = view.findViewById(R.id.rv_3);
        rv4 = view.findViewById(R.id.rv_4);
        rv5 = view.findViewById(R.id.rv_5);

        // One manager per row, since a LayoutManager can be attached to only one RecyclerView;
        // each scrolls horizontally without reversing.
        centerLm1 = new CenterLayoutManager(mFragment.getContext(), LinearLayoutManager.HORIZONTAL, false);
        centerLm2 = new CenterLayoutManager(mFragment.getContext(), LinearLayoutManager.HORIZONTAL, false);
        centerLm3 = new CenterLayoutManager(mFragment.getContext(), LinearLayoutManager.HORIZONTAL, false);
        centerLm4 = new CenterLayoutManager(mFragment.getContext(), LinearLayoutManager.HORIZONTAL, false);
        centerLm5 = new CenterLayoutManager(mFragment.getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv1.setLayoutManager(centerLm1);
        rv2.setLayoutManager(centerLm2);
        rv3.setLayoutManager(centerLm3);
        rv4.setLayoutManager(centerLm4);
        rv5.setLayoutManager(centerLm5);
        adapter1 = new MultiTypeAdapter();
        titleItemViewBinder1 = new TitleItemViewBinder();
        titleItemViewBinder1.setData(list1);

        // Records the tapped title as current, scrolls toward it and redraws the whole row, so
        // every item rebinds against the new selection. Example: tapping index 3 sets
        // titles.get(3) as current and scrolls row 1 toward index 3.
        titleItemViewBinder1.setBaseItemClickListener(new BaseItemClickListener() {
            @Override
            public void onClickItem(View v, Object data, int position) {
                list1.setCurTitle(list1.getTitles().get(position));
                // smoothScrollToPosition takes a State argument, and none is held here, so a new
                // one is passed.
                centerLm1.smoothScrollToPosition(rv1, new RecyclerView.State(), position);
                adapter1.notifyDataSetChanged();
            }
        });
        adapter1.register(Title.class, titleItemViewBinder1);
        adapter1.setItems(list1.getTitles());
        // Keeps the horizontal row out of nested scrolling with the outer list.
        rv1.setNestedScrollingEnabled(false);
        rv1.setAdapter(adapter1);

        adapter2 = new MultiTypeAdapter();

        titleItemViewBinder2 = new TitleItemViewBinder();

        titleItemViewBinder2.setBaseItemClickListener(new BaseItemClickListener() {
            @Override
            public void onClickItem(View v, Object data, int position) {
                list2.setCurTitle(list2.getTitles().get(position));
                // Row 2 scrolls to the index Titles reports after setCurTitle, not to the tapped
                // position.
                centerLm2.smoothScrollToPosition(rv2, new RecyclerView.State(), list2.getCurPos());
                adapter2.notifyDataSetChanged();
            }
        });
        titleItemViewBinder2.setData(list2);
        adapter2.register(Title.class, titleItemViewBinder2);
        adapter2.setItems(list2.getTitles());
        rv2.setNestedScrollingEnabled(false);
        rv2.setAdapter(adapter2);


        adapter3 = new MultiTypeAdapter();
        titleItemViewBinder3 = new TitleItemViewBinder();
        titleItemViewBinder3.setData(list3);
        titleItemViewBinder3.setBaseItemClickListener(new BaseItemClickListener() {
            @Override
            public void onClickItem(View v, Object data, int position) {
                list3.setCurTitle(list3.getTitles().get(position));
                centerLm3.smoothScrollToPosition(rv3, new RecyclerView.State(), position);
                adapter3.notifyDataSetChanged();
            }
        });
        adapter3.register(Title.class, titleItemViewBinder3);
        adapter3.setItems(list3.getTitles());
        rv3.setNestedScrollingEnabled(false);
        rv3.setAdapter(adapter3);


        adapter4 = new MultiTypeAdapter();
        titleItemViewBinder4 = new TitleItemViewBinder();
        titleItemViewBinder4.setData(list4);
        titleItemViewBinder4.setBaseItemClickListener(new BaseItemClickListener() {
            @Override
            public void onClickItem(View v, Object data, int position) {
                list4.setCurTitle(list4.getTitles().get(position));
                centerLm4.smoothScrollToPosition(rv4, new RecyclerView.State(), position);
                adapter4.notifyDataSetChanged();
            }
        });

        adapter4.register(Title.class, titleItemViewBinder4);
        adapter4.setItems(list4.getTitles());
        rv4.setNestedScrollingEnabled(false);
        rv4.setAdapter(adapter4);

        adapter5 = new MultiTypeAdapter();
        titleItemViewBinder5 = new TitleItemViewBinder();
        titleItemViewBinder5.setData(list5);
        titleItemViewBinder5.setBaseItemClickListener(new BaseItemClickListener() {
            @Override
            public void onClickItem(View v, Object data, int position) {
                list5.setCurTitle(list5.getTitles().get(position));
                centerLm5.smoothScrollToPosition(rv5, new RecyclerView.State(), position);
                adapter5.notifyDataSetChanged();
            }
        });

        adapter5.register(Title.class, titleItemViewBinder5);
        adapter5.setItems(list5.getTitles());
        rv5.setNestedScrollingEnabled(false);
        rv5.setAdapter(adapter5);

        // Scrolls each row to the selection already stored in its Titles.
        centerLm1.smoothScrollToPosition(rv1, new RecyclerView.State(), list1.getCurPos());
        centerLm2.smoothScrollToPosition(rv2, new RecyclerView.State(), list2.getCurPos());
        centerLm3.smoothScrollToPosition(rv3, new RecyclerView.State(), list3.getCurPos());
        centerLm4.smoothScrollToPosition(rv4, new RecyclerView.State(), list4.getCurPos());
        centerLm5.smoothScrollToPosition(rv5, new RecyclerView.State(), list5.getCurPos());

        // Redraws all five rows once, after the initial scrolls.
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        adapter3.notifyDataSetChanged();
        adapter4.notifyDataSetChanged();
        adapter5.notifyDataSetChanged();

        // Added last, so the container only ever holds fully configured rows.
        headerContainer.addView(view);
    }


    /**
     * Only stores the flag and rebinds nothing; cards already bound keep their placeholder until
     * they are bound again.
     */
    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // The header view type always gets the shared headerContainer.
            return new HeaderHolder(headerContainer);
        } else {
            // Inflated against the parent with attach set to false; the RecyclerView attaches the
            // card itself.
            return new DataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_child, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Position 0 is the header, whose content comes from setHeader, so there is nothing to
        // bind.
        if (i == 0) {
            return;
        }
        else{
            DataViewHolder dataViewHolder = (DataViewHolder) holder;
            // Offset by one for the header: position 1 reads mVideos.get(0), and position n reads
            // index n - 1.
            Video video = mVideos.get(i-1);
            // Stores the Video on the view so that the shared listener, this adapter, can recover
            // it in onClick.
            dataViewHolder.itemView.setTag(R.id.itemData, video);
            dataViewHolder.itemView.setOnClickListener(this);
            dataViewHolder.title.setText(video.getName());
            // Both branches set visibility, so a recycled card never keeps the previous video's
            // subtitle state.
            if (video.getAword() != null && !video.getAword().isEmpty()) {
                dataViewHolder.subTitle.setVisibility(View.VISIBLE);
                dataViewHolder.subTitle.setText(video.getAword());
            } else {
                dataViewHolder.subTitle.setVisibility(View.GONE);
            }
            // The tip label and its background drawable come as a pair; an empty label hides the
            // tip with INVISIBLE, which keeps its space in the layout.
            Pair<String, Integer> tipAndBgColorPair = new Pair<>("已完结",R.drawable.shape_tip_bg_blue);
            if (tipAndBgColorPair.component1().isEmpty()) {
                dataViewHolder.tip.setVisibility(View.INVISIBLE);
            } else {
                dataViewHolder.tip.setVisibility(View.VISIBLE);
                dataViewHolder.tip.setText(tipAndBgColorPair.component1());
                dataViewHolder.tip.setBackgroundResource(tipAndBgColorPair.component2());
            }
            dataViewHolder.up_title.getPaint().setFakeBoldText(true);
            dataViewHolder.up_title.setText(video.getMovieMark());
            dataViewHolder.up_title.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
            String url;
            // Falls back to the horizontal poster when the main poster URL is null or empty.
            if (TextUtils.isEmpty(video.getPosterImageUrl())) {
                url = video.getPosterImageHorizUrl();
            } else {
                url = video.getPosterImageUrl();
            }
            // Uses a placeholder when there is no URL, or while the list is scrolling.
            if (TextUtils.isEmpty(url) || isScrolling) {
                dataViewHolder.icon.setImageResource(R.drawable.shape_bg_white_icon);
            } else {
                // Shows a 10% thumbnail first, caches at every disk level and skips the fade-in
                // animation.
                Glide.with(dataViewHolder.itemView.getContext())
                        .load(url)
                        .thumbnail(0.1f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(dataViewHolder.icon);
            }

        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header; a null list still yields 1, so the header shows. Example:
        // 12 videos give 13 items.
        return  mVideos == null? 1: mVideos.size()+1;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDataList(List<Video> dataList) {
        mVideos = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag(R.id.itemData);
        LogUtils.e("onClick" + obj);
        // A null tag or a tag that is not a Video is ignored; otherwise PlayActivity starts with
        // the Video under the "data" extra and a slide-in-from-right animation.
        if (obj != null && obj instanceof Video) {
            LogUtils.e("onClick" + obj.toString());
            Video videoBean = (Video) obj;
            Intent playIntent = new Intent(mContext, PlayActivity.class);
            playIntent.putExtra("data", videoBean);
            ActivityUtils.startActivity(playIntent, R.anim.slide_in_right, R.anim.no_anim);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must match onBindViewHolder and the span lookup, which also treat only position 0 as the
        // header.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_DATA;
        }
    }

    /**
     * Holds no fields of its own; it only wraps headerContainer.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shares its simple name with the androidx class, so using GridLayoutManager by that name in
     * this file picks this subclass. Example: position 0 takes all 3 spans, and positions 1, 2 and
     * 3 fill the first card row.
     */
    public static class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {
        public GridLayoutManager(Context context) {
            super(context, DATA_SPAN_COUNT);
            setSpanSizeLookup(new SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return DATA_SPAN_COUNT;
                    } else {
                        return 1;//夹层数据每个只占1份
                    }
                }
            });
        }
    }

    /**
     * Looks up the card's views once per holder, and binds reuse them.
     */
    static class DataViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView tip;
        private TextView up_title;
        private TextView title;
        private TextView subTitle;

        DataViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_iv_card_child_icon);
            tip = itemView.findViewById(R.id.item_tv_card_child_tip);
            up_title=itemView.findViewById(R.id.item_tv_card_child_up_title);
            title = itemView.findViewById(R.id.item_tv_card_child_title);
            subTitle = itemView.findViewById(R.id.item_tv_card_child_vod_blurb);
        }
    }
}
