/*
 * Names the two URL kinds, TEST numbered 0 and LIVE numbered 1.
 */
package tr.com.ixtenia.mobilik.enums;

public enum UrlType {
    TEST(0),
    LIVE(1);

    UrlType(int value) {
    }
}
