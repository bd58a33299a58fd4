/*
 * Negative integer codes shared across the SDK for failed network requests: unknown errors, bad
 * URLs, timeouts, host and DNS lookup, connection, server response, request body, missing files
 * and secure connections.
 */
package com.selredex.apptrace.sdk;

public interface HarvestErrorCodes {
    int DLCURLErrorUnknown = -1;
    int DLCURLErrorBadURL = -1000;
    int DLCURLErrorTimedOut = -1001;
    int DLCURLErrorCannotFindHost = -1003;
    int DLCURLErrorCannotConnectToHost = -1004;
    int DLCURLErrorDNSLookupFailed = -1006;
    int DLCURLErrorBadServerResponse = -1011;
    int DLCURLErrorRequestBodyStreamExhausted = -1021 ;
    int DLCURLErrorFileDoesNotExist = -1100 ;
    int DLCURLErrorSecureConnectionFailed = -1200;
}
