/*
 * Adapter giving a grid one name cell per entry of an eleven-name array filled in the constructor;
 * position doubles as the item id. Cells are inflated only when no recycled view is supplied, and
 * each new cell's name TextView is kept in a tag holder, so later binds skip the lookup.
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

public class OfferAngelAdapter extends BaseAdapter  {
    private String [] names;
    private List<String> mLists ;
    private Context mContext;

    public OfferAngelAdapter(Context context){
        mContext = context;
        // Eleven names, so getCount returns 11 and getItem accepts positions 0 to 10 only.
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
        // With no recycled view, a cell is inflated and its holder attached as the tag; a recycled
        // view's tag is cast back to Holder.
        if(convertView ==null){
            holder = new Holder();
            convertView = (LayoutInflater.from(mContext)).
                    inflate(R.layout.offer_angel_griditem,null);
            holder.angel_name = (TextView) convertView.findViewById(R.id.offer_angel_name);
            convertView.setTag(holder);
        }
        else {
            holder = (Holder)convertView.getTag();
        }

        // Set on every call so a reused cell shows this position's name, not an earlier one.
        holder.angel_name.setText(names[position]);

        return convertView;
    }

    private static class Holder{
        TextView angel_name;
        TextView cloth_num;
    }

}
