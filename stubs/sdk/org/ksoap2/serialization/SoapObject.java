// Stand-in for the org.ksoap2 SOAP library (not the library): an XML element with its named child values, in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	final String namespace;
	final String name;
	final List<String> propertyNames = new ArrayList<String>();
	final List<Object> propertyValues = new ArrayList<Object>();

	/** A request's method element, or one of the reply's elements. */
	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** A value is a String, a SoapObject, or null. */
	public void addProperty(String name, Object value) {
		// Returns nothing in this stub, unlike ksoap2, whose addProperty returns the SoapObject
		// itself.
		propertyNames.add(name);
		propertyValues.add(value);
	}

	public Object getProperty(String name) {
		int index = propertyNames.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return propertyValues.get(index);
	}

	public Object getProperty(int index) {
		return propertyValues.get(index);
	}

	public int getPropertyCount() {
		return propertyValues.size();
	}
}
