/*
 * Extends a ThreatSignature with a description and three string sets: names, keywords and
 * patterns. It tests text against the keyword and pattern sets by plain substring search. The sets
 * are filled once in the constructor from the caller's lists. toString appends the description and
 * the size of each set to the base signature text, with separators rebuilt by decode from data2.
 */
package com.caldefen.android;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ThreatRule extends ThreatSignature {
    public HashSet<String> names;
    public HashSet<String> keywords;
    public HashSet<String> patterns;
    public String description;

    /**
     * Each list is copied into a set sized to that list, so duplicate entries collapse and later
     * changes to the lists do not reach the rule. A null list throws NullPointerException.
     */
    public ThreatRule(String name, String type, String hash, String description, List<String> nameList, List<String> keywordList, List<String> patternList) {
        super(name, type, hash);
        this.description = description;
        this.names = new HashSet(nameList.size());
        this.names.addAll(nameList);
        this.keywords = new HashSet(keywordList.size());
        this.keywords.addAll(keywordList);
        this.patterns = new HashSet(patternList.size());
        this.patterns.addAll(patternList);
    }

    /**
     * Returns true at the first pattern found anywhere in text, and false when none matches or the
     * set is empty. Set iteration order is unspecified.
     */
    public final boolean matchesPattern(String text) {
        Iterator<String> iterator = this.patterns.iterator();

        String pattern;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            pattern = iterator.next();
            decode(data2[53] - 1, -data2[54], data2[15]);
            new StringBuilder().append(decode(-data2[18], -data2[54], 105)).append(pattern);

        } while (!text.contains(pattern));

        return true;
    }

    /**
     * Uses the same substring test as matchesPattern, but over the keyword set. Neither method
     * consults names.
     */
    public final boolean matchesKeyword(String text) {
        Iterator<String> iterator = this.keywords.iterator();

        String keyword;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            keyword = iterator.next();
            decode(data2[53] - 1, -data2[54], data2[15]);
            new StringBuilder().append(decode(60, -data2[54], 106)).append(keyword);

        } while (!text.contains(keyword));

        return true;
    }

    /**
     * Only the sizes of the three sets are printed, not their contents, and the combined string is
     * interned.
     */
    @Override
    public final String toString() {
        return (super.toString() + decode(55, data2[86] + 1, data2[53] - 1) + this.description + decode(47, data2[53], data2[53] - 1) + this.names.size() + decode(-data2[27], data2[53], data2[53] - 1) + this.keywords.size() + decode(82, data2[53] - 1, data2[53] - 1) + this.patterns.size()).intern();
    }

    /**
     * Read only by decode. A call reads 22 - count entries starting at data2[86 - start].
     */
    public static final byte[] data2 = { 65, -36, 110, 68, 49, 43, -7, -11, -19, -1, -15, 12, -22, -8, -75, 75, -20, -9, -5, -3, 6, -24, 6, -6, -64, -33, -4, -26, 9, -64, -33, 68, 23, -10, -12, -16, 6, -59, -33, 49, 43, -7, -11, -19, -1, -15, 12, -22, -8, -75, 73, -22, -5, 1, -17, -1, -9, 7, -64, -33, 49, 43, -7, -11, -19, -1, -15, 12, -22, -8, -75, 76, -21, 6, -3, -20, -13, -5, 7, -64, -33, -3, -26, 9, -64, -33, 13, 3, -20, -11, 12 };

    // Rebuilds an encoded string from the data2 table.
    public static String decode(int start, int count, int first) {
        // Emits 23 - count bytes. The first is first + 9, and each next one adds data2[index] + 7,
        // with index starting at 86 - start. For example, start 86 and count 20 give three bytes
        // using data2[0] and data2[1]. The result is an interned Latin-1 string.
        int index = 86 - start;
        int size = 23 - count;
        int value = first + 9;
        byte[] chars = new byte[size];
        int pos = -1;
        int last = size - 1;

        while (true) {
            ++pos;
            chars[pos] = (byte) value;
            if (pos == last) {
                return new String(chars, 0).intern();
            }

            value = value + data2[index++] + 7;
        }
    }
}
