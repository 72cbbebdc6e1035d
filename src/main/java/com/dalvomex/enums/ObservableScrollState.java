/*
 * Scroll direction given to callbacks: STOP at rest, UP for positive dy, DOWN for negative dy.
 */
package com.dalvomex.enums;

/**
 * 列表滑动的方向
 */
public enum ObservableScrollState {
    STOP,
    UP,
    DOWN
}
