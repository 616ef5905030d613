/*
 * Holds the settings shared by every REST connection: base URL, credentials, timeouts in seconds,
 * deploy stage, the HTTPS switch and the subject-DN names for certificate checks. Setters return
 * this for chaining. After registration via AbsRestConnection.setConfiguration, connections read
 * the same instance, so later changes affect subsequent requests.
 */
package com.ixtenia.yabimutils.rest;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public final class RestConnectionConfiguration {
    public Application application;
    /**
     * True by default, which selects HttpsRestConnection and its DN check.
     */
    public boolean httpsEnable = true;
    /**
     * The empty default is rejected by setConfiguration until setUrl provides a value.
     */
    public String url = "";
    /**
     * Null by default. It is not DEV, so it is treated like a non-DEV stage.
     */
    public DeployType deployType;
    public String userName;
    public String passWord;
    /**
     * Seconds. execute multiplies by 1000.
     */
    public int connectTimeout = 300;
    public int readTimeout = 300;
    /**
     * Empty by default. With HTTPS enabled, every server fails the DN check until addCertName adds
     * a name.
     */
    public List<String> certDNName = new ArrayList<>();

    public RestConnectionConfiguration(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return this.application;
    }

    public List<String> getCertDNName() {
        return certDNName;
    }

    public RestConnectionConfiguration addCertName(String cName) {
        certDNName.add(cName);
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public RestConnectionConfiguration setHttpsIsEnable(boolean httpsIsEnable) {
        this.httpsEnable = httpsIsEnable;
        return this;
    }


    public DeployType getDeployType() {
        return deployType;
    }


    public RestConnectionConfiguration setDeployType(DeployType deployType) {
        this.deployType = deployType;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public RestConnectionConfiguration setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public RestConnectionConfiguration setUrl(String url) {
        this.url = url;
        return this;
    }

    public RestConnectionConfiguration setPassWord(String passWord) {
        this.passWord = passWord;
        return this;
    }

    public boolean isHttpsEnable() {
        return httpsEnable;
    }

}
