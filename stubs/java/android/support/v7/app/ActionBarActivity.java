package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for appcompat-v7's ActionBarActivity (not on Maven Central): a FragmentActivity, whose
 * window shows the platform action bar.
 */
public class ActionBarActivity extends FragmentActivity {
}
