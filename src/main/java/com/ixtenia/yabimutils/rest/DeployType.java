/*
 * Deployment stage. Any stage other than DEV disables strict property checking in
 * RestServiceConnection.
 */
package com.ixtenia.yabimutils.rest;

public enum DeployType {PROD, TEST, DEV}
