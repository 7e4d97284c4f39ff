/*
 * Builds the mall API queries for exhibitions, activities, categories, artists and starring, and
 * hands each to a dispatcher. The lazily created singleton uses a SessionService as dispatcher, so
 * requests wait for login and are retried after an auth failure. Filters travel as a where query
 * parameter holding a JSON object assembled from string fragments. Interpolated values pass
 * through jsonEscape, and timestamps are formatted in GMT.
 */
package com.k11.app.callback;

import android.content.Context;
import android.text.TextUtils;

import com.k11.app.ProspectApplication;
import com.k11.app.data.ActivityCategoriesCallback;
import com.k11.app.model.Activity;
import com.k11.app.model.ActivityCategory;
import com.k11.app.model.Artist;
import com.k11.app.model.EndUser;
import com.k11.app.model.Exhibition;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.DateConstants;
import com.k11.app.utility.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class MallDataService {

	private MallDataService(Context context) {
		this.context = context;
	}

	private Context context;

	private static MallDataService instance = null;

	/**
	 * The first call creates the instance and its SessionService, which starts a login at once;
	 * later calls return the same object.
	 */
	public static MallDataService getInstance() {
		if (instance == null) {
			instance = new MallDataService(ProspectApplication.getInstance());
			instance.dispatcher = new SessionService(ProspectApplication.getInstance());
		}
		return instance;
	}

	/**
	 * Returns a GsonRequest so the response is parsed into the callback's type argument; method
	 * code 1 means GET.
	 */
	public static <T> ApiRequest<T> newRequest(Class type, DataCallback<T> callback) {
		ApiRequest<T> req = new GsonRequest<T>(type, callback);
		return req;
	}

	/**
	 * Joins fragments with commas inside braces, e.g. "a":"1" and "b":2 give
	 * where={"a":"1","b":2}; when AppUtils.isEmptyArray reports the array empty, no where
	 * parameter is added.
	 */
	private static void addWhereClause(ApiRequest<?> request, String[] clause) {
		if (!AppUtils.isEmptyArray(clause)) {
			String cond = AppUtils.join(clause, ",");
			cond = String.format("{%s}", cond);
			request.addQueryParam("where", cond);
		}
	}

	/**
	 * clauses must be non-null; an empty list adds no where parameter.
	 */
	public static void addWhereClauses(ApiRequest<?> request,
			List<String> clauses) {
		if (clauses.size() > 0) {
			addWhereClause(request, clauses
					.toArray(new String[clauses.size()]));
		}
	}

	private static String jsonEscape(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Assigned by getInstance; every query method submits through it.
	 */
	public Dispatcher dispatcher;

	/**
	 * get featured exhibition
	 * 
	 * @param callback
	 *            callback
	 */
	public void getExhibitions(DataCallback<Exhibition[]> callback) {
		ApiRequest<Exhibition[]> request = newRequest(
				Exhibition.class, callback);
		request.addQueryParam("populate", "");

		List<String> subClauses = new ArrayList<String>();
		// Three conditions: this mall, a tag other than art_journey, and validTo still in the
		// future; with sort validFrom and limit 1 the server returns only the first match.
		subClauses.add(String.format("\"mall\":\"%s\"",
				jsonEscape(UserPrefs.getMallId())));
		subClauses.add("\"customFields.tag\":{\"!\":\"art_journey\"}");

		// validTo
		Date now = Calendar.getInstance().getTime();
		// The pattern writes a literal Z, so the formatter must use GMT for the suffix to hold,
		// e.g. noon at GMT+8 is written as 04:00:00.000Z.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		sdf.setTimeZone(DateConstants.gmtZone);
		subClauses.add(String.format("\"validTo\":{\">\":\"%s\"}",
				sdf.format(now)));

		addWhereClauses(request, subClauses);
		request.addQueryParam("sort", "validFrom");
		request.addQueryParam("limit", "1");

		this.dispatcher.submit(request);
	}

	/**
	 * getActivities
	 * 
	 * @param callback
	 *            callback
	 */
	public void getActivities(DataCallback<Activity[]> callback, String sort,
			String... filter) {
		// Filter fragments go to addWhereClause unescaped, so callers pass complete JSON key-value
		// fragments; sort is sent exactly as given.
		ApiRequest<Activity[]> request = newRequest(
				Activity.class, callback);
		request.addQueryParam("sort", sort);
		request.addQueryParam("populate", "thumbnail");

		addWhereClause(request, filter);
		this.dispatcher.submit(request);
	}

	/**
	 * get star users
	 * 
	 * @param callback
	 *            callback
	 */
	public void getStarUsers(Class klass, String path,
			DataCallback<EndUser[]> callback) {
		// The caller's class sets the resource segment, so the URL is that resource, then path,
		// then starUsers, filtered to the current end user's id.
		ApiRequest<EndUser[]> request = new GsonRequest<EndUser[]>(
				klass, callback);
		request.path = String.format("%s/starUsers", path);
		request.addQueryParam("where",
				String.format("{\"id\":\"%s\"}",
						jsonEscape(UserPrefs.getEndUserId())));
		this.dispatcher.submit(request);
	}

	/**
	 * star (POST) or unstar (DELETE) for the current user
	 * 
	 * @param callback
	 *            callback
	 */
	public void setStarred(Class klass, String path, boolean starred,
			DataCallback<?> callback) {
		// Codes 2 and 4 map to POST and DELETE in MallApiRequest.toMethod.
		int method = starred ? 2 : 4;
		ApiRequest<?> request = new GsonRequest(klass,
				callback, method);
		// The end user id is the last path segment, e.g. path abc and user u1 give
		// abc/starUsers/u1.
		request.path = String.format("%s/starUsers/%s", path,
				UserPrefs.getEndUserId());
		this.dispatcher.submit(request);
	}

	/**
	 * get featured Activity Category
	 * 
	 * @param callback
	 *            callback
	 */
	public void getActivityCategories(String tag,
			DataCallback<ActivityCategory[]> callback) {
		// The caller's callback is wrapped together with the tag, so the wrapper receives the
		// parsed categories first.
		ApiRequest<ActivityCategory[]> request = newRequest(
				ActivityCategory.class, new ActivityCategoriesCallback(tag, callback));
		request.addQueryParam("populate", "");

		// Matches categories in the user's mall whose customFields.tag contains the tag, with
		// results sorted by order.
		request.addQueryParam("where", String.format(
				"{\"customFields.tag\":{\"contains\":\"%s\"}, \"mall\":\"%s\"}",
				jsonEscape(tag), jsonEscape(UserPrefs.getMallId())));

		request.addQueryParam("sort", "order");

		this.dispatcher.submit(request);
	}

	public void getActivitiesByCategory(String[] catId, String tag,
			DataCallback<Activity[]> callback) {
		ApiRequest<Activity[]> request = newRequest(
				Activity.class, callback);
		request.addQueryParam("populate", "tags");
		request.addQueryParam("sort", "{\"validFrom\": 0, \"exhibition\":0}");

		// Each id is escaped and quoted, e.g. a and b become "a","b" inside the $in list; an empty
		// array gives an empty list.
		String[] quotedCatId = new String[catId.length];

		for (int idx = 0; idx < catId.length; ++idx) {
			quotedCatId[idx] = String.format("\"%s\"", jsonEscape(catId[idx]));
		}

		String catIds = AppUtils.join(quotedCatId, ",");

		// validFrom,validTo
		Date now = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		sdf.setTimeZone(DateConstants.gmtZone);
		String cruxDate = sdf.format(now);

		List<String> subClauses = new ArrayList<String>();
		subClauses.add(String.format("\"category\":{\"$in\":[%s]}", catIds));
		// Keeps activities that are either currently valid (validFrom before now, validTo after)
		// or have a forecast window containing now; all four comparisons use the same timestamp.
		subClauses
				.add(String
						.format("\"or\":[{\"validFrom\":{\"<\":\"%s\"}, \"validTo\":{\">\":\"%s\"}},{\"hasForecast\":true, \"forecastFrom\":{\"<\":\"%s\"}, \"forecastTo\":{\">\":\"%s\"}}]",
								cruxDate, cruxDate, cruxDate, cruxDate));
		// The tag condition is added only for a non-empty tag, so a null tag matches any tag.
		if (!TextUtils.isEmpty(tag)) {
			subClauses.add(String.format(
					"\"customFields.tag\":{\"contains\":\"%s\"}", jsonEscape(tag)));
		}

		addWhereClauses(request, subClauses);

		this.dispatcher.submit(request);
	}

	public void getExhibition(String exhId, DataCallback<Exhibition> callback) {
		ApiRequest<Exhibition> request = newRequest(
				Exhibition.class, callback);
		request.addQueryParam("populate", "thumbnail,artists");
		// The id is appended after the resource segment, fetching one exhibition with thumbnail
		// and artists populated.
		request.path = exhId;
		this.dispatcher.submit(request);
	}

	public void getArtist(String artistId, DataCallback<Artist> callback) {
		ApiRequest<Artist> request = newRequest(
				Artist.class, callback);
		request.addQueryParam("populate", "");
		request.path = artistId;
		this.dispatcher.submit(request);
	}
}
