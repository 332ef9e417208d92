/*
 * Supplies eight fixed cells, each an icon drawn as a view background with a label below it. The
 * cells come from two parallel arrays, where index i of images pairs with index i of texts.
 * getView inflates a cell once, caches its two child views in a Holder attached as the view's tag,
 * and on reuse only rebinds the image and text for the new position.
 */
package com.sydedex.chatuidemo.adapter.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

import java.util.List;

public class BankGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mLists;

    public BankGridViewAdapter(Context context) {
        mContext = context;
    }

    public final static int PAGE_SIZE = 8;

    private int[] images = {R.drawable.chat1,R.drawable.chat3,
            R.drawable.chat5,R.drawable.chat4,
            R.drawable.chat7,R.drawable.chat2,
            R.drawable.chat6,R.drawable.chat8};
    private String[] texts = {"图片","视频","位置导航",
            "收藏夹","PG通话","视频聊天",
            "礼尚往来","文化中国"};

    @Override
    public int getCount() {
        // The count comes from images, so texts must hold at least as many entries, or getView and
        // getItem would index past its end.
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the label shown at this position.
        return texts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.text = (TextView) convertView.findViewById(R.id.text);

            // Storing the holder on the view lets a recycled cell skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.image.setBackgroundResource(images[position]);
        holder.text.setText(texts[position]);

        return convertView;
    }

    private static class Holder {
        ImageView image;
        TextView text;
    }
}
