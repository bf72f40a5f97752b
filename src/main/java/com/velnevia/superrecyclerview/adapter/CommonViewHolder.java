/*
 * Row holder that caches child views by id, so setters such as setText and setImageResource search
 * the item view for each id once and reuse the result afterwards.
 */
package com.velnevia.superrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 对控件的查找操作进行二次包装，方便使用
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views;

    public CommonViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        view.setOnClickListener(listener);
    }


    public void setText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void setImageResource(int id, int res) {
        ImageView v = getView(id);
        v.setImageResource(res);
    }

    /**
     * The first call for an id runs findViewById and stores the result in the SparseArray. A
     * missing view is stored as null and so is searched again next time. The cast is unchecked, so
     * asking for the wrong view type fails with ClassCastException where the caller assigns the
     * result.
     */
    public <T extends View> T getView(int id){
        View v = this.views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            this.views.put(id, v);
        }
        return (T) v;
    }

}
