/*
 * Binds a list of maps to grid cells. Each cell view is inflated once and recycled, with a Holder
 * stored as its tag, so findViewById runs only for newly inflated cells and reused ones just get
 * new text.
 */
package com.sydedex.chatuidemo.activity.offer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

import java.util.List;
import java.util.Map;

/**
 * Grid adapter of the special-hardship screen: one cell per map, showing its "near_name" entry
 * (the child's age).
 */
public class OfferAlreadyAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference, so getCount and getView always read its current
     * contents.
     */
    private List<Map<String, Object>> mLists;
    private Context mContext;

    public OfferAlreadyAdapter(List<Map<String, Object>> list, Context context) {
        mLists = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with no parent, so the root layout parameters of the item layout are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.offer_already_listitem, null);
            holder.goods_age = (TextView) convertView.findViewById(R.id.goods_age);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The value must be a String or null; any other type makes this cast throw.
        holder.goods_age.setText((String) mLists.get(position).get("near_name"));
        return convertView;
    }

    private static class Holder {
        TextView goods_age;
    }
}
