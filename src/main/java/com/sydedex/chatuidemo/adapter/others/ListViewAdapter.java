/*
 * Supplies one text row per ListItem: each item's image type indexes the TITLES string table, and
 * getView inflates list_item only when no row is recycled, then sets its title. The list is held
 * by reference, so changes to it appear once the owner notifies the adapter.
 */
package com.sydedex.chatuidemo.adapter.others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.utils.ListItem;

import java.util.List;

/**
 * Rows of the offer screens' slider menu: each item's image type (0 to 8) names the screen it
 * opens, in the order of OfferBaseActivity's menu switch.
 */
public class ListViewAdapter extends BaseAdapter {
    /**
     * Indexed by ListItem.getImageType(), so the order here is the mapping from type to title; a
     * type outside 0 to 8 throws ArrayIndexOutOfBoundsException in getView.
     */
    private static final int[] TITLES = {R.string.offer_goods, R.string.offer_money,
            R.string.offer_special_defficult, R.string.offer_special_offer, R.string.offer_alreadyjuan_list,
            R.string.offer_alreadyzhu_list, R.string.offer_angel, R.string.offer_goods_line,
            R.string.offer_money_line};

    private Context mContext;
    private List<ListItem> mList;

    public ListViewAdapter(Context context, List<ListItem> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(TITLES[mList.get(position).getImageType()]);
        return convertView;
    }
}
