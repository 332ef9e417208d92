// Stand-in for the ResideMenu library's side menu: a View that attachToActivity puts over the activity's
// content (in its window's decor view), hidden until openMenu shows the panel of one side at that edge
// over a dimmed screen; a touch on the dimmed part hides it again. The app adds no items, so the panel
// stays empty.
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private final View leftPanel;
    private final View rightPanel;

    public ResideMenu(Context context) {
        super(context);
        setFitsSystemWindows(true);
        View scrim = new View(context);
        scrim.setBackgroundColor(0x99000000);
        scrim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leftPanel = panel(context, Gravity.LEFT);
        rightPanel = panel(context, Gravity.RIGHT);
        setVisibility(GONE);
    }

    private View panel(Context context, int gravity) {
        View panel = new View(context);
        panel.setBackgroundColor(Color.rgb(0x2b, 0x2f, 0x3a));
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

    /**
     * Shows an empty panel over a dimmed screen, unlike the library, which shrinks and slides the
     * activity's view aside to reveal its menu items.
     */
    public void openMenu(int direction) {
        leftPanel.setVisibility(direction == DIRECTION_RIGHT ? GONE : VISIBLE);
        rightPanel.setVisibility(direction == DIRECTION_RIGHT ? VISIBLE : GONE);
        setVisibility(VISIBLE);
        bringToFront();
    }
}
