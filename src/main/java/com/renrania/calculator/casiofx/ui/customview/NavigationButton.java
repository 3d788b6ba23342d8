/*
 * Provides a four-way direction pad drawn with a single background image. Each of four touch
 * regions gets its own listener. A press sets the matching active flag and shows that direction's
 * pressed image. A release shows the inactive image again and reports the direction to the
 * listener. Only setState writes the four flags, only updateBackground reads them, and at most one
 * is true at a time.
 */
package com.renrania.calculator.casiofx.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.util.ActivityUtils;

public class NavigationButton extends FrameLayout {
    /**
     * Set through setOnClickListener, which takes a different parameter type than View's method
     * and so overloads it rather than overriding it.
     */
    private OnNavigationListener listener;
    private Context context;
    private ImageView background;
    private boolean leftActive = false;
    private boolean rightActive = false;
    private boolean topActive = false;
    private boolean bottomActive = false;

    public NavigationButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void setOnClickListener(OnNavigationListener listener) {
        this.listener = listener;
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.navigation_button, this, true);
        background = (ImageView) findViewById(R.id.bg);

        findViewById(R.id.left).setOnTouchListener(createTouchListener(Direction.LEFT));
        findViewById(R.id.right).setOnTouchListener(createTouchListener(Direction.RIGHT));
        findViewById(R.id.top).setOnTouchListener(createTouchListener(Direction.TOP));
        findViewById(R.id.bottom).setOnTouchListener(createTouchListener(Direction.BOTTOM));
        // Draws the inactive image before any touch happens.
        updateBackground();
    }

    private OnTouchListener createTouchListener(final Direction direction) {
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The callback fires on ACTION_UP, not ACTION_DOWN, so a direction is reported
                // once per press-and-release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setState(direction);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        setState(Direction.NONE);
                        if (listener != null) {
                            listener.onNavigate(direction);
                        }
                    }
                // Returning true keeps this region receiving the rest of the gesture, including
                // the ACTION_UP that triggers navigation.
                return true;
            }
        };
    }

    private void setState(Direction direction) {
        // All flags are cleared first so that only the chosen direction lights up; NONE matches no
        // case and leaves all four false.
        leftActive = rightActive = topActive = bottomActive = false;
        switch (direction) {
            case LEFT:
                leftActive = true;
                break;
            case RIGHT:
                rightActive = true;
                break;
            case TOP:
                topActive = true;
                break;
            case BOTTOM:
                bottomActive = true;
                break;
        }
        // Click feedback plays only on press, so the release, which passes NONE, is silent.
        if (direction != Direction.NONE) {
            ActivityUtils.playClickFeedback(getContext());
        }
        updateBackground();
    }

    /**
     * Flags are checked in a fixed order, though setState never leaves more than one of them true.
     */
    private void updateBackground() {
        if (leftActive) {
            background.setBackgroundResource(R.drawable.navigation_left_active);
        } else if (rightActive) {
            background.setBackgroundResource(R.drawable.navigation_right_active);
        } else if (topActive) {
            background.setBackgroundResource(R.drawable.navigation_top_active);
        } else if (bottomActive) {
            background.setBackgroundResource(R.drawable.navigation_bottom_active);
        } else {
            background.setBackgroundResource(R.drawable.navigation_inative);
        }
    }

    public enum Direction {
        LEFT, RIGHT, TOP, BOTTOM, NONE
    }

    public interface OnNavigationListener {
        void onNavigate(Direction direction);
    }
}
