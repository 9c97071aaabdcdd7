/*
 * Callback receiving a failed or success state with typed data.
 */
package com.vallarel.swarakita.function;

public interface ResponseObserver<T> {
    int STATE_FAILED = 0x01;
    int STATE_SUCCESS = 0x02;

    void onReceive(int state, T data);
}
