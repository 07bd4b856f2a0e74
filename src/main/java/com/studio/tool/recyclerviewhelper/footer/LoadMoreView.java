/*
 * Footer view that inflates a layout holding a progress bar, an error icon and a message, then
 * shows one of four looks chosen by setState. Each state change first hides the progress bar and
 * icon and shows the message. The chosen state then turns on only what it needs, and every state
 * except ERROR also clears the click listener.
 */
package com.studio.tool.recyclerviewhelper.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.studio.tool.recyclerviewhelper.R;

public class LoadMoreView extends RelativeLayout {

    public enum State {
        NORMAL,
        LOADING,
        NO_MORE,
        ERROR
    }

    /**
     * Starts as NORMAL without applying it, so setState(NORMAL) on a new view returns early and
     * leaves the inflated layout's own visibility as it is.
     */
    private State state = State.NORMAL;
    private ProgressBar progressBar;
    private ImageView errorIcon;
    private TextView messageView;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        // Repeating the current state changes nothing, the click listener included.
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (errorIcon != null) {
            errorIcon.setVisibility(GONE);
        }
        if (messageView != null) {
            messageView.setVisibility(VISIBLE);
        }
        switch (state) {
            case NORMAL:
                this.setOnClickListener(null);
                if (messageView != null) {
                    messageView.setVisibility(GONE);
                }
                break;
            case LOADING:
                this.setOnClickListener(null);
                if (progressBar != null) {
                    progressBar.setVisibility(VISIBLE);
                }
                messageView.setText(R.string.msg_load_more_loading);
                break;
            case NO_MORE:
                this.setOnClickListener(null);
                messageView.setText(R.string.msg_load_more_loaded_no_more);
                break;
            // ERROR keeps any existing click listener, so a caller can attach a retry handler
            // after this call.
            case ERROR:
                if (errorIcon != null) {
                    errorIcon.setVisibility(VISIBLE);
                }
                messageView.setText(R.string.msg_load_more_error);
                break;
        }
    }

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * Inflates the layout into this view and looks up the three children that setState toggles.
     */
    public void setup(Context context) {
        inflate(context, R.layout.view_footer_load_more, this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        errorIcon = (ImageView) findViewById(R.id.iv_error);
        messageView = (TextView) findViewById(R.id.tv_msg);
        this.setOnClickListener(null);
    }

}
