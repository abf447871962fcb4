/*
 * Fills a template in two stages. First, parameter values replace placeholders chosen by parameter
 * name. Then date markers are expanded, either with the current time or with a time parsed from
 * one specially named parameter. A shared instance from getInstance holds placeholderMap, which
 * the constructor fills and fillTemplate reads. Names, regexes and default formats all come from
 * decodeString, using offsets partly derived from seed.
 */
package com.caldefen.android;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

/**
 * Fills a template string with parameter values and formatted dates.
 */
public class TemplateResolver {

    /**
     * With 73, seed << 1 is 146, seed + 2 is 75 and seed & 0x1F7 is 65; changing it changes which
     * strings decodeString builds.
     */
    public static int seed = 73;
    /**
     * volatile lets getInstance's double-checked construction publish a fully built object to
     * other threads.
     */
    public static volatile TemplateResolver instance;
    /**
     * Raw map from parameter name to the regex that parameter's value replaces; the constructor
     * puts three entries.
     */
    public final HashMap placeholderMap = new HashMap();
    public static final byte[] encodedTable = { 88, 118, 11, 106, 61, -51, -26, 27, -14, 13, 12,
            -4, -2, 31, 0, 8, -14, 20, 66, -47, -18, 78, 6, 6, -1, 9, 6, -46, -28, 61, -51, -26,
            13, 4, 24, -12, 3, 26, -16, 16, 1, 13, 14, -28, 61, -51, -26, 12, 17, -5, 18, 9, -14,
            6, 28, -28, -12, -3, 2, 9, 16, -14, 20, 37, -36, 12, 3, 0, 14, -82, 27, -4, 15, 10,
            -16, 16, 1, 13, -19, 61, -51, -26, 27, -4, 15, 10, -16, 16, 1, 13, 14, -28, 5, 5, 5,
            81, -27, 5, 37, -50, 5, 73, -67, 5, 51, -46, 5, 56, -52, 5, -82, 12, 17, -5, 18, 9,
            -14, 6, -5, 5, 5, 5, 81, -27, 5, 37, -50, 5, 73, -35, 5, 19, -46, 5, 56, -52, 5, -82,
            27, -14, 13, 12, -4, -2, 31, 0, 8, -14, 20, -19, 61, -51, -26, 29, -13, 8, 5, 18, -4,
            -1, 26, 0, 8, -14, 20, -10, 16, 1, 13, 66, -47, -18, 78, 6, 6, -1, 9, 6, -46, -28, 5,
            5, 5, 81, -27, 5, 37, -50, 5, -82, 13, 4, 24, -12, 3, 26, -16, 16, 1, 13, -19 };

    public TemplateResolver() {
        placeholderMap.put(decodeString(encodedTable[3], encodedTable[17] + 1, encodedTable[14]),
                decodeString(40, encodedTable[50], encodedTable[107]));
        placeholderMap.put(decodeString(185, encodedTable[50], encodedTable[14]), decodeString(
                encodedTable[37] - 1, encodedTable[72], encodedTable[107]));
        placeholderMap.put(decodeString(seed & 0x1F7, encodedTable[17], encodedTable[14]),
                decodeString(seed + 2, encodedTable[48], encodedTable[107]));
    }

