/*
 * Plain-HTTP connection whose init hook leaves the opened connection unchanged.
 */
package com.ixtenia.yabimutils.rest;

public class HttpRestConnection extends AbsRestConnection {
    @Override
    public void init() {

    }
}
