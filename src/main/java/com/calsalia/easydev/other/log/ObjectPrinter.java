/*
 * Indents an XML string by two spaces and writes it to the debug log inside a LogBorder frame,
 * under a header line. printObject calls formatXml, splits the result on AppLogger.LINE_SEPARATOR
 * and skips lines that LogBorder.isEmpty reports as empty.
 */
package com.calsalia.easydev.other.log;

import android.util.Log;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import com.calsalia.easydev.other.AppLogger;

/**
 * 对象输出器
 */
public class ObjectPrinter {


    /**
     * 以xml形式打印
     */
    public static void printObject(String tag, String msg, String headString) {
        String message;
        if (msg != null) {
            msg = formatXml(msg);
            message = headString + "\n" + msg;
        } else {
            // A null message still logs a frame, with the notice appended directly to the header.
            message = headString + "Log with null object";
        }

        LogBorder.printLine(tag, true);
        String[] lines = message.split(AppLogger.LINE_SEPARATOR);
        for (String line : lines) {
            if (!LogBorder.isEmpty(line)) {
                Log.d(tag, "║ " + line);
            }
        }
        LogBorder.printLine(tag, false);
    }


    /**
     * Runs an identity Transformer from the platform TransformerFactory with indentation turned
     * on; the indent-amount key is an Apache-specific output property. Any failure, such as input
     * that is not well-formed XML, is printed and the input comes back unchanged.
     */
    public static String formatXml(String xml) {
        String result;
        try {
            Source xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);
            String outputStr = xmlOutput.getWriter().toString();
            // Breaks the output after the first '>', which normally ends the XML declaration, so
            // the root element starts on its own line.
            result = outputStr.replaceFirst(">", ">\n");
        } catch (Exception e) {
            e.printStackTrace();
            result = xml;
        }
        return result;
    }

}
