// Stand-in for the org.ksoap2 SOAP library (not the library): writes a SOAP 1.1 request and reads the reply.
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** The request, a SoapObject whose name is the method and whose properties are its parameters. */
	public Object bodyOut;
	/** .NET style: the parameters are in the method's namespace. */
	public boolean dotNet;
	/** The reply's body element. */
	private SoapObject bodyIn;

	/** Only SOAP 1.1 (version 110, the one WebServiceUtils asks for) is written. */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The reply's first value: a String, a SoapObject, or null. */
	public Object getResponse() {
		if (bodyIn == null || bodyIn.getPropertyCount() == 0) {
			return null;
		}
		return bodyIn.getProperty(0);
	}

	public void write(XmlSerializer xml) throws IOException {
		SoapObject method = (SoapObject) bodyOut;
		String namespace = method.namespace == null ? "" : method.namespace;
		xml.setPrefix("i", XSI);
		xml.setPrefix("v", ENV);
		xml.startTag(ENV, "Envelope");
		xml.startTag(ENV, "Header");
		xml.endTag(ENV, "Header");
		xml.startTag(ENV, "Body");
		if (dotNet) {
			xml.setPrefix("", namespace);
		}
		xml.startTag(namespace, method.name);
		writeProperties(xml, dotNet ? namespace : "", method);
		xml.endTag(namespace, method.name);
		xml.endTag(ENV, "Body");
		xml.endTag(ENV, "Envelope");
		xml.endDocument();
	}

	private void writeProperties(XmlSerializer xml, String namespace, SoapObject object) throws IOException {
		for (int i = 0; i < object.getPropertyCount(); i++) {
			String name = object.propertyNames.get(i);
			Object value = object.propertyValues.get(i);
			xml.startTag(namespace, name);
			if (value == null) {
				xml.attribute(XSI, "nil", "true");
			} else if (value instanceof SoapObject) {
				writeProperties(xml, namespace, (SoapObject) value);
			} else {
				xml.text(value.toString());
			}
			xml.endTag(namespace, name);
		}
	}

	/** Reads the reply; a SOAP fault is thrown as an IOException with its faultstring. */
	public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
		while (!(xml.next() == XmlPullParser.START_TAG && "Body".equals(xml.getName()))) {
			if (xml.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new IOException("no SOAP body in the reply");
			}
		}
		if (xml.nextTag() != XmlPullParser.START_TAG) {
			bodyIn = null;
			return;
		}
		String namespace = xml.getNamespace();
		String name = xml.getName();
		Object body = readValue(xml);
		bodyIn = body instanceof SoapObject ? (SoapObject) body : new SoapObject(namespace, name);
		// This stub throws the fault while parsing, unlike ksoap2, which keeps it in bodyIn as a
		// SoapFault and throws it from getResponse.
		if ("Fault".equals(name)) {
			throw new IOException("SOAP fault: " + bodyIn.getProperty("faultstring"));
		}
	}

	/** An element with child elements as a SoapObject, otherwise its text (null when i:nil). */
	private Object readValue(XmlPullParser xml) throws IOException, XmlPullParserException {
		SoapObject children = null;
		String namespace = xml.getNamespace();
		String name = xml.getName();
		boolean nil = "true".equals(xml.getAttributeValue(XSI, "nil"));
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = xml.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				if (children == null) {
					children = new SoapObject(namespace, name);
				}
				children.addProperty(xml.getName(), readValue(xml));
			} else if (event == XmlPullParser.TEXT) {
				text.append(xml.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unclosed element " + name);
			}
		}
		if (children != null) {
			return children;
		}
		// A leaf value is a plain String in this stub, unlike ksoap2, which gives a SoapPrimitive
		// whose toString is the text.
		return nil ? null : text.toString();
	}
}
