/*
 * Converts an ApiRequest into a Volley request against the CRM receipt server. It builds the URL
 * from the server address, the type's RES annotation or class simple name, the optional path and
 * the query parameters, and serializes any body to JSON with Gson. The result reports back through
 * a ResponseListener bound to the original request and its error handler.
 */
package com.k11.app.callback;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.k11.app.model.RES;
import com.k11.app.utility.AppConfig;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.Logger;

import java.util.HashMap;
import java.util.Map;

public final class CrmReceiptRequest extends MallApiRequest {

	private static Map<String, String> headers = new HashMap<String, String>();

	static {
		headers.put("Content-Type", "application/json; charset=utf-8");
	}

	private CrmReceiptRequest(int method, String url, String postBody,
			ResponseListener listener) {
		super(method, url, postBody, listener);
	}

	public static CrmReceiptRequest create(ApiRequest<?> originReq) {
		int retMethod = MallApiRequest.toMethod(originReq.method);

		String server = AppConfig.getDefault().getCrmReceiptServer();

		StringBuilder path = new StringBuilder();
		path.append(server);
		// The server string must be non-empty, since charAt reads its last character; a slash is
		// added only when missing, so the resource name is never glued to the server address.
		if (path.charAt(path.length() - 1) != '/') {
			path.append('/');
		}
		// A RES annotation with an empty value adds nothing, leaving the URL at the server's
		// trailing slash; without the annotation the class simple name is used, e.g. Exhibition.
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

		// Uri.Builder encodes each query value, so JSON filters such as where={...} arrive
		// percent-encoded and appear in the order they were added.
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

		// The URL is decoded only for the log line, so queries read as written; the encoded form
		// is what gets sent.
		Logger.debug(AppUtils.urlDecode(url));

		CrmReceiptRequest retReq = new CrmReceiptRequest(retMethod, url,
				postBody, listener);

		return retReq;
	}
}
