/*
 * ApiRequest whose delivery parses the raw response string into the type argument of the
 * callback's first implemented generic interface. It uses Gson with a CustomFields adapter, and
 * passes the exception along when parsing fails.
 */
package com.k11.app.callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.k11.app.model.CustomFields;
import com.k11.app.utility.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class GsonRequest<T> extends ApiRequest<T> {

	public GsonRequest(Class type, DataCallback<T> callback) {
		super(type, callback);
	}

	public GsonRequest(Class type, DataCallback<T> callback, int method) {
		super(type, callback, method);
	}

	@Override
	public final void deliver(Object response) {
		Logger.debug(this.type.toString());
		if (response instanceof String) {
			Logger.debug((String) response);
		} else {
			Logger.debug(response.toString());
		}

		ParameterizedType genType = null;
		Type type = null;
		// The target type comes from the callback class itself, e.g. a class implementing
		// DataCallback<Exhibition[]> yields Exhibition[]; a callback class with no interfaces
		// leaves type null.
		Type[] types = callback.getClass().getGenericInterfaces();
		if (types != null && types.length > 0) {
			genType = (ParameterizedType) types[0];
			type = genType.getActualTypeArguments()[0];
		}

		Exception error = null;
		Object data = null;
		if (type != null) {
			Gson gson = null;
			GsonBuilder gsonBuilder = new GsonBuilder();

			// add type adapter
			gsonBuilder.registerTypeAdapter(CustomFields.class, new CustomFields.GsonAdapter());

			gson = gsonBuilder.create();
			try {
				data = gson.fromJson(response.toString(), type);
			} catch (Exception e) {
				// A parse failure delivers null data together with the exception, so callbacks
				// must check error before using data.
				data = null;// fail on parsing
				error = e; // cause exception
				Logger.error(String.format("error on parse: %s", type));
				Logger.logException(e);
			}
		} else {
			// With no type found, the raw response (a String from MallApiRequest) is delivered
			// unparsed.
			data = response;
		}
		callback.onGetData((T) data, error);
	}
}
