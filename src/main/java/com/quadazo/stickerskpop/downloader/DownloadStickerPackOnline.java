/*
 * Fetches an image by URL through a Glide download request, which yields a file in Glide's cache.
 * The request's listener posts work to the main looper, where the file is copied into an
 * app-private directory and the listener passed to download gets the URL with the copy, or null.
 * copy can also be called on its own. It names the destination after the cached file plus .webp,
 * so copying the same cached file again overwrites the earlier copy.
 */
package com.quadazo.stickerskpop.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DownloadStickerPackOnline {

    public static void download(Context context, String url, OnImageDownloadTaskComplite onImageListener) {

        // submit() starts the request without a view target, so results arrive only through the
        // listener.
        Glide.with(context).download(url)
                .addListener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        Log.e("DEMO_Downloader : " ,e.getMessage());
                        // The listener hears of the failure as a null file, on the main thread.
                        new Handler(Looper.getMainLooper()).post(() -> onImageListener.onFinish(url, null));
                        // Returning false lets Glide go on with its usual failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource source, boolean isFirstResource) {
                        // Copy and callback run on the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                File fileSticker = copy(context,resource);
                                onImageListener.onFinish(url, fileSticker);
                            }
                        });
                        return false;
                    }

                })
                .submit();
    }

    // Copies the cached download into the private sticker directory with a .webp extension.
    public static File copy(Context context,File source){

        // getDir creates the directory when it is absent; for example, a cached file named abc
        // becomes abc.webp there.
        File dest = new File(context.getDir("TempAllSticker", Context.MODE_PRIVATE).getAbsolutePath() +
                File.separator + source.getName() + ".webp");

        Log.e("DownloaderFiles", "Copy: "+source);

        // Both streams are closed however the copy ends.
        try (FileInputStream inStream = new FileInputStream(source);
             FileOutputStream outStream = new FileOutputStream(dest)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // The whole source is copied from position 0 through inChannel.size() in one
            // transferTo call.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("DEMO_Downloader : " ,e.getMessage());
            // A failed copy gives null, as a failed download does.
            return null;
        }

        return dest;
    }
}
