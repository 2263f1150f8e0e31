package com.quadazo.stickerskpop.downloader;

import java.io.File;

public interface OnImageDownloadTaskComplite {
    /**
     * Called on the main thread, and only after a successful download.
     */
    public void onFinish(String url,File file);
}
