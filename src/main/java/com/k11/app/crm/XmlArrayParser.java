package com.k11.app.crm;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import com.k11.app.utility.AppUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses repeated elements of the component type into a typed array.
 */
public final class XmlArrayParser<T, F extends Exception> extends XmlParser<T, F> {

	public XmlArrayParser(XmlPullParser parser, Class<T> type,
			Class<F> faultType) {
		super(parser, type, faultType);
	}

	@Override
	protected T parse() throws IOException, XmlPullParserException {

        List<T> results = new ArrayList<T>();

        // One element is read per pass until advanceToTag stops at the end tag of the element that
        // holds them, or at the end of the document.
        while (parser.getEventType() == XmlPullParser.START_TAG) {

			T result = (T) AppUtils.createInstance(type);
			parseFields(result);
			results.add(result);

			// Move on to the start tag of the next element
			advanceToTag();
			
		}

		// Array.newInstance gives the right runtime component type, so the cast to an array of T
		// holds.
		@SuppressWarnings("unchecked")
		T r = (T) results.toArray((Object[]) Array.newInstance(type, results.size()));

		return r;
	}

}
