/*
 * Shared constants for the worker tasks: server endpoints, result codes, a URL template and error
 * values. Tasks implement the interface so they can use these names unqualified.
 */
package com.brasatia.manager.service;

public interface ServiceConstants {

    // @formatter:off

    String DEV_IP = "192.168.0.14";
    String DEV_PORT = "8080";

    /**
     * The shown tasks build their URLs from EnvironmentData, not from these two values.
     */
    String SERVER_IP = "203.0.113.10";
    String SERVER_PORT = "80";

    String AUTH_FAILURE = "AUTHFAIL";
    String RESULT_OK = "PASS";
    String RESULT_FAIL = "FAIL";

    // Time Out for Services
    int SERVER_TIMEOUT = 10000;

    // Action Constants
    String ACTION_USER = "userAction.do";
    String ACTION_SYNC = "syncAction.do";


    /**
     * Filled in the order host, port, action name; it gives the scheme, host:port, the
     * RACOLDSERVER path segment, then the action.
     */
    String homeUrlFormat = "http://%s:%s/RACOLDSERVER/%s";
    String DATA_FOLDER_NAME = "WebGenlifeApp";

    /*************
     * Task Error Codes *
     **************/

    String ERROR_CODE_SERVER_EXCEPTION = "SERVER EXCEPTION";
    String ERROR_CODE_NETWORK_ERROR = "Network Error";
    String ERROR_CODE_SERVER_ERROR = "Server Error";
    String ERROR_CODE_CLIENT_FAIL = "Client Failed";
    /**
     * The auth and old-version texts must match what the DAOs throw, since tasks compare exception
     * messages with equals.
     */
    String ERROR_CODE_AUTH_ERROR = "Auth Error";
    String ERROR_CODE_APK_OLD_VERSION = "Apk Old Version";
    String ERROR_CODE_TOKEN_EXPIRE = "Token Expire";

    /* Task Error Code end */

    /*************
     * Task Error Codes i.e. error_state values *
     **************/

    int ERR_CODE_SUCCESS = 0;
    /**
     * Failures are negative; ERR_CODE_SUCCESS (0) is also each task's starting err_state.
     */
    int ERR_CODE_CLIENT_ERROR = -1;
    int ERR_CODE_SERVER_ERROR = -2;
    int ERR_CODE_NETWORK_ERROR = -3;
    int ERR_CODE_AUTH_ERROR = -4;
    int ERR_CODE_SERVER_FAIL = -5;

    /* Task Error Code end */

}
