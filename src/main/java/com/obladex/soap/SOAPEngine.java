/*
 * Sends SOAP 1.2 requests over HTTP and pulls values out of the reply by plain string search
 * rather than with an XML parser. soapRequest is the entry point: createSOAPXML builds the
 * envelope from a table of string parameters, and readXMLDataFromURL posts it and returns the
 * reply text or an "Error:"-prefixed string. readObjectsFromString then cuts the reply into
 * records that readObjectFromString turns into tag-to-value tables. XMLEncode and XMLDecode escape
 * outgoing values and unescape incoming ones. errorDescription is set when a request fails and is
 * not cleared by a later success.
 */
package com.obladex.soap;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.http.util.ByteArrayBuffer;

public class SOAPEngine {
	public String errorDescription;

	static String wsAddress = "https://tasks.example/WSMPMMobile.asmx";

	/**
	 * Returns "" for an empty string; otherwise it replaces each listed entity in turn, so the
	 * order of the replace calls decides how nested escapes come out.
	 */
	public String XMLDecode(String str) {
		String outText = "";
		if (str.length() > 0) {
			outText = str;
			outText = outText.replace("&quot;", "\"");
			outText = outText.replace("&#x27;", "'");
			outText = outText.replace("&#x39;", "'");
			outText = outText.replace("&#x92;", "'");
			outText = outText.replace("&#x96;", "'");
			outText = outText.replace("&gt;", ">");
			outText = outText.replace("&lt;", "<");
			// '&' last, so that an escaped "&amp;lt;" comes back as the text "&lt;"
			outText = outText.replace("&amp;", "&");
		}
		return outText;
	}

	public String XMLEncode(String str) {
		String outText = "";
		if (str.length() > 0) {
			outText = str;
			// The '&' must be escaped first; escaping it later would turn the '&' inside "&quot;",
			// "&gt;" and the rest into "&amp;quot;" and so on.
			outText = outText.replace("&", "&amp;");
			outText = outText.replace("\"", "&quot;");
			outText = outText.replace("'", "&#x27;");
			outText = outText.replace("'", "&#x39;");
			outText = outText.replace("'", "&#x92;");
			outText = outText.replace("'", "&#x96;");
			outText = outText.replace(">", "&gt;");
			outText = outText.replace("<", "&lt;");
		}
		return outText;
	}

	/**
	 * Looks up each requested tag by its first opening and first closing occurrence, so a repeated
	 * tag yields only its first value and a missing tag yields "". Tags must appear exactly as
	 * <name>, with no attributes. Example: xml "<A>x</A>" with parameter {"A","B"} maps A to "x"
	 * and B to "".
	 */
	private Hashtable readObjectFromString(String xml, String[] parameter) {
		Hashtable object = new Hashtable();
		int indexStart, indexEndtag;
		String valueTag;

		Log.i("my", xml);
		for (int i = 0; i < parameter.length; i++) {
			valueTag = parameter[i];
			String stag = "<" + valueTag + ">";
			String etag = "</" + valueTag + ">";
			indexStart = xml.indexOf(stag);
			indexEndtag = xml.indexOf(etag);

			String value = "";
			if ((indexStart > -1) && (indexEndtag > -1)) {
				value = xml.substring(indexStart + stag.length(), indexEndtag);
			}

			// shorten date-time values (yyyy-MM-ddT...) to the date part
			if (value.length() > 14 && value.charAt(4) == '-'
					&& value.charAt(7) == '-' && value.charAt(10) == 'T') {
				value = value.substring(0, 10);
			}
			object.put(valueTag, XMLDecode(value));

		}
		return object;
	}

	/**
	 * With parameter set, this walks every <objectName>...</objectName> pair and parses each body
	 * into a table. With parameter null, it returns a one-element vector holding the raw text of
	 * the first pair, or null when the tag is absent. An empty objectName falls back to the
	 * method's result tag.
	 */
	private Vector readObjectsFromString(String xml, String[] parameter,
			String outputResult, String objectName) {
		Vector vector = new Vector();
		if (objectName.length() == 0) {
			objectName = outputResult;
		}
		String startTag = "<" + objectName + ">";
		String endTag = "</" + objectName + ">";
		int indexEnd, indexStart;
		String object;
		indexStart = xml.indexOf(startTag);
		indexEnd = xml.indexOf(endTag);
		int len;
		Log.i("Tomo", String.valueOf(indexStart));
		Log.i("Tomo", String.valueOf(indexStart));

		if (parameter != null) {
			len = startTag.length();
			// Each pass looks for the next start tag from the previous end tag, and for the next
			// end tag from that start. So "<U>a</U><U>b</U>" yields bodies "a" then "b", and the
			// loop stops when no further start tag exists.
			while (indexStart > -1) {
				object = xml.substring(indexStart + len, indexEnd);
				Log.i("(p)", object);
				indexStart = indexEnd;
				indexStart = xml.indexOf(startTag, indexStart);
				indexEnd = xml.indexOf(endTag, indexStart);
				vector.addElement(readObjectFromString(object, parameter));
			}
		} else {

			if ((indexStart > -1) && (indexEnd > -1)) {
				len = startTag.length();
				object = xml.substring(indexStart + len, indexEnd);
				vector.addElement(object);
			} else {
				vector = null;
			}
		}

		return vector;
	}

