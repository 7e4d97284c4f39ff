/*
 * Parses a single object. Once read has reached the root tag, parse creates an instance of the
 * target type and fills its fields from the child elements.
 */
package com.k11.app.crm;

import java.io.IOException;

import com.k11.app.utility.AppUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlValueParser<T, F extends Exception> extends XmlParser<T, F> {

	public XmlValueParser(XmlPullParser parser, Class<T> type,
			Class<F> faultType) {
		super(parser, type, faultType);
	}

	@Override
	protected T parse() throws IOException, XmlPullParserException {
		T result = (T) AppUtils.createInstance(type);
		parseFields(result);
		return result;
	}
}
