/*
 * Follows appcompat's SearchView in outline, but it checks less: a query made only of spaces is
 * still submitted, because only the raw length is tested, whereas appcompat trims the text first.
 */
package android.support.v7.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for appcompat-v7's SearchView (not on Maven Central): a search button that opens a
 * query field (ids search_button and search_src_text, looked up by name in the app's resources)
 * with a close button. Typing reports the query text, the keyboard's search action submits it,
 * and closing clears the text or, when it is empty, collapses the view unless the close listener
 * says it handled it.
 */
public class SearchView extends LinearLayout {
    private final ImageView mSearchButton;
    private final SearchAutoComplete mQueryText;
    private final ImageView mCloseButton;
    private OnQueryTextListener mOnQueryTextListener;
    private OnCloseListener mOnCloseListener;
    private View.OnFocusChangeListener mOnQueryTextFocusChangeListener;

    public SearchView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mSearchButton = new ImageView(context);
        mSearchButton.setId(context.getResources().getIdentifier("search_button", "id", context.getPackageName()));
        mSearchButton.setImageResource(android.R.drawable.ic_menu_search);
        mQueryText = new SearchAutoComplete(context);
        mQueryText.setId(context.getResources().getIdentifier("search_src_text", "id", context.getPackageName()));
        mQueryText.setSingleLine(true);
        mQueryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mCloseButton = new ImageView(context);
        mCloseButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(mSearchButton);
        addView(mQueryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mCloseButton);

        mSearchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIconified(false);
                mQueryText.requestFocus();
            }
        });
        mCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQueryText.getText().length() > 0) {
                    mQueryText.setText("");
                    mQueryText.requestFocus();
                } else if (mOnCloseListener == null || !mOnCloseListener.onClose()) {
                    clearFocus();
                    setIconified(true);
                }
            }
        });
        mQueryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnQueryTextListener != null) {
                    // Appcompat calls onQueryTextChange only when the text differs from the text
                    // it last reported. Here every change reaches the listener, even setQuery with
                    // the text already shown.
                    mOnQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mQueryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submitQuery();
                return true;
            }
        });
        mQueryText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnQueryTextFocusChangeListener != null) {
                    mOnQueryTextFocusChangeListener.onFocusChange(SearchView.this, hasFocus);
                }
            }
        });
        setIconified(true);
    }

    private void submitQuery() {
        if (mOnQueryTextListener != null && mQueryText.getText().length() > 0) {
            // The listener's return value is ignored here. In appcompat, a false return also hides
            // the soft keyboard after submitting; here the keyboard stays open.
            mOnQueryTextListener.onQueryTextSubmit(mQueryText.getText().toString());
        }
    }

    /** Iconified, only the search button shows; else the query field and the close button. */
    public void setIconified(boolean iconify) {
        mSearchButton.setVisibility(iconify ? VISIBLE : GONE);
        mQueryText.setVisibility(iconify ? GONE : VISIBLE);
        mCloseButton.setVisibility(iconify ? GONE : VISIBLE);
    }

    public void setQueryHint(CharSequence hint) {
        mQueryText.setHint(hint);
    }

    public void setQuery(CharSequence query, boolean submit) {
        mQueryText.setText(query);
        if (query != null) {
            mQueryText.setSelection(query.length());
        }
        if (submit) {
            submitQuery();
        }
    }

    /** The action view is collapsed: the query is cleared and the view iconified. */
    public void onActionViewCollapsed() {
        setQuery("", false);
        clearFocus();
        setIconified(true);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryTextListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mOnCloseListener = listener;
    }

    public void setOnQueryTextFocusChangeListener(View.OnFocusChangeListener listener) {
        mOnQueryTextFocusChangeListener = listener;
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnCloseListener {
        boolean onClose();
    }

    public static class SearchAutoComplete extends AutoCompleteTextView {
        public SearchAutoComplete(Context context) {
            super(context);
        }
    }
}
