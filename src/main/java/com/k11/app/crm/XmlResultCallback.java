/*
 * Holds a request body object and the class its reply should become. When the reply text arrives,
 * it is parsed with CRMErrorResponse as the fault type, and the outcome goes to the caller's
 * callback.
 */
package com.k11.app.crm;

import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.model2.CRMErrorResponse;

public final class XmlResultCallback<T> extends ApiRequest {
	
	T result;
	Class resultClass;
	
	private XmlResultCallback(Class type, DataCallback callback){
		super(type, callback, 2);
	}
	
	public static <T> XmlResultCallback create(Object body, Class<T> resultClass, DataCallback<T> callback){
		XmlResultCallback result = new XmlResultCallback<T>(body.getClass(), callback);
		result.body = body;
		result.resultClass = resultClass;
		return result;
	}

	@Override
	public void deliver(Object r) {
		
		XmlParser parser = XmlParser.fromString(r.toString(), resultClass, CRMErrorResponse.class);
		Exception error = null;
		
		try {
			// read returns null with no error when the reply has no root element matching either
			// the result name or the fault name.
			result = (T)parser.read();
		} catch(CRMErrorResponse e) {
			error = e;
		} catch (Exception e1){
			error = e1;	
		}
	
		// If read throws, result keeps its earlier value, which is null on a first delivery.
		callback.onGetData(result, error);
	}
}
