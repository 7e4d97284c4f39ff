/*
 * Shows one artwork's detail screen, with its images, text, audio or video, and its booth's
 * location. onCreate reads the fragment arguments and asks MallDataService for the artwork, its
 * star users and the booth. Each result is bound by its own callback if the view already exists,
 * or by onActivityCreated once the view is made. bindArtworkView wires the media button, the
 * author, map, like, share, mail and transcript actions, and bindBoothView shows the route to the
 * next booth. Audio playback state is shared by toggleAudioPlay, the player listener built in
 * getMediaPlayer, onPause and onDestroy through eMediaPlayer, mPlaying and audiodialogshow.
 */
package com.k11.app.ui.art;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.ExoPlayerImpl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.PlayerControl;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.Artist;
import com.k11.app.model.Artwork;
import com.k11.app.model.Booth;
import com.k11.app.model.EndUser;
import com.k11.app.model.File;
import com.k11.app.ui.VideoEnabledWebViewActivity;
import com.k11.app.ui.misc.ZoomImageViewFragment;
import com.k11.app.utility.AppConfig;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.Logger;
import com.k11.app.utility.ShareUtils;
import com.k11.app.utility.UserPrefs;
import com.k11.app.widget.CirclePageIndicator;
import com.k11.app.widget.FragmentListPagerAdapter;
import com.k11.app.widget.ImageBannerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate dereferences getArguments() without a null check, so instances must come from one of
 * the newInstance factories (or otherwise have an arguments Bundle set) before the fragment is
 * created.
 */
@ScreenName("Artwork")
public class ArtworkInfoFragment2 extends BaseFragment {
    /**
     * Bundle keys for the fragment arguments; the exhibition, booth and map keys are private, so
     * only the four-argument newInstance can set them.
     */
    public static final String ARG_ARTWORK_ID = "artwork_id";
    public static final String ARG_EXHIBITION_HASMAP = "exhibition_hasmap";
    private static final String ARG_EXHIBITION_ID = "exhibition_id";
    private static final String ARG_BOOTH_ID = "booth_id";
    private static final String ARG_MAP_URL = "map_url";
    /**
     * Created in bindArtworkView and targeted by the player listener when a playback started from
     * the language dialog ends.
     */
    ExoPlayer.ExoPlayerComponent exoPlayerComponent;
    private ViewPager mViewPager;
    private CirclePageIndicator mCirclePageIndicator;

    private TextView mTitleTextView;
    private TextView mDescTextView;
    ImageButton mMediaPlayImageButton;
    private TextView mHeartCountTextView;
    private TextView mCommentCountTextView;
    private TextView mShareCountTextView;
    private ViewGroup mAuthorGroup;
    private ViewGroup mLocationGroup;
    private ViewGroup mHeartViewGroup;
    private ViewGroup mShareViewGroup;
    private ViewGroup mMailViewGroup;

    /**
     * Both come from the arguments and stay null when absent; together with mMapUrl they decide
     * whether the location row is shown and which map openMap opens.
     */
    private String mExhibitionId = null;
    private String mBoothId = null;

    private String mMapUrl;

    /**
     * First audio URL of the artwork, set in bindArtworkView; null or empty means there is no
     * single-language audio to play.
     */
    String mAudioUrl = null;

    String mVideoUrl = null;
    /**
     * Set to true once a language is picked in the dialog; while true, button taps skip the dialog
     * and pause or resume the current player instead.
     */
    boolean audiodialogshow = false;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Current audio player; null until the first play, and set back to null after release in
     * onDestroy or by exoPlayerComponent.
     */
    ExoPlayer eMediaPlayer = null;
    private boolean mIsMediaResourceReady = false;
    /**
     * Tracks whether the player was last told to play; it picks the pause or play icon on the
     * media button.
     */
    boolean mPlaying;

    View mNextLocation;
    private TextView mNextLocationText;
    private View mPlayFrame;
    private View mScriptFrame;

