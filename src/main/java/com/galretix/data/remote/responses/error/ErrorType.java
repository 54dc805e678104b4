package com.galretix.data.remote.responses.error;

/**
 * Kind of a failed request, as shown to the user.
 */
public enum ErrorType {
    UNAUTHORIZED, UNEXPECTED, NETWORK
}
