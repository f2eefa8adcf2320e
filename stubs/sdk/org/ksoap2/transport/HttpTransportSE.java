// Stand-in for the org.ksoap2 SOAP library (not the library): posts a SOAP envelope over HTTP and reads the reply into it.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import android.util.Log;

public class HttpTransportSE {

	private static final String TAG = "HttpTransportSE";

	private final String url;
	private final int timeout;
	/** Logs the request and the reply's status. */
	public boolean debug;

	/** timeout: connect and read time-out in milliseconds. */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		XmlSerializer xml = factory.newSerializer();
		xml.setOutput(request, "UTF-8");
		envelope.write(xml);
		byte[] body = request.toByteArray();
		// With debug set, this stub only logs, unlike ksoap2, which keeps the request and reply
		// text in requestDump and responseDump.
		if (debug) {
			Log.d(TAG, soapAction + " -> " + url + "\n" + new String(body, "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int status = connection.getResponseCode();
			if (debug) {
				Log.d(TAG, soapAction + " <- HTTP " + status);
			}
			// A SOAP fault comes with status 500 and is read from the error stream.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				throw new IOException("HTTP " + status);
			}
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, null);
			envelope.parse(parser);
			in.close();
		} finally {
			connection.disconnect();
		}
	}
}
