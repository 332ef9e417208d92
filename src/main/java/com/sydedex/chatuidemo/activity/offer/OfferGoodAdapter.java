/*
 * Binds a list of maps to list rows. A row view is inflated only when none is offered for reuse;
 * its Holder, kept as the view's tag, lets a recycled row be refilled without another lookup.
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
 * List adapter of the goods screen: one row per map, showing its "offer_sex" entry.
 */
public class OfferGoodAdapter extends BaseAdapter {
    /**
     * Not copied: changes the caller makes to the list show up after the adapter is told its data
     * changed.
     */
    private List<Map<String, Object>> mLists;
    private Context mContext;

    public OfferGoodAdapter(List<Map<String, Object>> list, Context context) {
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
        // Ids are plain positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // No parent is given, so the root layout parameters of the row layout are dropped.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.offer_goods_listitem, null);
            holder.offer_sex = (TextView) convertView.findViewById(R.id.offer_sex);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A non-String value under "offer_sex" makes this cast throw; a missing key yields null,
        // which shows as empty text.
        holder.offer_sex.setText((String) mLists.get(position).get("offer_sex"));
        return convertView;
    }

    private static class Holder {
        TextView offer_sex;
    }
}
