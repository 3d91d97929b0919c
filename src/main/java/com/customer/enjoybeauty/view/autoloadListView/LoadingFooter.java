/*
 * A footer row whose single state drives its views. Idle hides both the spinner and the text,
 * Loading shows a small spinner with 正在加载… (loading), and TheEnd shows only 没有更多了 (no more).
 */
package com.customer.enjoybeauty.view.autoloadListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer row of an AutoLoadListView: empty while idle, a spinner while loading, a note at the end.
 */
public class LoadingFooter extends LinearLayout {
    public enum State {Idle, TheEnd, Loading}

    private final ProgressBar progress;
    private final TextView text;
    private State state;

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        text = new TextView(context);
        // 12dp of padding around the text, converted to pixels.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        addView(progress);
        addView(text);
        // Starting Idle means getState never returns null and the row begins empty.
        setState(State.Idle);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        progress.setVisibility(state == State.Loading ? VISIBLE : GONE);
        text.setVisibility(state == State.Idle ? GONE : VISIBLE);
        // Idle also gets the end text, but that text stays hidden.
        text.setText(state == State.Loading ? "正在加载…" : "没有更多了");
    }
}
