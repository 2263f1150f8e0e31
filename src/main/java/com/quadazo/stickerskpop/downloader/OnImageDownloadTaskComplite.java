package com.quadazo.stickerskpop.downloader;

import java.io.File;

public interface OnImageDownloadTaskComplite {
    /**
     * Called on the main thread once the download ends; file is null when it or its copy failed.
     */
    public void onFinish(String url,File file);
}
