/*
 * Adds nothing to RespOssTokenBean.DataBean and inherits all of its members unchanged.
 */
package com.bellevex.jpktapp.entity;

public class OSSInfo extends RespOssTokenBean.DataBean {
}
