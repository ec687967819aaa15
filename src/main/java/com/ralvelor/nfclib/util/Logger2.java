/*
 * Mirrors log messages to Android's log and keeps info and error messages in a static in-memory
 * list, which save() writes out as an XML file on external storage. All state is static and shared
 * by every caller. Entries are only appended, so each save rewrites the whole history since the
 * class loaded. The interface method log and logSilently record nothing.
 */
package com.ralvelor.nfclib.util;

import android.os.Environment;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class Logger2 implements com.k.a.crypto.Logger2 {
	private static final File storageDir = Environment.getExternalStorageDirectory();
	private static File logFile;
	// Stored as consecutive triples: timestamp, class name, data.
	private static ArrayList<String> entries = new ArrayList<String>();
	/**
	 * Read only by logInfo, and both of its branches still write to the Android log, so this flag
	 * only decides whether info messages are buffered.
	 */
	private static boolean logEnabled = true;
	private static boolean verboseEnabled = true;
	private static boolean fileLoggingEnabled = true;

	static
	{
		enableLogging();
	}

	public static void enableLogging() {
		logEnabled = true;
	}
	
	/**
	 * Recomputes the target path on every call, creates the folder (one level only) and the file
	 * if absent, then dumps. Failures are printed, not thrown, so callers cannot tell whether the
	 * dump was written.
	 */
	public static void save()
	{
		File folder = new File(storageDir.getPath() + File.separator + "NxpLogdump");
		logFile = new File(folder, "/logdump.xml");
		if (!folder.exists())
		{
			folder.mkdir();
		}
		if (!logFile.exists())
		{
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);

			}
		}

		try {
			writeXmlDump();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	
	private static void writeXmlDump()
	{
		DocumentBuilderFactory dbf;
		try {
			dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("Root");
			doc.appendChild(rootElement);
			// Steps one triple at a time and stops before an incomplete one. With 6 entries, i
			// takes 0 and 3, giving two events. With none, size minus 2 is negative, so only the
			// empty root is written.
			for (int i = 0; i<(entries.size() -2); i = i + 3)
			{
				Element event = doc.createElement("NxpNfcLib");
				rootElement.appendChild(event);
				Element timestamp = doc.createElement("TimeStamp");
				timestamp.appendChild(doc.createTextNode(String.valueOf(entries.get(i))));
				event.appendChild(timestamp);
				Element className = doc.createElement("ClassName");
				className.appendChild(doc.createTextNode(String.valueOf(entries.get(i+1))));
				event.appendChild(className);
				Element content = doc.createElement("RawBytes");
				content.appendChild(doc.createTextNode(String.valueOf(entries.get(i+2))));
				event.appendChild(content);
			}
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer;
			transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			DOMSource source = new DOMSource(doc);
			FileWriter fileWriter;
			try {
				// FileWriter truncates the file, so it holds only the latest dump rather than an
				// appended log.
				fileWriter = new FileWriter(logFile);
				StreamResult result = new StreamResult(fileWriter);
				transformer.transform(source, result);
				fileWriter.close();
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			}
			
		} catch (TransformerException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (ParserConfigurationException e) {
			ThrowableExtension.printStackTrace(e);
		}

	}

	@Override
	public final void log(com.k.a.crypto.Logger2.LogLevel logLevel, final String className, final String data) {
	}
	
	public static void logSilently(String className, String data) {
		// Intentionally does nothing.
	}

	/**
	 * Each buffered message adds a US-locale timestamp to the millisecond, then the class name,
	 * then the data, keeping the triple order that writeXmlDump reads.
	 */
	public static void logInfo(String className, String data) {
		if (logEnabled) {
			Log.i(className, data);
			entries.add(new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS", Locale.US).format(new Date()));
			entries.add(className);
			entries.add(data);
		} else
			Log.i(className, data);
	}

	/**
	 * Errors are buffered regardless of logEnabled.
	 */
	public static void logError(String className, String data) {
		Log.e(className, data);
		entries.add(new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS", Locale.US).format(new Date()));
		entries.add(className);
		entries.add(data);
	}

}
