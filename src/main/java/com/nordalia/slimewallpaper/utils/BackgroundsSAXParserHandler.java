/*
 * Collects the text of each <background> element, trimmed and in document order, into a list that
 * getMessageArray returns after a SAX parser has run this handler over a file.
 */
package com.nordalia.slimewallpaper.utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads a family file (assets/XML/<family>.xml): the text of each <background> element, in
 * file order.
 */
public class BackgroundsSAXParserHandler extends DefaultHandler {
    private ArrayList<String> messages = new ArrayList<String>();
    private StringBuilder text = new StringBuilder();

    public ArrayList<String> getMessageArray() {
        return messages;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one text run over several calls, so chunks are appended, not assigned.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (qName.equals("background")) {
            messages.add(text.toString().trim());
        }
    }
}
