/*
 * Binds each Title of one filter group as a text view and highlights the one that is selected. A
 * click makes that Title the current choice of the Titles given to setData. It then posts a sticky
 * RefreshEvent, which SortFragment's onEvent answers by reloading from page 1, and finally tells
 * the listener which item was clicked and at what position.
 */
package com.velmeria.boluo.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.boluo.R;
import com.velmeria.boluo.entity.Title;
import com.velmeria.boluo.entity.Titles;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class TitleItemViewBinder extends ItemViewBinder<Title, TitleItemViewBinder.ViewHolder> implements View.OnClickListener {
    private BaseItemClickListener baseItemClickListener;
    /**
     * Group whose current choice a click updates; if it was never set, a click still posts the
     * event and calls the listener.
     */
    private Titles titles;

    public TitleItemViewBinder() {
    }

    public void setBaseItemClickListener(BaseItemClickListener baseItemClickListener) {
        this.baseItemClickListener = baseItemClickListener;
    }

    public void setData(Titles titles) {
        this.titles = titles;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_tv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Title item) {
        // Item and position are stored as tags because this one binder is the listener for every
        // row, and onClick reads them back from the clicked view.
        holder.itemView.setTag(R.id.itemData, item);
        holder.itemView.setTag(R.id.itemSelected, getPosition(holder));
        holder.itemView.setOnClickListener(this);
        TextView textView = (TextView) holder.itemView;
        textView.setText(item.getTitle());
        if (item.isSelected()) {
            textView.setBackgroundResource(R.drawable.bg_yellow);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.colorPrimary));
        } else {
            textView.setBackground(null);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.gray_999));
        }
    }

    @Override
    public void onClick(View v) {
        final Object data = v.getTag(R.id.itemData);
        int selectPos = (int) v.getTag(R.id.itemSelected);
        if (titles != null) {
            titles.setCurTitle((Title) data);
        }
        // Posted sticky, so a subscriber that registers later still receives the latest event.
        EventBus.getDefault().postSticky(new RefreshEvent());

        if (data != null && baseItemClickListener != null) {
            baseItemClickListener.onClickItem(v, data, selectPos);
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
