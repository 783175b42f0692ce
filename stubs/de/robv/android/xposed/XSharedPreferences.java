package de.robv.android.xposed;

import android.os.Environment;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Xposed framework's XSharedPreferences (which the framework provides at run time),
 * with only the members this app calls: reads the string entries of another app's preferences file,
 * /data/data/&lt;package&gt;/shared_prefs/&lt;name&gt;.xml.
 */
public class XSharedPreferences {
    private final File file;
    private final Map<String, String> strings = new HashMap<String, String>();

    public XSharedPreferences(String packageName, String prefFileName) {
        file = new File(Environment.getDataDirectory(), "data/" + packageName + "/shared_prefs/" + prefFileName + ".xml");
        reload();
    }

    public boolean makeWorldReadable() {
        return file.setReadable(true, false);
    }

    public synchronized void reload() {
        strings.clear();
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                    strings.put(parser.getAttributeValue(null, "name"), parser.nextText());
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // no file (yet) or unreadable: no values
        }
    }

    public synchronized String getString(String key, String defValue) {
        String value = strings.get(key);
        return value != null ? value : defValue;
    }
}
