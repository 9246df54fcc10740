package com.calvera.auth.model;

import api.client.MoshiProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.calvera.auth.retrofit.model.ErrorResponse;


/**
 * Exception for an unsuccessful API response.
 * Keeps the HTTP status and the plain body of the response;
 * the body is parsed lazily into an {@link ErrorResponse}.
 */
public final class ApiException extends Exception {
    private final int httpStatus;
    private final String body;

    private final Lazy<ErrorResponse> errorResponse$delegate;

    public ApiException(int httpStatus, String body) {
        // The full body goes into the message, so it appears wherever this exception is logged.
        super("API returned httpStatus=" + httpStatus + " body=" + body);
        this.httpStatus = httpStatus;
        this.body = body;
        ApiException exception = this;
        // Parsing is deferred to parseErrorResponse through the delegate, so the constructor does
        // not fail on a malformed body.
        this.errorResponse$delegate = LazyKt.lazy(() -> ApiException.parseErrorResponse(exception));
    }

    // Returns null when there is no body or it cannot be parsed.
    private static final ErrorResponse parseErrorResponse(ApiException exception) {
        String value = exception.body;
        ErrorResponse response = null;
        if (value != null) {
            // Any Throwable from the parser, such as malformed JSON, is caught, so
            // getErrorResponse gives null instead of throwing.
            try {
                // fromJson returns null for the JSON literal null, which also leads to a null
                // response.
                response = MoshiProvider.getMoshi().adapter(ErrorResponse.class).fromJson(value);
            } catch (Throwable th) {
                response = null;
            }
        }

        return response;
    }

    public final ErrorResponse getErrorResponse() {
        return this.errorResponse$delegate.getValue();
    }

    public final int getHttpStatus() {
        return this.httpStatus;
    }
}