	private String createSOAPXML(Hashtable inparam, String soapmethod) {

		StringBuffer outXML = new StringBuffer();
		Enumeration e;

		outXML.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		outXML.append("<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">");
		outXML.append("<soap12:Body>");
		outXML.append("<" + soapmethod + " xmlns=\"http://tasks.example/WSMPMMobile/\">");
		// Hashtable enumeration order is not insertion order, so parameters appear in the envelope
		// in hash order. Every value must be a String, or the cast throws. Values are escaped but
		// keys are not.
		e = inparam.keys();

		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			outXML.append("<" + key + ">" + XMLEncode(((String) inparam.get(key)))
					+ "</" + key + ">");
		}
		outXML.append("</" + soapmethod + ">");
		outXML.append("</soap12:Body>");
		outXML.append("</soap12:Envelope>");
		Log.e("sTomo", outXML.toString());
		return outXML.toString();
	}

	/**
	 * Any exception, including a timeout or an HTTP error status raised by getInputStream, is
	 * replaced by the fixed text "Error: Server not reachable", which soapRequest recognizes by
	 * its prefix.
	 */
	public String readXMLDataFromURL(String methodName, String param) {
		String data = "";
		try {
			URL url = new URL(wsAddress);

			URLConnection uc = url.openConnection();
			uc.setConnectTimeout(30000);
			uc.setRequestProperty("Method", "POST");
			uc.setRequestProperty("User-Agent", "Android Application: mTrackTask");
			uc.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
			uc.setRequestProperty("SoapAction", wsAddress + "/" + methodName);
			// The length is counted with the same default-charset getBytes call used for the body
			// written below, so the two agree.
			uc.setRequestProperty("Content-Length",
					String.valueOf(param.getBytes().length));
			// setDoOutput(true) is what makes the connection send a request body; the "Method"
			// property above goes out only as a header.
			uc.setDoOutput(true);

			OutputStream os = uc.getOutputStream();
			os.write(param.getBytes());
			os.flush();
			os.close();

			InputStream raw = uc.getInputStream();
			BufferedInputStream buffer = new BufferedInputStream(raw);
			ByteArrayBuffer baf = new ByteArrayBuffer(8000);
			int current = 0;
			while ((current = buffer.read()) != -1) {
				baf.append((byte) current);
			}
			buffer.close();
			// Bytes are decoded with the platform default charset.
			data = new String(baf.toByteArray());
		} catch (Exception e) {
			Log.e("Error From Server", String.valueOf(e.getMessage()));
			data = "Error: "+"Server not reachable";
		}
		Log.i("Output", data);
		return data;
	}

	/**
	 * Fetches a URL with a plain GET and returns the body, or "Error:" followed by the exception
	 * message on any failure.
	 */
	public String readDataFromURL(String urlParam) {
		String data = "";
		try {
			URL url = new URL(urlParam);
			URLConnection uc = url.openConnection();

			InputStream raw = uc.getInputStream();
			BufferedInputStream buffer = new BufferedInputStream(raw);
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while ((current = buffer.read()) != -1) {
				baf.append((byte) current);
			}
			buffer.close();
			data = new String(baf.toByteArray());
		} catch (Exception e) {
			data = "Error:" + e.getMessage();
		}
		return data;
	}

	public Vector soapRequest(String command, String obj, Hashtable inparam,
			String[] outparam) {
		Vector arrobject = null;
		String soap = createSOAPXML(inparam, command);
		String output = readXMLDataFromURL(command, soap);

		// Only the transport failure text is detected here. A SOAP fault reply is parsed like any
		// other, so it yields an empty vector or null rather than setting errorDescription.
		if (!output.startsWith("Error:")) {
			String outputResult = command + "Result";
			arrobject = readObjectsFromString(output, outparam, outputResult,
					obj);
		} else {
			errorDescription = "Server not responding";
		}
		return arrobject;
	}
}
