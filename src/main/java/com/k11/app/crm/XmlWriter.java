/*
 * Serialises a request object into a SOAP envelope string by reflection. toXml writes the envelope
 * and the root element, then writeObject walks the annotated fields, recursing into annotated
 * types and lists, and finally adds the results of annotated methods. Each instance owns one
 * serializer, which setOutput redirects on every toXml call.
 */
package com.k11.app.crm;

import android.util.Xml;

import com.k11.app.utility.Logger;
import com.k11.app.utility.ReflectionFields;

import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class XmlWriter {

	private XmlSerializer serializer;
	
	/**
	 * For example, a field strTelephone whose annotation has no name becomes the element
	 * strTelephone.
	 */
	private static String getElementName(XmlElement xmlElement, String fieldName){
		String result = (xmlElement.name().isEmpty() ? fieldName : xmlElement.name()); 
		return result;
	}
	
	private void writeObject(XmlSerializer s, Object r) throws Exception {
		Object value;
		String fieldName;
		for (Field f : ReflectionFields.getAllFields(r.getClass())) {
			f.setAccessible(true);
			value = f.get(r);
			Class<?> fieldType = f.getType();
			// Null values and fields without XmlElement are skipped, so no empty elements appear.
			if(value != null){
				if(f.isAnnotationPresent(XmlElement.class)){
					XmlElement xmlElement = f.getAnnotation(XmlElement.class);
					fieldName = getElementName(xmlElement, f.getName());
					// A list becomes a wrapper element holding one element per item; items whose
					// class lacks XmlElement are left out.
					if(List.class.isAssignableFrom(fieldType)){
						s.startTag("", fieldName);
						List<?> list = (List<?>)value;
						for(Object obj : list){
							if(obj.getClass().isAnnotationPresent(XmlElement.class)){
								XmlElement elementInfo = obj.getClass().getAnnotation(XmlElement.class);
								String objName = getElementName(elementInfo, obj.getClass().getSimpleName());
								s.startTag("", objName);
								writeObject(s, obj);
								s.endTag("", objName);
							}
						}
						s.endTag("", fieldName);
					}
					else if(fieldType.isAnnotationPresent(XmlElement.class)){
						writeObject(s, value);
					}
					else{
						// Any other value is written as the text of its toString.
						s.startTag("", fieldName);
						s.text(value.toString());
						s.endTag("", fieldName);
					}
				}
			}
		}
		
		Object methodValue;
		// Only methods declared on the object's own class are checked. Each is called with no
		// arguments, and its non-null result becomes a text element after all fields.
		for(Method m : r.getClass().getDeclaredMethods()){
			if(m.isAnnotationPresent(XmlElement.class)){
				XmlElement xmlElement = m.getAnnotation(XmlElement.class);
				m.setAccessible(true);
				methodValue = m.invoke(r);
				fieldName = getElementName(xmlElement, m.getName());
				if(methodValue != null){
					s.startTag("", fieldName);
					s.text(methodValue.toString());
					s.endTag("", fieldName);
				}
			}
		}
	}
	
	public String toXml(Object r){
		StringWriter writer = new StringWriter();
		String result = null;
		
		try {
			serializer.setOutput(writer);
			XmlSerializer s = serializer;
						
			s.startDocument("UTF-8", null);
			
			//add namespace 
			s.setPrefix("xsi", "http://www.w3.org/2001/XMLSchema-instance");
			// The prefixes are bound on the next start tag, so their declarations appear on
			// soap:Envelope.
			s.setPrefix("xsd", "http://www.w3.org/2001/XMLSchema");
			s.setPrefix("soap", "http://schemas.xmlsoap.org/soap/envelope/");
			
			//start building XML
			s.startTag("", "soap:Envelope");
			s.startTag("", "soap:Body");
			String tag = r.getClass().getSimpleName();
			if(r.getClass().isAnnotationPresent(XmlElement.class)){
				XmlElement elementInfo = r.getClass().getAnnotation(XmlElement.class);
				tag = getElementName(elementInfo, r.getClass().getSimpleName());
			}
			
			s.startTag("", tag);
			s.attribute("", "xmlns", "http://tempuri.org/");
			
			writeObject(s, r);
			
			s.endTag("", tag);
			s.endTag("", "soap:Body");
			s.endTag("", "soap:Envelope");
			s.endDocument();
		}
		catch(NullPointerException e){
			throw e;
		}
		catch(Exception e){
			Logger.error(e.getMessage());
			return null;
		}
		
		result = writer.toString();
		Logger.debug(result);
		return result;
	}
	
	public XmlWriter(){
		serializer = Xml.newSerializer();
	}
}
