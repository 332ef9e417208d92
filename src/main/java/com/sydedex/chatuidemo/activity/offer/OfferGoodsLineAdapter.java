/*
 * Adapter showing eleven fixed names, set in the constructor, as grid cells; count, item and id
 * all follow the array index. A cell is inflated only when the grid supplies no recycled view. The
 * new cell's name TextView is kept in a holder tag, so reused cells just get their text replaced.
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

public class OfferGoodsLineAdapter extends BaseAdapter {
    private String [] names ;
    private List<String> mLists ;
    private Context mContext;

    public OfferGoodsLineAdapter(Context context){
        mContext = context;
        // Eleven names, so positions 0 to 10 are valid for getItem and getView.
        names = new String[]{"小天","小地","小花","小树","小草",
                "小河","小水","小明","小强","小川","小海"};

    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // No recycled view means inflate a cell and tag it with its holder; otherwise the stored
        // holder is cast back and reused.
        if(convertView ==null){
            holder = new Holder();
            convertView = (LayoutInflater.from(mContext)).
                    inflate(R.layout.offer_goods_line_griditem,null);
            holder.line_name = (TextView) convertView.findViewById(R.id.offer_line_name);

            convertView.setTag(holder);
        }
        else {
            holder = (Holder)convertView.getTag();
        }

        // Applied on every bind, so reused cells show this position's name.
        holder.line_name.setText(names[position]);

        return convertView;
    }

    private static class Holder{
        TextView line_name;

    }
}
