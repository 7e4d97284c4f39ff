/*
 * Provides stateless static helpers for the UI: date parsing and formatting, swapping fragments in
 * the R.id.content container, expand and collapse height animations, toasts and error toasts, a
 * login gate, small array and string helpers, and intents for dialing and mail. Several helpers
 * take their Context from ProspectApplication.getInstance() rather than from a parameter, so they
 * only work once the application object exists. The date helpers build a new formatter on each
 * call and report parse failures by returning null or an empty string instead of throwing.
 * expandView and collapseView hand the work to ExpandLayoutListener and CollapseAnimation, which
 * change the view's layout height frame by frame.
 */
package com.k11.app.utility;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.google.gson.JsonSyntaxException;
import com.k11.app.ProspectApplication;
import com.k11.app.R;
import com.k11.app.data.MallLoader;
import com.k11.app.model.ShopCategory;
import com.k11.app.ui.member.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class AppUtils {

    /**
     * Finds the category whose id equals the given id and, when an ImageView is given, shows the
     * icon for that category's order. The loop doesn't stop at the first hit, so with duplicate
     * ids the last match wins. A null array or no match returns null and leaves the image as it
     * was.
     */
    public static ShopCategory selectCategory(ImageView imageView,
            String id,
            /* Nullable */ShopCategory[] categories) {
        ShopCategory selectedItem = null;
        if (categories != null) {
            for (ShopCategory item: categories) {
                if (item.id.equals(id)) {
                    selectedItem = item;
                }
            }
            if (selectedItem != null && imageView != null) {
                final int resId;
                // Orders 1 to 7 each have their own icon; any other order, including 0, falls back
                // to the shop icon.
                switch (selectedItem.order) {
                case 1:
                    resId = R.drawable.icon_shop;
                    break;
                case 2:
                    resId = R.drawable.icon_fnb;
                    break;
                case 3:
                    resId = R.drawable.icon_park;
                    break;
                case 4:
                    resId = R.drawable.icon_art;
                    break;
                case 5:
                    resId = R.drawable.icon_service;
                    break;
                case 6:
                    resId = R.drawable.icon_k11;
                    break;
                case 7:
                    resId = R.drawable.icon_uc;
                    break;
                default:
                    resId = R.drawable.icon_shop;
                    break;
                }


                imageView.setImageResource(resId);
            }
        }
        return selectedItem;
    }
    
    /**
     * Needs an accessible no-argument constructor; otherwise the exception is logged and null is
     * returned.
     */
    public static <T> T createInstance(Class<? extends T> clazz) {
        T instance = null;
        try {
            instance = clazz.newInstance();
        } catch (InstantiationException e) {
            Logger.logException(e);
        } catch (IllegalAccessException e) {
            Logger.logException(e);
        }
        return instance;
    }

    /**
     * Returns an empty string for null input and for input that the input format can't parse, so
     * callers never see an exception. DateFormat.parse(String) reads from the start of the text
     * and ignores anything trailing.
     */
    public static String reformatDate(String input, DateFormat inputFormat, DateFormat outputFormat) {
        if (input == null) {
            return "";
        }
        Date inputDate = null;
        try {
            inputDate = inputFormat.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String output = "";
        if (inputDate != null) {
            output = outputFormat.format(inputDate);
        }
        return output;
    }

    /**
     * The formatter uses the device's default time zone, not the calendar's own zone, so a
     * calendar from parseCalendarInZone set to GMT is shown in device-local time.
     */
    public static String formatCalendar(Calendar calendar, String formatString) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatString);
        String text = formatter.format(calendar.getTime());
        return text;
    }

    /**
     * Joins every element with the delimiter between them, so {"a","b","c"} with "," gives
     * "a,b,c". Null or empty items give "", a null delimiter joins with nothing, and a null
     * element is appended as the text "null".
     */
    public static String join(/* Nullable */String[] items, /* Nullable */String delimiter) {
        String result = "";
        if (items == null || items.length == 0) {
            return result;
        }
        int startIndex = 0;
        int endIndex = items.length - 1;

        StringBuilder builder = new StringBuilder(result);
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (endIndex < 0) {
            endIndex = 0;
        }

        if (delimiter == null) {
            delimiter = "";
        }

        if (items != null) {
            if (startIndex > items.length) {
                startIndex = items.length - 1;
            }
            if (endIndex >= items.length) {
                endIndex = items.length - 1;
            }
        }

        for (int i = startIndex; i <= endIndex; ++i) {
            builder.append(items[i]);
            if (i < endIndex) {
                builder.append(delimiter);
            }
        }
        result = builder.toString();
        return result;
    }
    public static SimpleDateFormat newDateFormat(String formatPattern) {
        final SimpleDateFormat format = new SimpleDateFormat(formatPattern);
        format.setTimeZone(TimeZone.getDefault());
        return format;
    }
    public static Calendar parseCalendar(String text, String format) {
        return parseCalendarInZone(text, format, TimeZone.getDefault());
    }

    /**
     * Returns null when the text doesn't parse. The zone is set after setTime, so the calendar's
     * fields read in that zone while the instant stays the same.
     */
    public static Calendar parseCalendarInZone(String text, String format, TimeZone zone) {
        Calendar calendar = null;
        Date date = parseDateInZone(text, format, zone);
        if (date != null) {
            calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.setTimeZone(zone);
        }
        return calendar;
    }
    /**
     * Returns null on a parse failure, after printing the stack trace.
     */
    public static Date parseDate(String text, DateFormat format) {
        Date outputDate = null;
        try {
            outputDate = format.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    /**
     * getDefaultAdapter returns null on devices without Bluetooth, and enable() is only requested
     * when the adapter is off; the call returns before the radio has actually turned on.
     */
    public static void enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
    }

    public static void showToastResource(final int messageResId) {
        final String messageText = ProspectApplication.getInstance().getString(messageResId);
        showToast(messageText);
    }

    /**
     * Replaces whatever sits in R.id.content without adding a back-stack entry, so Back won't
     * return to the previous fragment. commit() applies the change later on the main thread and
     * throws if the activity has already saved its state.
     */
    public static void replaceFragment(FragmentManager manager, Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }

    public static void replaceFragmentAnimated(FragmentManager manager,
            Fragment fragment,  boolean addToBackStack) {
        FragmentTransaction transaction = manager.beginTransaction();


        // The animations must be set before replace so they attach to it: the first pair plays on
        // the forward change, the second pair when the back stack pops it.
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right,
        		R.anim.slide_in_left, R.anim.slide_out_left);
        transaction.replace(R.id.content, fragment);
        if (addToBackStack) {
            // Only with this entry does Back undo the replacement and play the pop animations.
            transaction.addToBackStack("main");
        }
        transaction.commit();
    }
    
    /**
     * Called from a fragment's onCreate: its child fragment manager then puts back none of the
     * pages it saved before a rotation or a restore, so its pager shows the pages made anew.
     */
    public static void dropSavedChildFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // the key of FragmentActivity.FRAGMENTS_TAG, which the support library keeps private
            savedInstanceState.remove("android:support:fragments");
        }
    }

    public static void showFragmentWithBackStack(FragmentManager manager, Class<? extends Fragment> clazz) {
        Fragment fragment = createInstance(clazz);
        replaceFragmentAnimated(manager, fragment, true);
    }

    /**
     * Only starts the mall load and returns; the link and the manager are handed to the
     * WebViewDataCallback that receives the result.
     */
    public static void openPage(FragmentManager manager, String dudingLink) {
        MallLoader loader = new MallLoader();
        loader.loadMalls(new WebViewDataCallback(loader, dudingLink, manager));

    }

    /**
     * Animates the current height down to zero and then hides the view. The duration in ms equals
     * the height in dp, so a 300 px view at density 2 collapses in 150 ms. A view that hasn't been
     * laid out has height 0 and gets a zero-length animation.
     */
    public static void collapseView(View target) {
        final int initialHeight = target.getHeight();
        Animation menuAnim = new CollapseAnimation(target, initialHeight);
        menuAnim.setDuration((long) (initialHeight /
                target.getContext().getResources().getDisplayMetrics().density));
        target.startAnimation(menuAnim);
    }

    /**
     * Even indexes get grey_1 and odd ones grey_2, so rows alternate; a negative odd index gives
     * -1 from %, which also picks grey_2.
     */
    public static void setAlternatingBackground(View view, int index) {
        int bgResId = index % 2 == 0 ? R.drawable.selector_background_grey_1 :
            R.drawable.selector_background_grey_2;

        view.setBackgroundResource(bgResId);
    }
    public static void showToast(String messageText) {
        if (messageText != null) {
            Toast.makeText(ProspectApplication.getInstance(), messageText, Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * Connection failures and server errors show fixed string resources. Any other throwable with
	 * a message shows that message, except IllegalStateException and JsonSyntaxException, which
	 * stay silent, as do null and message-less throwables. The type checks come first so their
	 * fixed text wins over the raw message.
	 */
	public static void handleError(Throwable throwable) {
		if (throwable != null) {
			if (throwable instanceof NoConnectionError) {
				AppUtils.showToastResource(R.string.no_connection_error);
			} else if (throwable instanceof ServerError) {
				AppUtils.showToastResource(R.string.auth_error);
			} else if (throwable != null && throwable.getMessage() != null) {
				if (!(throwable instanceof IllegalStateException || throwable instanceof JsonSyntaxException)) {
					AppUtils.showToast(throwable.getMessage());
				}
			}
		}
	}

	/**
	 * A non-null user code in UserPrefs counts as logged in. Otherwise LoginActivity is started
	 * for a result under requestCode and false returns at once, so the caller has to resume its
	 * action from onActivityResult.
	 */
	public static boolean requireLogin(Activity activity, int requestCode) {
	    boolean isLoggedIn;
	    String userId = UserPrefs.getUserCode();
        if (userId == null) {
	        final Intent intent = new Intent(activity, LoginActivity.class);
	        activity.startActivityForResult(intent, requestCode);
	        isLoggedIn = false;
	    } else {
	        isLoggedIn = true;
	    }
	    return isLoggedIn;
	}

	public static boolean isEmptyArray(String[] items) {
		return items == null || items.length == 0;
	}

	/**
	 * Builds a new array one element longer, typed by the value's runtime class, and leaves the
	 * input array unchanged. startIndex works out to 0 for every array, so the value lands at
	 * index 0 and the old elements follow it: "a" with {"b","c"} gives {"a","b","c"}.
	 */
	public static <T> T[] appendElement(T[] array, T value) {
	    final Object[] result;

	    if (array == null && value != null) {
            result = (T[]) Array.newInstance(value.getClass(), 1);
            result[0] = value;
	    } else {
            result = (T[]) Array.newInstance(value.getClass(), array.length + 1);

            final int startIndex = array.length >= 0 ? 0 : array.length;
            for (int i = 0; i < result.length; ++i) {
                if (i < startIndex) {
                    result[i] = array[i];
                } else if (i > startIndex) {
                    result[i] = array[i - 1];
                } else if (i == startIndex) {
                    result[i] = value;
                }
            }
	    }
	    return (T[]) result;
	}

	/**
	 * Returns the first index whose element equals searchValue. A null array, a null search value,
	 * an empty array and no match all give 0, the same result as a match at the first position.
	 */
	public static int indexOf(/* Nullable */String[] items, /* Nullable */ String searchValue) {
	    int resultIndex = 0;

	    if (items == null || searchValue == null) {
	        return resultIndex;
	    }

	    if (items.length == 0) {
	        return resultIndex;
	    }

        boolean isItemFound = false;
	    for (int i = 0; i < items.length; ++i) {
	        if (searchValue.equals(items[i])) {
	            isItemFound = true;
	            resultIndex = i;
	            break;
	        }
	    }

	    if (!isItemFound) {
	        resultIndex = 0;
	    }

	    return resultIndex;
	}

    /**
     * Turns "yyyy/MM/dd" text into "yyyyMMdd" by dropping the slashes; null or unparsable input
     * gives "".
     */
    public static String convertDateFormat(String pickupDateStr) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd");
        return reformatDate(pickupDateStr, inputFormat, outputFormat);
    }

    /**
     * A fresh SimpleDateFormat on each call means callers on different threads never share one
     * formatter, which isn't thread-safe.
     */
    public static Date parseDateInZone(String text, String format, TimeZone zone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        dateFormat.setTimeZone(zone);
        return parseDate(text, dateFormat);
    }

    /**
     * Works like showFragmentWithBackStack, but with no animation and no back-stack entry.
     */
    public static void showFragment(FragmentManager manager, Class<? extends Fragment> clazz) {
        Fragment fragment = createInstance(clazz);
        replaceFragment(manager, fragment);
    }

    /**
     * Uses the view's window token, so the view must be attached to a window for the keyboard to
     * close.
     */
    public static void hideKeyboard(View view) {
        final InputMethodManager imm = (InputMethodManager) ProspectApplication.getInstance().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sets the starting height and makes the view visible; the full height is only known after the
     * next layout pass, which ExpandLayoutListener waits for. If the tree observer is no longer
     * alive, no animation is scheduled and the view keeps the given height.
     */
    public static void expandView(final View view, int height) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setVisibility(View.VISIBLE);
        final ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ExpandLayoutListener(observer, view));
        }
    }

    /**
     * Returns null, not an empty array, for null text. The regex follows String.split, which drops
     * trailing empty tokens, so "a,b,," split on "," gives {"a","b"}.
     */
    public static String[] split(/* Nullable */ String text, String regex) {
        String[] tokens;
        if (text == null) {
            tokens = null;
        } else {
            tokens = text.split(regex);
        }
        return tokens;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and needs no call permission.
     * NEW_TASK is required because the intent starts from the application context rather than from
     * an activity.
     */
    public static void dialPhone(String phoneNumber) {
        if (phoneNumber != null) {
            final Context context = ProspectApplication.getInstance();
            Intent dialIntent =
                    new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialIntent);
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Decodes %XX escapes as UTF-8 and turns "+" into a space, so "a%20b+c" becomes "a b c". The
     * empty string comes back only if UTF-8 were unsupported.
     */
    public static String urlDecode(String text) {
        String resultText = "";
        try {
            resultText = URLDecoder.decode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
        }
        return resultText;
    }

	/**
	 * Uri.fromParts encodes the address, and ACTION_SENDTO with a mailto URI lets only mail apps
	 * handle the intent.
	 */
	public static Intent createMailIntent(String emailAddress) {
		return new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", emailAddress, null));
	}

}
