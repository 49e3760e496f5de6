/*
 * Maps a numeric HTTP status to one of six known entries so the outcome of a bid request can be
 * logged with a fixed message.
 */
package com.jh.dbtbid.http.util;

/**
 * HTTP status codes a bid request can end with, and the message logged for each.
 */
public enum HttpStatusCode {
    SUCCESS(200, "Bid request succeeded"),
    NO_CONTENT(204, "No bid"),
    BAD_REQUEST(400, "Invalid bid request"),
    NOT_FOUND(404, "Bidding endpoint not found"),
    SERVER_ERROR(500, "Bidding server error"),
    UNKNOWN(-1, "Unknown error");

    private final int mCode;
    private final String mErrorMessage;

    HttpStatusCode(int code, String errorMessage) {
        mCode = code;
        mErrorMessage = errorMessage;
    }

    /**
     * Linear search by code; any code without an entry, such as 302, falls back to UNKNOWN, as
     * does -1.
     */
    public static HttpStatusCode getValue(int code) {
        for (HttpStatusCode status : values()) {
            if (status.mCode == code) {
                return status;
            }
        }
        return UNKNOWN;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
