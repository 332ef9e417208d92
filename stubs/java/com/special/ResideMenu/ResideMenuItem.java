// Stand-in for the ResideMenu library's ResideMenuItem: one clickable row of the side menu, an icon and
// a title.
package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResideMenuItem extends LinearLayout {
    private final ImageView icon;
    private final TextView title;

    public ResideMenuItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        setPadding(pad, pad, pad, pad);
        setClickable(true);
        icon = new ImageView(context);
        int size = (int) (30 * density);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setPadding(pad, 0, 0, 0);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ResideMenuItem(Context context, int icon, String title) {
        this(context);
        setIcon(icon);
        setTitle(title);
    }

    public ResideMenuItem(Context context, int icon, int title) {
        this(context);
        setIcon(icon);
        setTitle(title);
    }

    public void setIcon(int icon) {
        this.icon.setImageResource(icon);
    }

    public void setTitle(int title) {
        this.title.setText(title);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
}
