// Stand-in for the ResideMenu library's side menu: a View that attachToActivity puts over the activity's
// content (in its window's decor view), hidden until openMenu shows the items of one side in a panel
// at that edge over a dimmed screen; a touch on the dimmed part or closeMenu hides it again.
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class ResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private final LinearLayout leftItems;
    private final LinearLayout rightItems;
    private final ScrollView leftPanel;
    private final ScrollView rightPanel;
    private final List<View> leftMenuItems = new ArrayList<View>();
    private final List<View> rightMenuItems = new ArrayList<View>();
    private boolean opened;

    public ResideMenu(Context context) {
        super(context);
        setFitsSystemWindows(true);
        View scrim = new View(context);
        scrim.setBackgroundColor(0x99000000);
        scrim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leftItems = itemColumn(context);
        rightItems = itemColumn(context);
        leftPanel = panel(context, leftItems, Gravity.LEFT);
        rightPanel = panel(context, rightItems, Gravity.RIGHT);
        setVisibility(GONE);
    }

    private static LinearLayout itemColumn(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        return column;
    }

    private ScrollView panel(Context context, LinearLayout items, int gravity) {
        ScrollView panel = new ScrollView(context);
        panel.setBackgroundColor(Color.rgb(0x2b, 0x2f, 0x3a));
        panel.addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.65f);
        addView(panel, new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
        panel.setVisibility(GONE);
        return panel;
    }

    /** Puts the menu over the activity's content. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addMenuItem(View item, int direction) {
        if (direction == DIRECTION_RIGHT) {
            rightMenuItems.add(item);
            rightItems.addView(item);
        } else {
            leftMenuItems.add(item);
            leftItems.addView(item);
        }
    }

    public List<View> getMenuItems(int direction) {
        return direction == DIRECTION_RIGHT ? rightMenuItems : leftMenuItems;
    }

    public void openMenu(int direction) {
        leftPanel.setVisibility(direction == DIRECTION_RIGHT ? GONE : VISIBLE);
        rightPanel.setVisibility(direction == DIRECTION_RIGHT ? VISIBLE : GONE);
        setVisibility(VISIBLE);
        bringToFront();
        opened = true;
    }

    public void closeMenu() {
        setVisibility(GONE);
        opened = false;
    }

    public boolean isOpened() {
        return opened;
    }
}
