/*
 * Callback interface that receives a single path string when it is ready.
 */
package com.draralia.teacher.module.infant;

public interface PathCallback {

    void onPathReady(String path);
}
