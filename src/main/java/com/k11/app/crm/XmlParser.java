package com.k11.app.crm;

import android.util.Xml;

import com.k11.app.utility.AppUtils;
import com.k11.app.utility.Logger;
import com.k11.app.utility.ReflectionFields;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The core XML parser for the CRM, this object assumes each XML element is either a field (for primitives) or another object (for objects).
 * @param <T> The type of object the XML doc contains.
 * @param <F> The exception thrown if root element in the XML doc represents an exception.
 */
public abstract class XmlParser<T, F extends Exception> {
	
	protected final XmlPullParser parser;
	
	protected final Class<T> type;
	private final Class<F> faultType;
	
	protected String rootName = "";
	/**
	 * Keys are upper-cased element names; they stay empty unless the class has the XmlElement
	 * annotation.
	 */
	protected Map<String, Field> fieldsByName = new HashMap<String, Field>();
	
	protected String faultName = "";
	private Map<String, Field> faultFieldsByName = new HashMap<String, Field>();

	private String currentTag;
	private F exception;

	public XmlParser(XmlPullParser parser, Class<T> type, Class<F> faultType) {
		this.parser = parser;
		this.type = type;

		this.faultType = faultType;
	}

	/**
	 * Parse the fields of the given object.
	 * @param result The object to be updated.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	protected final void parseFields(Object result) throws IOException, XmlPullParserException {

		// event tracks the parser position; a field parse returns the event it stopped on so the
		// loop continues from there.
		int event = parser.getEventType();
		while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {

			switch (event) {
				case XmlPullParser.START_TAG:
					String currentName = parser.getName();
					if (findField(currentName, fieldsByName) != null) {
						event = parseField(findField(currentName, fieldsByName), result);
						// parseField has already moved the parser on
						continue;
					}
					break;
				case XmlPullParser.END_TAG:
					// Reaching the end tag of the root element that advanceToTag found ends this
					// object and moves past it.
					if (parser.getName().equalsIgnoreCase(currentTag)) {
						parser.next();
						return;
					}
					break;
				default:
					break;
			}

			// The parser is not stepped past END_DOCUMENT, which would throw.
			if (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				event = parser.next();
			}
		}
	}

	/**
	 * Populate the field. Delegate to a sub parser if necessary.
	 * @param f The field to parse.
	 * @param classInstance The object containing the field.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private int parseField(Field f, Object classInstance) throws IOException, XmlPullParserException {
		
		int event = parser.getEventType();
		
		String strVal = null;
		
		// If the field f is an array, then the following XML elements will be elements of the array
		// Delegate the XML parsing to a sub XmlArrayParser and bundle the result into an array and add it to the field
		if (f.getType().isArray()) {
			
			// Array fields are handed to a sub-parser on the same stream, so it consumes the
			// elements itself and the outer loop resumes where it stopped.
			XmlParser<?, ?> p = createParser(parser, f.getType(), faultType);
			
			try {
				Object result = p.read();
				f.setAccessible(true);
				f.set(classInstance, result);
			} 
			catch (InstantiationException e) {
				e.printStackTrace();
			} 
			catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			// The sub-parser stops at the end tag of the array's element, and the outer loop goes on
			// from there.
			event = parser.getEventType();
		}
		
		// Otherwise try to parse the value of the XML element as an primitive
		else {
			
			if (event == XmlPullParser.START_TAG) {

				// Only text directly after the start tag is read; an empty element leaves the
				// field untouched.
				event = parser.next();
				
				if (event == XmlPullParser.TEXT) {
					strVal = parser.getText();
				}
			}
	
			// Number parsing errors are not caught here and propagate out of read; char takes the
			// first character only.
			if (strVal != null) {
				try {
					
					// Access the private field
					f.setAccessible(true);
					Class<?> fieldType = f.getType();
					
					// Parse the string value and update the field
					if (fieldType.equals(String.class)) {
						// Non-primitive fields other than String, arrays and boxed types are
						// skipped.
						f.set(classInstance, strVal);
					}
					else if (fieldType.isPrimitive()) {
						if (fieldType.equals(int.class)) {
							int x = Integer.parseInt(strVal);
							f.setInt(classInstance, x);
						}
						else if (fieldType.equals(float.class)) {
							float x = Float.parseFloat(strVal);
							f.setFloat(classInstance, x);
						}
						else if (fieldType.equals(double.class)) {
							double x = Double.parseDouble(strVal);
							f.setDouble(classInstance,  x);
						}
						else if (fieldType.equals(boolean.class)) {
							boolean x = Boolean.parseBoolean(strVal);
							f.setBoolean(classInstance, x);
						}
						else if (fieldType.equals(char.class)) {
							char x = strVal.charAt(0);
							f.setChar(classInstance, x);
						}
						else if (fieldType.equals(byte.class)) {
							byte x = Byte.parseByte(strVal);
							f.setByte(classInstance, x);
						}
						else if (fieldType.equals(short.class)) {
							short x = Short.parseShort(strVal);
							f.setShort(classInstance, x);
						}
						else if (fieldType.equals(long.class)) {
							long x = Long.parseLong(strVal);
							f.setLong(classInstance, x);
						}
					}
				}
				catch (IllegalAccessException ex) {
					Logger.error(ex.getMessage());
				}
			}
		}
		
		return event;
	}

	/**
	 * Create an XML parser to parse an XML document to the desired target class.
	 * @param xml The XML document as a string.
	 * @param c The target class.
	 * @param faultClass The exception representing a error element in the document.
	 * @return An XML parser.
	 */
	public static XmlParser fromString(String xml, Class c, Class faultClass) {

		XmlParser toReturn = null;

		XmlPullParser xpp = Xml.newPullParser();
		try {
			xpp.setInput(new StringReader(xml));
		} 
		catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		
		toReturn = createParser(xpp, c, faultClass);
		
		return toReturn;
	}

