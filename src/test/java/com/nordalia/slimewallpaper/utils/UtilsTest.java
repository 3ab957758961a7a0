/*
 * Plain JUnit tests, run without Android, for the list that wraps in both directions and for the
 * handler that reads a family file.
 */
package com.nordalia.slimewallpaper.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

public class UtilsTest {

    @Test
    public void circularArrayWrapsAtBothEnds() {
        CircularArray array = new CircularArray(new ArrayList<String>(Arrays.asList("a", "b", "c")));
        assertEquals("a", array.NextString());
        // From position 0, PrevString wraps to the last index: (0 - 1 + 3) % 3 = 2, giving c.
        assertEquals("c", array.PrevString());
        assertEquals("a", array.NextString());
        assertEquals("b", array.NextString());
        assertEquals("c", array.NextString());
        assertEquals("a", array.NextString());
    }

    @Test
    public void handlerReadsAFamilyFileInOrder() throws Exception {
        BackgroundsSAXParserHandler handler = new BackgroundsSAXParserHandler();
        // The path is relative to the working directory, so this test must run from the module
        // root that holds src/main/assets.
        SAXParserFactory.newInstance().newSAXParser().parse(new File("src/main/assets/XML/backgroundart.xml"), handler);
        assertEquals(Arrays.asList("background_17a", "background_18", "background_19", "background_20",
                "background_21", "background_22", "background_23", "background_24", "background_25",
                "background_26", "background_27", "background_28"), handler.getMessageArray());
    }
}
