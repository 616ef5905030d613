package com.ixtenia.yabimutils.rest;

public enum RequestMethodType {
    GET, POST;

    /**
     * Matches the exact constant name, case-sensitive, so "get" throws IllegalArgumentException
     * carrying the value.
     */
    public static RequestMethodType fromValue(String value) {
        for (RequestMethodType type : values()) {
            if (type.toString().equals(value))
                return type;
        }
        throw new IllegalArgumentException(value);
    }
}
