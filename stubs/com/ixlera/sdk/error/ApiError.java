// Stand-in for the Ixlera SDK (not served): why an SDK call to the Ixlera server failed.
package com.ixlera.sdk.error;

public class ApiError extends Exception {

    public enum ErrorType {
        NETWORK,
        SDK
    }

    public enum HttpErrorCategory {
        NONE
    }

    private final ErrorType errorType;
    private final HttpErrorCategory httpErrorCategory;
    private final String errorBody;

    public ApiError(ErrorType errorType, HttpErrorCategory httpErrorCategory, String errorBody) {
        super(errorType + ": " + errorBody);
        this.errorType = errorType;
        this.httpErrorCategory = httpErrorCategory;
        this.errorBody = errorBody;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public HttpErrorCategory getHttpErrorCategory() {
        return httpErrorCategory;
    }
}
