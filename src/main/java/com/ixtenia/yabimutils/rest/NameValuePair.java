/*
 * Plain holder for one name and value, with public fields plus getters and setters; the
 * no-argument constructor leaves both null.
 */
package com.ixtenia.yabimutils.rest;

public class NameValuePair {

    public String name;
    public String value;

    public NameValuePair() {
    }

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
