/*
 * Shows a loading or error state with a retry button inside a container chosen by the caller. It
 * adds itself to that container when shown and removes itself when hidden. Every visibility
 * change, add and remove is posted through one Handler, so these steps run in call order on that
 * Handler's thread. Call setParentContainer before a show call if that show should attach, because
 * attachToParent reads parentContainer only when the posted task runs.
 */
package com.calvera.app.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvera.app.R;

public class StatusView extends LinearLayout {
    /**
     * Built in init with no Looper argument, so it posts to the thread that constructed the view.
     */
    private Handler handler;

    private View root;
    private TextView primaryText;
    private TextView secondaryText;
    private ProgressBar progressBar;
    private Button retryButton;

    private boolean visible;
    private ViewGroup parentContainer;

    private OnRetryListener retryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    public StatusView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        handler = new Handler();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout into this view as its children, which is why the findViewById calls
        // below search that layout.
        root = inflater.inflate(R.layout.status_view, this);

        primaryText = root.findViewById(R.id.status_primary_text);
        secondaryText = root.findViewById(R.id.status_secondary_text);
        retryButton = root.findViewById(R.id.retry_button);
        progressBar = root.findViewById(R.id.initial_progress);
        // A retry switches to the default loading message before calling the listener, so the
        // loading state shows even when no listener is set.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDefault();
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });

        setFocusable(true);
        // Being clickable, the view consumes touches that reach it instead of passing them on to
        // views behind it.
        setClickable(true);
    }

    // Adds this view to the parent container unless it is already attached somewhere.
    private void attachToParent() {
        // Adds only when the view has no parent, so repeated show calls don't add it twice. In a
        // LinearLayout, index 0 puts it first; elsewhere -1 appends it last.
        if (parentContainer != null && getParent() == null) {
            parentContainer.addView(
                    this,
                    parentContainer instanceof LinearLayout ? 0 : -1,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
        }
    }

    public void hide() {
        visible = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (parentContainer != null) {
                    parentContainer.removeView(StatusView.this);
                }
            }
        });
    }

    public void showLoadingDefault() {
        showLoading(R.string.interim_message_status);
    }

    public void showLoading(int primaryTextResourceId) {
        visible = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                retryButton.setVisibility(INVISIBLE);
                // -1 means no message: the primary text is hidden but keeps its space, since it is
                // INVISIBLE rather than GONE.
                if (primaryTextResourceId == -1) {
                    primaryText.setVisibility(INVISIBLE);
                } else {
                    primaryText.setVisibility(VISIBLE);
                    primaryText.setText(primaryTextResourceId);
                }
                secondaryText.setVisibility(INVISIBLE);
                progressBar.setVisibility(VISIBLE);

                attachToParent();
            }
        });
    }

    public void showError(final int primaryTextResourceId, final int secondaryTextResourceId) {
        visible = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                retryButton.setVisibility(VISIBLE);
                primaryText.setVisibility(VISIBLE);
                secondaryText.setVisibility(VISIBLE);
                // GONE, unlike the INVISIBLE used elsewhere, takes the progress bar out of the
                // layout.
                progressBar.setVisibility(GONE);

                primaryText.setText(primaryTextResourceId);
                secondaryText.setText(secondaryTextResourceId);

                attachToParent();
            }
        });
    }

    public void setOnRetryListener(OnRetryListener l) {
        retryListener = l;
    }

    public void setParentContainer(ViewGroup container) {
        // Posted like the show and hide tasks, so the switch happens after any task posted
        // earlier. The view is removed from the old container first so that it isn't left there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (parentContainer != null) {
                    parentContainer.removeView(StatusView.this);
                }
                parentContainer = container;
            }
        });
    }
}