    /**
     * Null until the fetch callbacks in onCreate deliver them; the bind methods need them
     * non-null.
     */
    Artwork mArtwork;
    Booth mBooth;
    String mArtworkId;
    TextView mAuthorNameTextView;
    private ImageView mHeartImageView;
    private View mTitleContainer;

    /**
     * Starred state for the current user, filled by getStarUsers and flipped only after a
     * successful setStarred call.
     */
    boolean isFollowed = false;

    private PlayerControl mPlayController;

    private long mPlayPosition;

    private Artist mArtist;

    /**
     * Needs both mArtwork and the views; it is called either from onActivityCreated or from the
     * artwork fetch callback, whichever finds both present.
     */
    final void bindArtworkView() {
        fetchAuthor();
        mTitleTextView.setText(mArtwork.name);
        mDescTextView.setText(mArtwork.intro);
        // The child fragment manager makes the banner fragments belong to this fragment rather
        // than to the activity.
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), getBannerFragments());
        mViewPager.setAdapter(pagerAdapter);
        mCirclePageIndicator.setViewPager(mViewPager);

        // 视频和音频资源的问题
        if (mArtwork.videoUrls != null && mArtwork.videoUrls.length > 0) {
            // Only the first video and audio URL are kept; further entries are reached only
            // through the language dialog.
            mVideoUrl = mArtwork.videoUrls[0];
        }
        if (mArtwork.audioUrls != null && mArtwork.audioUrls.length > 0) {
            mAudioUrl = mArtwork.audioUrls[0];
        }
        // Message type 1 is the only one acted on, and the flip runs only while audiodialogshow is
        // true, so it always clears the flag before dropping the player reference.
        exoPlayerComponent= new ExoPlayer.ExoPlayerComponent() {
            @Override
            public void handleMessage(int messageType, Object message) {
                if(messageType==1) {
                    if(audiodialogshow) {
                        audiodialogshow = audiodialogshow ? false : true;
                        eMediaPlayer=null;
                    }

                }
            }
        };
        // The button appears if either an audio or a video URL is non-empty; INVISIBLE rather than
        // GONE keeps its space in the layout.
        if (!(mAudioUrl == null || mAudioUrl.isEmpty()) || !(mVideoUrl == null || mVideoUrl.isEmpty())) {
            mMediaPlayImageButton.setVisibility(View.VISIBLE);
            mMediaPlayImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is offered only when there are at least two audio URLs, the
                    // second is non-empty and no language has been picked yet. Example: audioUrls
                    // of two entries gives the dialog on the first tap; later taps fall through to
                    // the next branch, where toggleAudioPlay ignores the path because a player
                    // already exists, so they pause or resume the chosen language.
                    if(mArtwork.audioUrls!=null&&mArtwork.audioUrls.length>1&&!audiodialogshow&&!mArtwork.audioUrls[1].isEmpty()) {
                        // The chosen index maps straight onto audioUrls, so item 0 plays the first
                        // URL and item 1 the second.
                        final CharSequence[] items={"中文","ENG"};
                        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // An empty entry closes the dialog without starting playback or
                                // setting the flag.
                                if(!mArtwork.audioUrls[i].isEmpty()) {
                                    audiodialogshow = true;
                                    toggleAudioPlay(mArtwork.audioUrls[i]);
                                }
                            }
                        });
                        builder.create().show();
                    } else if (!(mAudioUrl == null || mAudioUrl.isEmpty())) {
                        toggleAudioPlay(mAudioUrl);
                    } else if (!(mVideoUrl == null || mVideoUrl.isEmpty())) {
                                Intent intent = new Intent(getActivity(), VideoEnabledWebViewActivity.class);
                                intent.putExtra("url", mVideoUrl);
                                startActivity(intent);
                    }
                }
            });
        } else {
            mMediaPlayImageButton.setVisibility(View.INVISIBLE);
        }

        mAuthorGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(v.getContext(), "art_artwork_artist");
                openAuthor();
            }
        });

        // The && binds tighter than ||, so the row shows for an exhibition-and-booth pair or for a
        // map URL alone.
        if (mExhibitionId != null && mBoothId != null
                || mMapUrl != null) {
            mLocationGroup.setVisibility(View.VISIBLE);
            mLocationGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEvent(v.getContext(), "art_map");
                    openMap();
                }
            });
        } else {
            mLocationGroup.setVisibility(View.GONE);
        }

        // Guests without an end-user id only get a toast. Otherwise the request asks for the
        // opposite of the current state, and the local flag and icon change only when the callback
        // returns a non-null result, so a failed request leaves both unchanged.
        mHeartViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(v.getContext(), "art_like");
                String endUserId = UserPrefs.getEndUserId();
                if (endUserId == null) {
                    AppUtils.showToastResource(R.string.message_guest_artwork_favorite);
                } else {
                    MallDataService.getInstance().setStarred(Artwork.class, mArtworkId, !isFollowed, new DataCallback<Object>() {
                        @Override
                        public void onGetData(Object o, Throwable throwable) {
                            if (o != null) {
                                isFollowed = !isFollowed;
                                flashFollowIcon();
                            }
                        }
                    });
                }
            }
        });

        mShareViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(v.getContext(), "art_share");
                shareArtwork(mArtwork);
            }
        });
        // Opens a mail composer built by AppUtils.createMailIntent through the hosting activity.
        mMailViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = AppUtils.createMailIntent("contact@mail.example");
                getActivity().startActivity(intent);
            }
        });
        // Tapping the title toggles the description, see switchTranscript.
        mTitleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTranscript();
            }
        });
    }

    /**
     * The next-location row is used only when both the route description and the route image URL
     * are non-empty; otherwise it is removed from the layout.
     */
    final void bindBoothView() {
        if (!TextUtils.isEmpty(mBooth.routeToNextBoothDescription)
                && !TextUtils.isEmpty(mBooth.routeToNextBoothUrl)) {

            mNextLocationText.setText(mBooth.routeToNextBoothDescription);
            mNextLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNextLocationMap();
                }
            });

            // This Handler uses the looper of the calling thread and expands the row 5000 ms after
            // binding, not at once.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    AppUtils.expandView(mNextLocation, 0);
                }
            }.sendEmptyMessageDelayed(0, 5000);

        } else {
            mNextLocation.setVisibility(View.GONE);
        }

    }

    /**
     * On failure or a null artist the author name text is left as it was.
     */
    private void fetchAuthor() {
        if (!AppUtils.isEmpty(mArtwork.artist)) {
            MallDataService.getInstance().getArtist(mArtwork.artist, new DataCallback<Artist>() {
                @Override
                public void onGetData(Artist artist, Throwable throwable) {
                    if (artist != null) {
                        mAuthorNameTextView.setText(artist.name);
                    }
                }
            });
        }
    }

    /**
     * Reads only isFollowed, so calling it before the star users arrive shows the plain heart from
     * the default false.
     */
    final void flashFollowIcon() {
        if (isFollowed) {
            mHeartImageView.setImageResource(R.drawable.ic_heart_white_selected);
        } else {
            mHeartImageView.setImageResource(R.drawable.ic_heart_white);
        }
    }

    /**
     * Takes the booth's first artwork; a booth without artworks gives a null artwork id, and
     * onCreate then loads only the booth.
     */
    public static ArtworkInfoFragment2 newInstance(Booth booth, Bundle extra) {
        String artworkId = null;
        if (booth.artworks != null && booth.artworks.length != 0) {
            artworkId = booth.artworks[0].id;
        }
        return newInstance(booth.exhibition, booth.id, artworkId, booth.floorMapUrl);
    }

    /**
     * With no exhibition, booth or map arguments, the location row stays hidden and no booth is
     * fetched.
     */
    public static ArtworkInfoFragment2 newInstance(String artworkId) {
        final Bundle args = new Bundle();
        args.putString(ARG_ARTWORK_ID, artworkId);
        final ArtworkInfoFragment2 fragment = new ArtworkInfoFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    public static ArtworkInfoFragment2 newInstance(
            String exhibitionId, String boothId, String artworkId, String mapUrl) {
        final Bundle args = new Bundle();
        args.putString(ARG_EXHIBITION_ID, exhibitionId);
        args.putString(ARG_BOOTH_ID, boothId);
        args.putString(ARG_ARTWORK_ID, artworkId);
        args.putString(ARG_MAP_URL, mapUrl);

        final ArtworkInfoFragment2 fragment = new ArtworkInfoFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the activity's fragment manager, while openMap uses getFragmentManager(); a null or
     * empty artist id does nothing.
     */
    final void openAuthor() {
        if (!TextUtils.isEmpty(mArtwork.artist)) {
            final ArtistInfoFragment artistInfoFragment = ArtistInfoFragment.newInstance(mArtwork.artist);
            final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            AppUtils.replaceFragmentAnimated(fragmentManager, artistInfoFragment, true);
        }
    }

    final void openMap() {
        final BaseFragment destFragment;
        if (mMapUrl != null) {
            // 设置 booth 的 nearby booth id
            final String[] boothIds;
            // Nearby booths exist only when the booth fetch has finished, since onCreate asks for
            // them with the populate parameter; before that, null is passed.
            if (mBooth != null && mBooth.nearbyBooths != null) {
                boothIds = new String[mBooth.nearbyBooths.length];
                for (int i = 0; i < boothIds.length; i++) {
                    boothIds[i] = mBooth.nearbyBooths[i].id;
                }
            } else {
                boothIds = null;
            }
            destFragment = BoothMapFragment.newInstance(mMapUrl, boothIds);

        } else {
            final Uri endUserServer = Uri.parse(AppConfig.getDefault().getMallAppServer());
            final String url = String.format("%s://%s/enduser/#/exhibitions/%s/booths/%s",
                    endUserServer.getScheme(), endUserServer.getAuthority(), mExhibitionId, mBoothId);
            Logger.debug(url);

            destFragment = ArtworkMapWebViewFragment.newInstance(url);
        }

        final FragmentManager fragmentManager = getFragmentManager();
        AppUtils.replaceFragmentAnimated(fragmentManager, destFragment, true);
    }

    /**
     * Shows the route image from the booth in a zoomable view; it is only reachable when
     * bindBoothView found the URL non-empty.
     */
    final void openNextLocationMap() {
        final Fragment destFragment = ZoomImageViewFragment.newInstance(mBooth.routeToNextBoothUrl);
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        AppUtils.replaceFragmentAnimated(fragmentManager, destFragment, true);
    }

    final void shareArtwork(Artwork artwork) {
        // 如果艺术品分享有 pageUrl，则分享 webpage ， 否则分享图片
        if (artwork.pageUrl != null) {
            ShareUtils.shareWebpage(artwork.pageUrl, artwork.name, artwork.intro, artwork.thumbnailUrl);
        } else {
            ShareUtils.shareImage(artwork.thumbnailUrl, artwork.name, artwork.intro);
        }
    }

    /**
     * The description and the play frame alternate; INVISIBLE keeps the play frame's space so the
     * layout does not shift.
     */
    final void switchTranscript() {
        if (mDescTextView.getVisibility() == View.GONE) {
            // show
            AppUtils.expandView(mDescTextView, 0);
            mPlayFrame.setVisibility(View.INVISIBLE);
        } else {
            // hide
            AppUtils.collapseView(mDescTextView);
            mPlayFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first call builds a player that starts on its own, so mPlaying becomes true at once;
     * later calls ignore path and flip play and pause. Example: tap one creates and plays, tap two
     * pauses, tap three resumes from the same position.
     */
    final void toggleAudioPlay(String path) {
        if (eMediaPlayer == null) {
            eMediaPlayer = getMediaPlayer(path);
                mPlaying = true;
            mMediaPlayImageButton.setImageResource(mPlaying ? R.drawable.ic_pause_play_variant2 : R.drawable.ic_red_play_variant2);
        } else {
            if (!mPlaying) {
                eMediaPlayer.setPlayWhenReady(true);
            } else {
                eMediaPlayer.setPlayWhenReady(false);
            }
                mPlaying = mPlaying ? false : true;
            mMediaPlayImageButton.setImageResource(mPlaying ? R.drawable.ic_pause_play_variant2 : R.drawable.ic_red_play_variant2);

        }
    }

    /**
     * One ImageBannerFragment per image; an artwork without images yields an empty list and an
     * empty pager.
     */
    public List<Fragment> getBannerFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();

        if (mArtwork.images != null && mArtwork.images.length > 0) {
            File[] bannerFileArray = mArtwork.images;
            for (File bannerFile : bannerFileArray) {
                Fragment fragment = ImageBannerFragment.newInstance(bannerFile.src, 2);
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    /**
     * Builds an ExoPlayer with a single audio renderer: URI data source with a bandwidth meter,
     * extractor sample source, then MediaCodec audio renderer. prepare plus setPlayWhenReady(true)
     * makes it start once buffered.
     */
    public ExoPlayer getMediaPlayer(String path) {
        Handler mainHandler = new Handler();
        // This local shadows the field, so inside the listener every call goes to this particular
        // player even if the field is later replaced.
        final ExoPlayer eMediaPlayer = new ExoPlayerImpl();
        DefaultAllocator allocator = new DefaultAllocator();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(mainHandler);
        // "android" is passed as the user agent string of the data source.
        DefaultUriDataSource dataSource = new DefaultUriDataSource(getActivity(), bandwidthMeter, "android");
        //创建AudioSource
        ExtractorSampleSource audioSource = new ExtractorSampleSource(Uri.parse(path), dataSource, allocator);
        MediaCodecAudioTrackRenderer audioRenderer=new MediaCodecAudioTrackRenderer(audioSource, MediaCodecSelector.DEFAULT, mainHandler,
                AudioCapabilities.getCapabilities(getActivity()));
        eMediaPlayer.prepare(new TrackRenderer[]{ audioRenderer });
        eMediaPlayer.setPlayWhenReady(true);
        eMediaPlayer.addListener(new ExoPlayer.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // At the end of playback, after a language was picked from the dialog,
                // a message is sent to exoPlayerComponent, which drops eMediaPlayer so the next
                // tap can offer the language choice again and build a fresh player; the finished
                // player is released.
                if(playbackState==ExoPlayer.STATE_ENDED&&audiodialogshow) {
                    Message msg=new Message();
                    msg.what=1;
                    eMediaPlayer.sendMessage(exoPlayerComponent,msg);
                    eMediaPlayer.release();
                    mPlaying=false;
                    mMediaPlayImageButton.setImageResource(R.drawable.ic_red_play_variant2);
                } else if (playbackState == ExoPlayer.STATE_ENDED) {
                    // Without a picked language the player is kept: it rewinds and pauses, so the
                    // next tap replays from the start.
                    eMediaPlayer.seekTo(0L);
                    eMediaPlayer.setPlayWhenReady(false);
                    mPlaying=false;
                    mMediaPlayImageButton.setImageResource(R.drawable.ic_red_play_variant2);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPlayWhenReadyCommitted() {

            }
        });
        return eMediaPlayer;
    }

    /**
     * The framework re-creates fragments through this public no-argument constructor, restoring
     * state from the arguments.
     */
    public ArtworkInfoFragment2() {
    }

    /**
     * Binds whatever data has already arrived; data arriving later is bound by the fetch callbacks
     * in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle("");
        flashFollowIcon();
        if (mArtwork != null) {
            bindArtworkView();
        }
        if (mBooth != null) {
            bindBoothView();
        }
    }

    /**
     * Artwork requests start only with an artwork id and the booth request only with a non-empty
     * booth id, so either can run alone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        this.mArtworkId = arguments.getString(ARG_ARTWORK_ID);
        mExhibitionId = arguments.getString(ARG_EXHIBITION_ID);
        mBoothId = arguments.getString(ARG_BOOTH_ID);
        mMapUrl = arguments.getString(ARG_MAP_URL);

        if (mArtworkId != null) {
            MallDataService dataService = MallDataService.getInstance();
            ApiRequest request = MallDataService.newRequest(Artwork.class, new DataCallback<Artwork>() {
                @Override
                public void onGetData(Artwork artwork, Throwable throwable) {
                    if (artwork != null) {
                        mArtwork = artwork;
                        // Without a view, onActivityCreated binds it once the view is made.
                        if (getView() != null) {
                            bindArtworkView();
                        }
                    }
                    // Called for every result, so an error is handled even when no artwork came
                    // back.
                    AppUtils.handleError(throwable);
                }
            });
            // The populate parameter asks for the image and media lists that bindArtworkView
            // reads.
            request.addQueryParam("populate", "images,videoUrls,audioUrls");
            request.path = mArtworkId;
            dataService.dispatcher.submit(request);

            MallDataService.getInstance().getStarUsers(Artwork.class, mArtworkId, new DataCallback<EndUser[]>() {
                @Override
                public void onGetData(EndUser[] endUsers, Throwable throwable) {
                    // True when at least one star user is returned; a null or empty response gives
                    // false.
                    isFollowed = (endUsers != null && endUsers.length > 0);
                    if (getView() != null) {
                        flashFollowIcon();
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(mBoothId)) {
            MallDataService dataService = MallDataService.getInstance();
            ApiRequest request = MallDataService.newRequest(Booth.class, new DataCallback<Booth>() {
                @Override
                public void onGetData(Booth booth, Throwable throwable) {
                    if (booth != null) {
                        mBooth = booth;
                        if (getView() != null) {
                            bindBoothView();
                        }
                    }
                }
            });
            request.path = mBoothId;
            // nearbyBooths is asked for here because openMap reads it to pass nearby booth ids.
            request.addQueryParam("populate", "nearbyBooths");
            dataService.dispatcher.submit(request);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id looked up below, or the later bind methods fail on null
        // views.
        final View rootView = inflater.inflate(R.layout.fragment_artwork_info2, container, false);

        mViewPager = (ViewPager) rootView.findViewById(R.id.artwork_image_pager);
        mTitleTextView = (TextView) rootView.findViewById(R.id.tv_title);
        mDescTextView = (TextView) rootView.findViewById(R.id.tv_desc);
        mCirclePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.viewpager_indicator);

        mMediaPlayImageButton = (ImageButton) rootView.findViewById(R.id.btn_play);

        mHeartCountTextView = (TextView) rootView.findViewById(R.id.tv_heart_count);
        mCommentCountTextView = (TextView) rootView.findViewById(R.id.tv_comment_count);
        mShareCountTextView = (TextView) rootView.findViewById(R.id.tv_share_count);

        mAuthorGroup = (ViewGroup) rootView.findViewById(R.id.lo_author_display_group);
        mLocationGroup = (ViewGroup) rootView.findViewById(R.id.lo_location_display_group);

        mHeartViewGroup = (ViewGroup) rootView.findViewById(R.id.lo_heart_group);
        mHeartImageView = (ImageView) rootView.findViewById(R.id.iv_heart_icon);
        mShareViewGroup = (ViewGroup) rootView.findViewById(R.id.lo_share_group);
        mMailViewGroup = (ViewGroup) rootView.findViewById(R.id.rl_email_icon);
        mNextLocation = rootView.findViewById(R.id.rl_next_location);
        mNextLocationText = (TextView) rootView.findViewById(R.id.tv_next_location);
        mPlayFrame=rootView.findViewById(R.id.rl_play_frame);

        mAuthorNameTextView = (TextView) rootView.findViewById(R.id.tv_author_name);
        mTitleContainer = rootView.findViewById(R.id.ll_title);

        return rootView;
    }

    /**
     * Stops and releases the player and clears the field so no further toggles reach a released
     * player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eMediaPlayer != null) {
            eMediaPlayer.setPlayWhenReady(false);
            eMediaPlayer.release();
            eMediaPlayer = null;
        }

    }

    /**
     * Only pauses and keeps the player, so the next tap resumes from the same position; the icon
     * goes back to play.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (eMediaPlayer != null) {
            eMediaPlayer.setPlayWhenReady(false);
            mPlaying=false;
            mMediaPlayImageButton.setImageResource(R.drawable.ic_red_play_variant2);
        }
    }
}