    public static TemplateResolver getInstance() {
        // The outer check skips locking once an instance exists; the inner check, under the lock,
        // stops two racing threads from both constructing.
        if (instance == null) {
            synchronized (TemplateResolver.class) {
                if (instance == null) {
                    instance = new TemplateResolver();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces known placeholders with the matching parameter values and expands the
     * date patterns found in the template.
     */
    public final String fillTemplate(final String template, ArrayList params) {
        String html = template;
        NameValuePair sessionId = null;

        if (html != null) {
            for (Iterator iterator = params.iterator(); iterator.hasNext();) {
                NameValuePair param = (NameValuePair) iterator.next();
                // If several parameters carry this name, the last one becomes sessionId.
                if (decodeString(133, encodedTable[48], encodedTable[14]).equals(param.getName())) {
                    sessionId = param;
                }
                if (this.placeholderMap.containsKey(param.getName())) {
                    // replaceAll treats the mapped string as a regex and the value as a
                    // replacement, so a $ or backslash in the value is interpreted, not copied.
                    html = html.replaceAll((String) this.placeholderMap.get(param.getName()),
                            param.getValue());
                }
            }
        }

        final Pattern currentDatePattern = Pattern.compile(decodeString(seed << 1,
                encodedTable[14], encodedTable[107]));
        final Matcher currentDateMatcher = currentDatePattern.matcher(html);

        // The matcher scans html as it stood before this loop, so there is one pass per marker
        // found there. Each pass replaces the earliest remaining match in the updated html,
        // pairing markers with formats in order.
        while (currentDateMatcher.find()) {
            final String dateFormat = currentDateMatcher.group(2);
            // Each marker gets a fresh timestamp, so markers can differ if the clock ticks between
            // passes.
            final Date currentDate = new Date(System.currentTimeMillis());
            html = html.replaceFirst(
                    decodeString(seed << 1, encodedTable[14], encodedTable[107]),
                    formatDate(dateFormat,
                            decodeString(encodedTable[0], encodedTable[10], 85), currentDate));
        }

        if (sessionId != null) {
            final Pattern sessionStartDatePattern = Pattern.compile(decodeString(encodedTable[14],
                    encodedTable[92], encodedTable[107]));
            final Matcher sessionStartDateMatcher = sessionStartDatePattern.matcher(html);

            while (sessionStartDateMatcher.find()) {
                final String sessionStartDateFormat = sessionStartDateMatcher.group(2);
                try {
                    // Locale.ENGLISH keeps month and day names independent of the device language.
                    final SimpleDateFormat sessionIdSdf = new SimpleDateFormat(decodeString(115,
                            encodedTable[10], 85), Locale.ENGLISH);
                    final Date sessionStartDate = sessionIdSdf.parse(sessionId.getValue());
                    html = html.replaceFirst(
                            decodeString(encodedTable[14], encodedTable[92], encodedTable[107]),
                            formatDate(
                                    sessionStartDateFormat,
                                    decodeString(176, encodedTable[17] + 1, (encodedTable[17] + 1) | 0x40),
                                    sessionStartDate));
                } catch (ParseException pex) {
                    // The same value is parsed on every pass, so a failure leaves every session
                    // marker in html unreplaced.
                    decodeString(-encodedTable[108], encodedTable[48], 48);
                    decodeString(-encodedTable[108], encodedTable[48], 48);
                }
            }
        }
        return html.intern();
    }

    public static String formatDate(final String format, final String defaultFormat,
            final Date date) {
        final SimpleDateFormat formatter = new SimpleDateFormat(defaultFormat, Locale.ENGLISH);
        // A blank or whitespace-only format keeps defaultFormat, which the constructor already
        // applied.
        if ("".equals(format.trim())) {
            formatter.applyPattern(defaultFormat);
        } else {
            try {
                formatter.applyPattern(format);
            } catch (IllegalArgumentException ex) {
                formatter.applyPattern(defaultFormat);
            }
        }
        return formatter.format(date).intern();
    }

    // Decodes a string from the encoded table.
    public static String decodeString(int start, int end, int c) {
        // Builds 31 - end bytes: the first is 36 + c, and each later byte is the previous one
        // minus encodedTable[index] plus 5, starting at index start + 4. For example, end 20 gives
        // 11 bytes from 10 entries. An end of 31 gives an empty string, and an end above 31 throws
        // NegativeArraySizeException.
        final int s = 36 + c;
        final int l = 31 - end;
        int index = start + 4;
        final byte[] chars = new byte[l];
        for (int i = 0, value = s; i < l; i++) {
            chars[i] = (byte) value;
            if (i < l - 1) {
                value = value - encodedTable[index] + 5;
                index++;
            }
        }
        return new String(chars, 0).intern();
    }
}
