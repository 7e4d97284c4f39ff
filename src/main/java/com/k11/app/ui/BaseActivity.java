package com.k11.app.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Activity with an action bar that tells its fragments, through local broadcasts, when the soft
 * keyboard shows or hides ("KeyboardWillShow"/"KeyboardWillHide") and when the window gets the
 * focus back ("WindowFocusGet").
 */
public class BaseActivity extends FragmentActivity {

    private boolean keyboardShown;

    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The keyboard counts as shown while it takes more than a quarter of the root view's height. */
    protected void attachKeyboardListeners(final View root) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                boolean shown = height - visible.height() > height / 4;
                if (shown != keyboardShown) {
                    keyboardShown = shown;
                    sendLocalBroadcast(shown ? "KeyboardWillShow" : "KeyboardWillHide");
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            sendLocalBroadcast("WindowFocusGet");
        }
    }

    private void sendLocalBroadcast(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }
}
