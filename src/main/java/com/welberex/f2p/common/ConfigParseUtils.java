/*
 * Reads values from the raw f2p_config XML resource with a pull parser and Base64-decodes them
 * into strings. Each call opens and parses the resource again, and closes the stream in a finally
 * block. A value that is not found raises a RuntimeException.
 */
package com.welberex.f2p.common;

import android.content.Context;

import com.welberex.biglib.R;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ConfigParseUtils {

    private static final String TAG_APP_ID = "app_id";
    private static final String TAG_SERVICE = "service";
    private static final String ATT_NAME = "name";

    public static final String SERVICE_BALANCE = "balance";
    public static final String SERVICE_PUSH = "push";
    public static final String SERVICE_SAVE = "save";

    /**
     * Returns the text that directly follows the first app_id start tag, decoded from Base64.
     */
    public static String getAppId(Context context) throws XmlPullParserException, IOException {
        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = parserFactory.newPullParser();
        parserFactory.setNamespaceAware(true);
        InputStream in = context.getResources().openRawResource(R.raw.f2p_config);

        try {
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            // Once this is set, the next TEXT event of any kind is taken as the value, so the text
            // must come immediately after the start tag.
            boolean tagFound = false;
            String data;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_TAG && parser.getName().equals(TAG_APP_ID)) {
                    tagFound = true;
                }
                if(eventType == XmlPullParser.TEXT && tagFound) {
                    data = parser.getText();
                    data = EncodeUtils.decodeBase64(data);
                    return data;
                }

                parser.next();
                eventType = parser.getEventType();
            }
            // Reaching the end of the document without a value is reported as an unchecked
            // exception, not a null return.
            throw new RuntimeException("config.xml: app_ip not declare.");
        } finally {
            in.close();
        }
    }

    /**
     * Finds the service element whose name attribute equals serviceName, such as SERVICE_PUSH for
     * name="push", and returns its Base64-decoded text.
     */
    public static String getServiceUrl(Context context, String serviceName) throws XmlPullParserException,
            IOException {
        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = parserFactory.newPullParser();
        parserFactory.setNamespaceAware(true);
        InputStream in = context.getResources().openRawResource(R.raw.f2p_config);

        try {
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            boolean tagFound = false;
            String data;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_TAG && parser.getName().equals(TAG_SERVICE)) {
                    // Every attribute is scanned, so name may appear in any position on the
                    // element; other service elements leave tagFound false.
                    for(int i = 0; i < parser.getAttributeCount(); i++) {
                        if(parser.getAttributeName(i).equals(ATT_NAME) && parser.getAttributeValue(i).equals(serviceName)) {
                            tagFound = true;
                        }
                    }
                }
                if(eventType == XmlPullParser.TEXT && tagFound) {
                    data = parser.getText();
                    data = EncodeUtils.decodeBase64(data);
                    return data;
                }

                parser.next();
                eventType = parser.getEventType();
            }

            // The message names the requested service, so a caller can tell which entry is absent.
            throw new RuntimeException(String.format("config.xml: service %s not declare", serviceName));
        } finally {
            in.close();
        }
    }


}
