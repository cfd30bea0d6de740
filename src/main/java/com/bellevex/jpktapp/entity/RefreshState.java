/*
 * An enum with only two constants, REFRESH and LOADMORE, whose ordinals are 0 and 1 in that order.
 */
package com.bellevex.jpktapp.entity;

public enum RefreshState {
    REFRESH, LOADMORE
}
