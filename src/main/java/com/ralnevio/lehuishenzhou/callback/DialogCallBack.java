/*
 * One-method callback interface; implementers run their action in a().
 */
package com.ralnevio.lehuishenzhou.callback;

public interface DialogCallBack {
    void a();
}
