/*
 * Checks whether an image URL can be fetched by asking Glide to decode it into a bitmap, trying up
 * to three times before reporting failure through a single boolean callback. checkServerImage
 * starts a dedicated HandlerThread and passes its Handler to attemptLoad, which posts each load
 * onto that thread. Glide's listener then either reports success or calls attemptLoad again with
 * the next count. The thread is quit only in the two places that deliver the result.
 */
package com.quadazo.stickerskpop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ServerChecker {
    /**
     * This is the total number of attempts, not the number of extra retries: with 3, the URL is
     * requested at most three times.
     */
    private static final int MAX_RETRIES = 3;

    public interface ServerImageLoadCallback {
        void onResult(boolean success);
    }

    public static void checkServerImage(Context context, String imageUrl, ServerImageLoadCallback callback) {
        // Crear un HandlerThread para manejar la carga en un hilo secundario
        HandlerThread handlerThread = new HandlerThread("GlideCheckThread");
        handlerThread.start();

        Handler handler = new Handler(handlerThread.getLooper());

        attemptLoad(context, imageUrl, callback, handler, handlerThread, 0);
    }

    private static void attemptLoad(Context context, String imageUrl, ServerImageLoadCallback callback,
                                    Handler handler, HandlerThread handlerThread, int retryCount) {
        // The first call passes 0 and runs attempt 1. Each failure passes the number of the
        // attempt that just finished, so after attempt 3 fails the count is 3, and this branch
        // reports false and stops the thread.
        if (retryCount >= MAX_RETRIES) {
            // Fallo definitivo
            Log.e("ServerChecker", "Fallo al cargar imagen despu\u00e9s de 3 intentos.");
            callback.onResult(false);
            handlerThread.quitSafely();
            return;
        }

        int currentAttempt = retryCount + 1;
        Log.d("ServerChecker", "Intento " + currentAttempt + " de " + MAX_RETRIES);

        // Disk and memory caches are both skipped, so every attempt actually reaches the server
        // instead of reusing a bitmap from an earlier attempt.
        handler.post(() -> Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Log.e("ServerChecker", "Fallo al cargar imagen en intento " + currentAttempt);
                        // Intentar de nuevo
                        attemptLoad(context, imageUrl, callback, handler, handlerThread, currentAttempt);
                        // Returning false lets Glide carry on with its normal failure handling.
                        // The next attempt has already been posted by the call above.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        Log.d("ServerChecker", "Imagen cargada correctamente en intento " + currentAttempt);
                        callback.onResult(true);
                        handlerThread.quitSafely();
                        // Returning true tells Glide that the listener has handled the bitmap, so
                        // it is not passed on to the target.
                        return true;
                    }
                })
                .submit());
    }
}
