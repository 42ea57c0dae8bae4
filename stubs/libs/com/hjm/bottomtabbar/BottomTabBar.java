/*
 * Small stand-in for the BottomTabBar library (com.hjm.bottomtabbar), which no registry serves.
 * It has only the members MainActivity calls, written from that caller.
 */
package com.hjm.bottomtabbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment container above a row of tabs (icon and name each). The first added tab is shown at
 * once; tapping a tab shows its fragment, created once from its class, and hides the others.
 */
public class BottomTabBar extends LinearLayout {
    private final FrameLayout container;
    private final View divider;
    private final LinearLayout tabRow;

    private FragmentManager fragmentManager;
    private final List<Class> fragmentClasses = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabNames = new ArrayList<>();
    private int selected = -1;

    /** Icon size in pixels; 0 keeps the drawable's own size. */
    private float imgWidth;
    private float imgHeight;
    /** Name size in sp. */
    private float fontSize = 12f;
    /** Space above the icon, between icon and name, and below the name, in dp. */
    private float paddingTop;
    private float paddingMiddle;
    private float paddingBottom;
    private int selectColor = Color.RED;
    private int unSelectColor = Color.GRAY;

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public BottomTabBar init(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public BottomTabBar setImgSize(float width, float height) {
        imgWidth = width;
        imgHeight = height;
        return this;
    }

    public BottomTabBar setFontSize(float size) {
        fontSize = size;
        return this;
    }

    public BottomTabBar setTabPadding(float top, float middle, float bottom) {
        paddingTop = top;
        paddingMiddle = middle;
        paddingBottom = bottom;
        return this;
    }

    public BottomTabBar setChangeColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /**
     * Adds a tab for a fragment class with a public no-argument constructor. The settings made
     * before this call apply to the new tab.
     */
    public BottomTabBar addTabItem(String name, int drawable, Class fragmentClass) {
        final int index = tabNames.size();
        // The container id is generated, so fragments the manager restored for an earlier
        // container cannot be shown again: drop them, this tab makes its own.
        Fragment restored = fragmentManager.findFragmentByTag(tag(index));
        if (restored != null) {
            fragmentManager.beginTransaction().remove(restored).commit();
        }

        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, dp(paddingTop), 0, dp(paddingBottom));

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(drawable);
        LayoutParams iconParams = imgWidth > 0 && imgHeight > 0
                ? new LayoutParams((int) imgWidth, (int) imgHeight)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tab.addView(icon, iconParams);

        TextView text = new TextView(getContext());
        text.setText(name);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        text.setTextColor(unSelectColor);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(paddingMiddle);
        tab.addView(text, textParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        tabNames.add(text);
        fragmentClasses.add(fragmentClass);
        fragments.add(null);
        if (index == 0) {
            select(0);
        }
        return this;
    }

    public BottomTabBar isShowDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    private void select(int index) {
        if (index == selected) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (fragment == null) {
                    fragment = newFragment(fragmentClasses.get(i));
                    fragments.set(i, fragment);
                    transaction.add(container.getId(), fragment, tag(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tabNames.get(i).setTextColor(i == index ? selectColor : unSelectColor);
        }
        transaction.commit();
        selected = index;
    }

    private static Fragment newFragment(Class fragmentClass) {
        try {
            return (Fragment) fragmentClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot create " + fragmentClass.getName(), e);
        }
    }

    private static String tag(int index) {
        return "BottomTabBar:" + index;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
