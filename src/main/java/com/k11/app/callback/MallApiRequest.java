/*
 * Volley JSON request for the mall API. create turns an ApiRequest into a URL from the configured
 * mall server, resource name, path and query parameters, plus a Gson-serialized body, wired to a
 * ResponseListener. parseNetworkResponse only decodes the body to a string in the response's
 * charset, leaving JSON parsing to the ApiRequest's deliver. Caching is switched off for each
 * instance.
 */
package com.k11.app.callback;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.k11.app.model.RES;
import com.k11.app.utility.AppConfig;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MallApiRequest extends JsonRequest<String> {

	private static Map<String, String> headers = new HashMap<String, String>();

	static {
		headers.put("Content-Type", "application/json; charset=utf-8");
	}

	public MallApiRequest(int method, String url, String postBody,
			ResponseListener listener) {
		// The same listener serves as success and error listener, so one object routes results to
		// deliver and failures to fail or the error handler.
		super(method, url, postBody, listener, listener);
		setShouldCache(false);
		this.listener = listener;
	}

	private final ResponseListener listener;

	// maps the app's request method codes to the HTTP library's method codes
	protected static int toMethod(int requestMethod) {
		// Codes other than 2, 3 and 4, including 1 from the short ApiRequest constructor, map to
		// GET; e.g. setStarred passes 2 for POST and 4 for DELETE.
		int method = Request.Method.GET;
		switch (requestMethod) {
		case 2:
			method = Request.Method.POST;
			break;
		case 3:
			method = Request.Method.PUT;
			break;
		case 4:
			method = Request.Method.DELETE;
			break;
		}
		return method;
	}

	public static MallApiRequest create(ApiRequest<?> originReq) {
		int retMethod = MallApiRequest.toMethod(originReq.method);
		
		String server = AppConfig.getDefault().getMallAppServer();

		StringBuilder path = new StringBuilder();
		path.append(server);
		// The server string must be non-empty; a trailing slash is added only when missing, so a
		// server ending in api becomes api/.
		if (path.charAt(path.length() - 1) != '/') {
			path.append('/');
		}
		// Example: type Exhibition without RES and path abc gives server/Exhibition/abc.
		if (originReq.type.isAnnotationPresent(RES.class)) {
			RES res = (RES) originReq.type.getAnnotation(RES.class);
			if (!TextUtils.isEmpty(res.value())) {
				path.append(res.value());
			}
		} else {
			path.append(originReq.type.getSimpleName());
		}
		if (!TextUtils.isEmpty(originReq.path)) {
			path.append('/');
			path.append(originReq.path);
		}

		Uri.Builder builder = Uri.parse(path.toString()).buildUpon();

		for (QueryParam param : originReq.queryParams) {
			builder.appendQueryParameter(param.name, param.value);
		}

		Uri uri = builder.build();

		String url = uri.toString();
		ResponseListener listener = new ResponseListener(
				originReq, originReq.errorHandler);
		String postBody = null;
		if (originReq.body != null) {
			Gson gson = new GsonBuilder().create();
			postBody = gson.toJson(originReq.body);
		}

		Logger.debug(AppUtils.urlDecode(url));
		
		MallApiRequest retReq = new MallApiRequest(retMethod, url, postBody,
					listener);
		return retReq;
	}

	@Override
	protected final Response<String> parseNetworkResponse(NetworkResponse response) {
		String content = null;
		try {
			// The charset comes from the response headers, so a body declared in UTF-8 decodes
			// correctly.
			content = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			return Response.success(content, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset becomes a ParseError, which reaches the error listener and
			// thus the request's fail.
			return Response.error(new ParseError(e));
		}
	}
}
