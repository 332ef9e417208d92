/*
 * Backs a grid with one text cell per entry of a fixed eleven-label array, so count, item and id
 * all come from the array index. getView inflates a cell only when no recycled view is offered. It
 * caches that cell's TextView in a holder stored as the view's tag, so rebinding a reused cell
 * only resets its text.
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

public class OfferAlreadyjuanAdapter extends BaseAdapter {
    /**
     * Eleven entries, so getCount returns 11 and valid positions run from 0 to 10; some labels
     * repeat, and repeats are shown as separate cells.
     */
    private String [] names = {"衣物","善款","衣物","善款","善款","善款","衣物","善款","衣物","衣物","衣物"};
    private List<String> mLists ;
    private Context mContext;

    public OfferAlreadyjuanAdapter(Context context){
        mContext = context;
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
        // A null convertView means the grid has no recycled cell to give, so one is inflated and
        // tagged; otherwise the tag is cast back to Holder, which relies on every recycled view
        // having been made here.
        if(convertView ==null){
            holder = new Holder();
            convertView = (LayoutInflater.from(mContext)).
                    inflate(R.layout.offer_alredy_juan_griditem,null);
            holder.offer_already_juan_type = (TextView) convertView.findViewById(R.id.offer_already_juan_type);

            convertView.setTag(holder);
        }
        else {
            holder = (Holder)convertView.getTag();
        }

        // Runs for both new and reused cells, so a reused cell never keeps the label from its
        // previous position.
        holder.offer_already_juan_type.setText(names[position]);

        return convertView;
    }

    private static class Holder{
        TextView offer_already_juan_type;

    }
}
