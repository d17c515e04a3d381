/*
 * Callbacks that report whether a file rename succeeded, passing a name string on success.
 */
package com.player.nanjing.interfaces;

public interface FileReNameLinsenter {

    void reNameSuccess(String oldName);
    void reNameFailed();
}
