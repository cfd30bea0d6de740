/*
 * Wraps any throwable with its message; a null cause gives a null message.
 */
package com.bellevex.jpktapp.utils.http.exception;

public class ApiException extends Exception {

    public ApiException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
