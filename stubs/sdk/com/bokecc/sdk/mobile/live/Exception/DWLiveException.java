// Stand-in for the CC live SDK's com.bokecc.sdk.mobile.live.Exception.DWLiveException: a failed login.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {
    public DWLiveException(String message) {
        super(message);
    }
}
