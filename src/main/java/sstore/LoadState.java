/*
 * A plain enum of four constants, with no fields or methods.
 */
package sstore;

/**
 * 分页列表底部的加载状态
 */
public enum LoadState {
    Normal, Loading, TheEnd, NetWorkError
}
