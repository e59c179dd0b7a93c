/*
 * Callback interface with a single method that takes an item position.
 */
package com.ralnevio.lehuishenzhou.listener;

public interface OnItemClickListener {
    void a(int position);
}
