/*
 * Fills a sixteen-cell grid of wallet shortcuts, each cell an icon over a label. getView inflates
 * the cell layout, builds one StateListDrawable per cell through setDrawable, and binds the
 * drawable and text at the requested position. Only the first three cells have their own icon pair
 * and a label; the other thirteen show the same white block in every state with an empty label.
 * Nothing is cached between calls, so each bind rebuilds all sixteen selectors before it picks
 * one.
 */
package com.sydedex.chatuidemo.adapter.others;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

public class WeigouWalletGridAdapter2 extends BaseAdapter {
    /**
     * Used both to inflate cells and to load the drawables in setDrawable, so it must be set
     * before either runs.
     */
    private Context mContext;

    public WeigouWalletGridAdapter2(Context context) {
        mContext = context;
    }
    @Override
    public int getCount() {
        // This fixed count limits position to 0–15, which matches the sixteen entries of the
        // images array built in getView.
        return 16;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // A new cell is inflated on every call and convertView is not used, so each bind returns a
        // fresh view.
        View view = mInflater.inflate(R.layout.wallet_gridview_item, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView text = (TextView) view.findViewById(R.id.text);

        //选择器
        StateListDrawable mStateListDrawable_01 = new StateListDrawable();
        // The first three selectors pair a normal icon with a separate pressed icon, so these
        // cells visibly change when touched.
        Drawable drawable_01 = setDrawable(mStateListDrawable_01,R.drawable.my_wallet_17,R.drawable.my_wallet_17_pressed);

        //选择器
        StateListDrawable mStateListDrawable_02 = new StateListDrawable();
        Drawable drawable_02 = setDrawable(mStateListDrawable_02,R.drawable.my_wallet_18,R.drawable.my_wallet_18_pressed);

        //选择器
        StateListDrawable mStateListDrawable_03 = new StateListDrawable();
        Drawable drawable_03 = setDrawable(mStateListDrawable_03,R.drawable.my_wallet_19,R.drawable.my_wallet_19_pressed);

        //选择器
        StateListDrawable mStateListDrawable_04 = new StateListDrawable();
        // From here on both states use the white block, so cells 3 to 15 look the same whether
        // pressed or not.
        Drawable drawable_04 = setDrawable(mStateListDrawable_04,R.drawable.my_wallet_white_block,R.drawable.my_wallet_white_block);

        //选择器
        StateListDrawable mStateListDrawable_05 = new StateListDrawable();
        Drawable drawable_05 = setDrawable(mStateListDrawable_05,R.drawable.my_wallet_white_block,R.drawable.my_wallet_white_block);

        //选择器
        StateListDrawable mStateListDrawable_06 = new StateListDrawable();
        Drawable drawable_06 = setDrawable(mStateListDrawable_06,R.drawable.my_wallet_white_block,R.drawable.my_wallet_white_block);

        //选择器
        StateListDrawable mStateListDrawable_07 = new StateListDrawable();
        Drawable drawable_07 = setDrawable(mStateListDrawable_07,R.drawable.my_wallet_white_block,R.drawable.my_wallet_white_block);

        //选择器
        StateListDrawable mStateListDrawable_08 = new StateListDrawable();
        Drawable drawable_08 = setDrawable(mStateListDrawable_08,R.drawable.my_wallet_white_block,R.drawable.my_wallet_white_block);

        //选择器
        StateListDrawable mStateListDrawable_09 = new StateListDrawable();
        Drawable drawable_09 = setDrawable(mStateListDrawable_09,R.drawable.my_wallet_white_block,R.drawable.my_wallet_white_block);

        //选择器
        StateListDrawable mStateListDrawable_10 = new StateListDrawable();
        Drawable drawable_10 = setDrawable(mStateListDrawable_10,R.drawable.my_wallet_white_block,R.drawable.my_wallet_white_block);

        //选择器
        StateListDrawable mStateListDrawable_11 = new StateListDrawable();
        Drawable drawable_11 = setDrawable(mStateListDrawable_11,R.drawable.my_wallet_white_block,R.drawable.my_wallet_white_block);

        //选择器
        StateListDrawable mStateListDrawable_12 = new StateListDrawable();
        Drawable drawable_12 = setDrawable(mStateListDrawable_12,R.drawable.my_wallet_white_block,R.drawable.my_wallet_white_block);

        //选择器
        StateListDrawable mStateListDrawable_13 = new StateListDrawable();
        Drawable drawable_13 = setDrawable(mStateListDrawable_13,R.drawable.my_wallet_white_block,R.drawable.my_wallet_white_block);

        //选择器
        StateListDrawable mStateListDrawable_14 = new StateListDrawable();
        Drawable drawable_14 = setDrawable(mStateListDrawable_14,R.drawable.my_wallet_white_block,R.drawable.my_wallet_white_block);

        //选择器
        StateListDrawable mStateListDrawable_15 = new StateListDrawable();
        Drawable drawable_15 = setDrawable(mStateListDrawable_15,R.drawable.my_wallet_white_block,R.drawable.my_wallet_white_block);

        //选择器
        StateListDrawable mStateListDrawable_16 = new StateListDrawable();
        Drawable drawable_16 = setDrawable(mStateListDrawable_16,R.drawable.my_wallet_white_block,R.drawable.my_wallet_white_block);

        Drawable[] images = {
                drawable_01,drawable_02,drawable_03,drawable_04,
                drawable_05,drawable_06,drawable_07,drawable_08,
                drawable_09,drawable_10,drawable_11,drawable_12,
                drawable_13,drawable_14,drawable_15,drawable_16
        };
        // This array has nineteen entries against sixteen images; because getCount caps position
        // at 15, only the first sixteen are ever read.
        String[] texts = {"电影票","滴滴打车","爱心捐款",
                "","","","",
                "","","","",
                "","","","",
                "","","",""
        };
        // Both arrays are indexed by position in the same cell order, so position 1 gives the
        // second icon pair with the label 滴滴打车.
        image.setImageDrawable(images[position]);
        text.setText(texts[position]);
        return view;
    }

    /**
     * 为选择器添加正常状态与按下/选中/获得焦点时的图片
     * @param drawable 选择器
     * @param image_normal  正常状态
     * @param image_pressed 按下的状态
     * @return 传入的选择器
     */
    public Drawable setDrawable(StateListDrawable drawable,int image_normal,int image_pressed){

        // A StateListDrawable shows the first entry whose state set matches, and a negative id
        // requires that state to be absent. This first entry therefore matches only when the view
        // is not focused, not selected and not pressed, which makes it the normal image.
        drawable.addState(new int[]{-android.R.attr.state_focused,
                -android.R.attr.state_selected,
                -android.R.attr.state_pressed},
                mContext.getResources().getDrawable(image_normal));

        // A view that is selected or focused but not pressed matches one of these next three
        // entries, and all three show the pressed image.
        drawable.addState(new int[]{-android.R.attr.state_focused,
                android.R.attr.state_selected,
                -android.R.attr.state_pressed},
                mContext.getResources().getDrawable(image_pressed));

        drawable.addState(new int[]{android.R.attr.state_focused,
                -android.R.attr.state_selected,
                -android.R.attr.state_pressed},
                mContext.getResources().getDrawable(image_pressed));


        drawable.addState(new int[]{android.R.attr.state_focused,
                android.R.attr.state_selected,
                -android.R.attr.state_pressed},
                mContext.getResources().getDrawable(image_pressed));
        // Pressed cases come last. A view that is pressed but not selected fails every earlier
        // entry, since each one demands not pressed or selected, and reaches the final
        // state_pressed entry. A view that is pressed and selected stops here. Both show the
        // pressed image.
        drawable
                .addState(new int[] { android.R.attr.state_selected,
                        android.R.attr.state_pressed }, mContext
                        .getResources().getDrawable(image_pressed));
        drawable.addState(new int[] { android.R.attr.state_pressed }, mContext
                .getResources().getDrawable(image_pressed));
        // Returns the same selector object it was given, now filled in, so callers can use either
        // reference.
        return drawable;
    }
}
