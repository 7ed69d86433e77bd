/*
 * Loads one XML entry from the zip named in the shared preferences into a DOM, then answers XPath
 * string queries against it. OpenFilePak must run before ReadNodeAttribute returns anything but
 * null. A later open that fails keeps whatever document was parsed before.
 */
package com.allatia;

import android.content.Context;

import org.w3c.dom.Document;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

/**
 * Reads one XML file from the game's pak, the main expansion file (a zip) whose path the launcher
 * stored as "obb_path_main" in shared_settings. A missing pak or entry leaves it empty.
 */
public class XmlReader {
    private final Context context;
    /**
     * Null until an open succeeds, and replaced only by a successful parse.
     */
    private Document document;

    public XmlReader(Context context) {
        this.context = context;
    }

    public void OpenFilePak(String path) {
        String pak = context.getSharedPreferences("shared_settings", Context.MODE_PRIVATE)
                .getString("obb_path_main", null);
        // With no stored path it returns without logging and leaves the document as it was.
        if (pak == null) {
            return;
        }
        // try-with-resources closes the zip even when parsing throws; any exception, such as a
        // missing file or malformed XML, is logged below.
        try (ZipFile zip = new ZipFile(pak)) {
            ZipEntry entry = zip.getEntry(path);
            if (entry == null) {
                JNexusInterface.PrintDebug("XmlReader: no " + path + " in " + pak);
                return;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            }
        } catch (Exception e) {
            JNexusInterface.PrintDebug("XmlReader: cannot read " + path + ": " + e.getMessage());
        }
    }

    /**
     * The text that the XPath selects: empty when nothing matches, null when nothing is open.
     */
    public String ReadNodeAttribute(String xpath) {
        if (document == null) {
            return null;
        }
        try {
            // With no result type, evaluate yields the string value of the first selected node, so
            // "//node[@id='best_time']/@play_games_id" gives that attribute's text.
            return XPathFactory.newInstance().newXPath().evaluate(xpath, document);
        } catch (Exception e) {
            JNexusInterface.PrintDebug("XmlReader: bad query " + xpath + ": " + e.getMessage());
            // A malformed expression is logged and answers null, the same as a reader with nothing
            // open.
            return null;
        }
    }
}
