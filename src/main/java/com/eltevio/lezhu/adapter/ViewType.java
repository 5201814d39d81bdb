/*
 * Enum of list item types; ITEM_VIEW is its only value.
 */
package com.eltevio.lezhu.adapter;

/**
 * 列表条目类型，BaseViewHolder 只为有类型的条目设置点击监听
 */
public enum ViewType {
    ITEM_VIEW
}
