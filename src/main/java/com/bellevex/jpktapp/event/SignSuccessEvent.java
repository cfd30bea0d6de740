/*
 * Empty marker type: only its class carries meaning, with no payload.
 */
package com.bellevex.jpktapp.event;

public class SignSuccessEvent {
    public SignSuccessEvent() {
    }
}
