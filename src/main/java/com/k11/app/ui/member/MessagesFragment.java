/*
 * Lists stored beacon messages in a RecyclerView, with a segment switch between mall and member
 * messages. getMessages opens a fresh cursor from BeaconMessageCenter and refills the shared
 * mMessages list in place, and the adapter reads that list live. Reloads are triggered by the
 * segment switch, the clear action, a star tap, and Observer updates. The fragment observes the
 * message center only between onResume and onPause. Rows open a detail screen keyed by message id
 * and mark the message read.
 */
package com.k11.app.ui.member;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.beacon.MessageInfoFragment;
import com.k11.app.model.BeaconMessage;
import com.k11.app.model.BeaconMessageCenter;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@ScreenName(value = "Message List")
public class MessagesFragment extends BaseFragment implements Observer {

    RecyclerView mRecyclerView;
    View mEmptyView;
    /**
     * Shared with Adapter and refilled in place rather than replaced, so the adapter always sees
     * the current contents.
     */
    List<BeaconMessage> mMessages = new ArrayList<>();

    private RadioGroup mSegmentRadioGroup;
    private RadioButton mMallRadioButton;
    private RadioButton mMemberRadioButton;

    /**
     * Reads rows only when the mall segment is checked; the member segment logs its event and
     * leaves the list empty. The cursor is closed in both branches. The adapter is notified only
     * once it is attached, because the first call can happen during setup.
     */
    final void getMessages() {
        Cursor cursor = BeaconMessageCenter.getMessages();

        mMessages.clear();
        if (mMallRadioButton.isChecked()) {
            EventTracker.trackEvent(getActivity(), "message_mall");
            while (cursor.moveToNext()) {
                BeaconMessage message = BeaconMessage.createNew(cursor);
                mMessages.add(message);
            }
        } else if (mMemberRadioButton.isChecked()) {
            EventTracker.trackEvent(getActivity(), "message_member");
        }

        cursor.close();
        if (mRecyclerView.getAdapter() != null)
            mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void setupRecyclerView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is attached before the first load, so that load's notify reaches it.
        mRecyclerView.setAdapter(new Adapter(this));

        getMessages();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle(R.string.title_messages);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Added at runtime and kept in the overflow. It deletes all stored messages and reloads.
        // Returning false leaves the click unconsumed for normal menu handling.
        MenuItem item = menu.add(R.string.title_clear);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                BeaconMessageCenter.clearMessages();
                getMessages();
                mRecyclerView.getAdapter().notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);

        mMallRadioButton = (RadioButton) view.findViewById(R.id.radio_mall);
        mMemberRadioButton = (RadioButton) view.findViewById(R.id.radio_member);
        mSegmentRadioGroup = (RadioGroup) view.findViewById(R.id.segment_radio_group);
        // Switching segments reloads the list, because getMessages decides from the checked button
        // which messages to include.
        mSegmentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                getMessages();
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        // Must run after the radio buttons are found, since the first getMessages reads their
        // checked state.
        setupRecyclerView(view);

        mEmptyView = view.findViewById(R.id.empty);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops observing while paused, so updates do not reload a screen that is not showing.
        BeaconMessageCenter.getDefault(getActivity()).deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BeaconMessageCenter center = BeaconMessageCenter.getDefault(getActivity());
        // Observes the center, then asks it for pending push messages; any resulting notification
        // reaches update.
        center.addObserver(this);
        center.getPushMessage();
    }

    @Override
    public void update(Observable observable, Object data) {
        getMessages();
    }

    static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        final MessagesFragment fragment;

        Adapter(MessagesFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Also shows the empty view when the count is 0 and hides it otherwise, so every notify
         * refreshes the empty state.
         */
        @Override
        public int getItemCount() {
            int count = 0;

            if (fragment.mMessages != null)
                count = fragment.mMessages.size();
            fragment.mEmptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);

            return count;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            BeaconMessage message = fragment.mMessages.get(position);
            Logger.debug(String.format("%d: %s", position, message.mid));
            viewHolder.bindMessage(message, position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.list_item_message, parent, false);
            return new ViewHolder(this, view);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            final Adapter adapter;
            private SimpleDraweeView mImageView;
            private TextView mTitle;
            private TextView mText1;
            private ImageButton mBtnStar;

            public ViewHolder(final Adapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                setUp(itemView);
            }

            private void setUp(View view) {
                mBtnStar = (ImageButton) view.findViewById(R.id.btn_star);
                mImageView = (SimpleDraweeView) view.findViewById(R.id.image_view);
                mTitle = (TextView) view.findViewById(R.id.text_title);
                mText1 = (TextView) view.findViewById(R.id.text_1);
            }

            /**
             * Binds one row. Thumbnail is used if present, otherwise a placeholder; read titles
             * use TextHeadline2 and unread ones TextTitle. Handlers are reattached on every bind,
             * so they always capture the current message.
             */
            public void bindMessage(final BeaconMessage message, int offset) {
                // Uses the row position, so backgrounds alternate by position in the list.
                AppUtils.setAlternatingBackground(itemView, offset);

                if (!TextUtils.isEmpty(message.thumbnail0)) {
                    mImageView.setImageURI(Uri.parse(message.thumbnail0));
                } else {
                    mImageView.setImageResource(R.drawable.placeholder_event);
                }

                mTitle.setText(message.name);
                if (message.hasRead()) {
                    mTitle.setTextAppearance(adapter.fragment.getActivity(), R.style.TextHeadline2);
                } else {
                    mTitle.setTextAppearance(adapter.fragment.getActivity(), R.style.TextTitle);
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                mText1.setText(format.format(message.receivedTime));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageInfoFragment fragment = new MessageInfoFragment();
                        Bundle args = new Bundle();
                        args.putString("mid", message.mid);
                        fragment.setArguments(args);
                        AppUtils.replaceFragmentAnimated(adapter.fragment.getFragmentManager(), fragment, true);
                        // Marked read after navigating away; the title style changes the next time
                        // this row is bound.
                        message.setHasRead(true);
                    }
                });
                mBtnStar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After sticking, the whole list is reloaded so the star and ordering come
                        // from the stored data.
                        message.stick();
                        adapter.fragment.getMessages();
                    }
                });
                Drawable d = null;
                // Only a value of exactly 1 counts as sticky; any other value shows the
                // not-important icon.
                if (message.isSticky == 1) {
                    d = adapter.fragment.getResources().getDrawable(R.drawable.ic_action_important);
                } else {
                    d = adapter.fragment.getResources().getDrawable(R.drawable.ic_action_not_important);
                }
                mBtnStar.setImageDrawable(d);

            }

        }

    }

}
