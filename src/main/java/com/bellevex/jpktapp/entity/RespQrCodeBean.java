/*
 * Response envelope whose data payload is a plain string, with code and message inherited from
 * RespStatusInfo.
 */
package com.bellevex.jpktapp.entity;

public class RespQrCodeBean extends RespStatusInfo<String> {
}