	/**
	 * Create an XML parser to deserialize an object from an XML document.
	 * @param xpp The XML pull parser.
	 * @param c The class which the XML document represents.
	 * @param faultClass The exception representing a error element in the document.
	 * @return The XML parser.
	 */
	@SuppressWarnings("unchecked")
	private static XmlParser createParser(XmlPullParser xpp, Class c, Class faultClass) {
		
		XmlParser toReturn = null;
		
		if (c.isArray()) {
			Class arrayType = c.getComponentType();
			toReturn = new XmlArrayParser(xpp, arrayType, faultClass);
		}
		else {
			toReturn = new XmlValueParser(xpp, c, faultClass);
		}
		
		return toReturn;
	}

	/**
	 * Get the value of the XmlElement annotation of the class, in upper case.
	 * @param c The annotated class.
	 * @return The value of the XmlElement annotation.
	 */
	private static String getRootName(Class c) {
		
		String name = "";
		if (!c.isAnnotationPresent(XmlElement.class) || c.getClass().equals(Object.class)) {
			name = "";
		}
		else {
			if (c.isAnnotationPresent(XmlElement.class)) {
				String given = ((XmlElement)c.getAnnotation(XmlElement.class)).name();
				name = (given.isEmpty() ? c.getSimpleName() : given).toUpperCase();
			}
		}
		
		return name;
	}

	/**
	 * Return the field with the given name and stored in the map, or null if not found.
	 * @param name Name of the field.
	 * @param fieldsByName A map of fields keyed by field names.
	 * @return A Field or null if not found.
	 */
	private static Field findField(String name, Map<String, Field> fieldsByName) {
		return fieldsByName.get(name.toUpperCase());
	}

	/**
	 * Collect all fields of the class and store them in a map.
	 * @param c The class of which the fields are to be retrieved.
	 * @param fieldsByName A map to store the fields.
	 */
	private static void collectFields(Class c, Map fieldsByName) {

		if (c.isAnnotationPresent(XmlElement.class)) {
			for (Field f : ReflectionFields.getAllFields(c)) {
				if (f.isAnnotationPresent(XmlElement.class)) {
					String given = f.getAnnotation(XmlElement.class).name();
					fieldsByName.put((given.isEmpty() ? f.getName() : given).toUpperCase(), f);
				}
				else {
					fieldsByName.put(f.getName().toUpperCase(), f);
				}
			}
		}
	}

	/**
	 * Parse the XML document. Must be instantiated in a sub class. Return an instance of the target class.
	 * @return The instance of the target class parsed from the XML document.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	protected abstract T parse() throws IOException, XmlPullParserException;
	
	/**
	 * Read the XML document and the return the target instance.
	 * @return The instance of the target class parsed from the XML document.
	 * @throws Exception
	 */
	protected final T read() throws Exception {

		T r = null;
		
		rootName = getRootName(type);
		faultName = getRootName(faultType);
		
		// Collect and store the fields for easier parsing
		collectFields(type, fieldsByName);
		collectFields(faultType, faultFieldsByName);
		
		advanceToTag();
		
		// If the current tag indicates an exception object, parse through it and thrown an exception object
		if (faultName.equalsIgnoreCase(currentTag)) {
			
			exception = (F) AppUtils.createInstance(faultType);
			int event = parser.getEventType();
			
			while (event != XmlPullParser.END_DOCUMENT) {
				
				String currentName = "";
				switch (event) {
					case XmlPullParser.START_TAG:
						currentName = parser.getName();
						if (findField(currentName, faultFieldsByName) != null) {
							Field field = findField(currentName, faultFieldsByName);
							event = parseField(field, exception);
						}
						else {
							event = parser.next();
						}
						break;
					case XmlPullParser.END_TAG:
						if (parser.getName().equalsIgnoreCase(currentTag)) {
							// Thrown on the fault's closing tag; the throw below also covers a
							// document truncated before that tag.
							throw exception;
						}
						// other end tags fall through and advance
					default:
						event = parser.next();
						break;
				}
			}
			
			throw exception;
		}

		// Otherwise, parse the ordinary object
		else {
			// If neither root was found, currentTag is null and the method returns null without an
			// error.
			if (rootName.equalsIgnoreCase(currentTag)) {
				r = parse();
			}

			Logger.debug("return parsing result");
		}

		return r;
	}

	/**
	 * Advance the XML parser to the start tag of the target object or of the fault element.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	protected final void advanceToTag() throws IOException, XmlPullParserException {

        int event;
        event = parser.getEventType();
		// The end tag of the element the search starts in ends it, so an array stops at the end of
		// the element holding it.
		int depth = parser.getDepth();
		while (event != XmlPullParser.END_DOCUMENT) {
			
			switch (event) {
				case XmlPullParser.START_TAG:
					String currentName = parser.getName();
					if (currentName.equalsIgnoreCase(rootName)) {
						currentTag = currentName;
						return;
					}
					if (currentName.equalsIgnoreCase(faultName)) {
						currentTag = currentName;
						return;
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getDepth() <= depth) {
						return;
					}
					break;
			}
			
			event = parser.next();
		}
	}
}
