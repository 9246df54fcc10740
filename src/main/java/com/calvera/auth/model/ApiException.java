package com.calvera.auth.model;

import api.client.MoshiProvider;

import I5.i_2;

import com.calvera.auth.retrofit.model.ErrorResponse;

import kotlin.Result;
import kotlin.c_2;
import kotlin.f_2;

/**
 * Exception for an unsuccessful API response.
 * Keeps the HTTP status and the plain body of the response;
 * the body is parsed lazily into an {@link ErrorResponse}.
 */
public final class ApiException extends Exception {
    private final int httpStatus;
    private final String body;

    private final i_2 errorResponse$delegate;

    public ApiException(int httpStatus, String body) {
        // The full body goes into the message, so it appears wherever this exception is logged.
        super("API returned httpStatus=" + httpStatus + " body=" + body);
        this.httpStatus = httpStatus;
        this.body = body;
        ApiException exception = this;
        // Parsing is deferred to parseErrorResponse through the delegate, so the constructor does
        // not fail on a malformed body.
        this.errorResponse$delegate = c_2.a(() -> ApiException.parseErrorResponse(exception));
    }

    // Returns null when there is no body or it cannot be parsed.
    private static final ErrorResponse parseErrorResponse(ApiException exception) {
        String value = exception.body;
        ErrorResponse response = null;
        Object result = null;
        if (value != null) {
            // Any Throwable from the parser, such as malformed JSON, is caught, so
            // getErrorResponse gives null instead of throwing.
            try {
                Result.a_2 companion = Result.c;
                // fromJson returns null for the JSON literal null, which also leads to a null
                // response.
                result = Result.b((ErrorResponse) MoshiProvider.getMoshi().c(ErrorResponse.class).fromJson(value));
            } catch (Throwable th) {
                Result.a_2 companion2 = Result.c;
                result = Result.b(f_2.a(th));
            }
            if (!Result.g(result)) {
                response = (ErrorResponse) result;
            }
        }

        return response;
    }

    public final ErrorResponse getErrorResponse() {
        return (ErrorResponse) this.errorResponse$delegate.getValue();
    }

    public final int getHttpStatus() {
        return this.httpStatus;
    }
}
