/*
 * Maps each request body type to the MIME string that toString() returns for the Content-Type
 * header.
 */
package com.ixtenia.yabimutils.rest;

public enum ContentType {
    JSON, URLENCODED, PNG;

    @Override
    public String toString() {
        switch (this) {
            case JSON:
                return "application/json";
            case URLENCODED:
                return "application/x-www-form-urlencoded";
            case PNG:
                return "image/png";
        }
        return "";
    }
}
