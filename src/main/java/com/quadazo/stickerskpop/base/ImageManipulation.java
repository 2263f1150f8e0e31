package com.quadazo.stickerskpop.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns downloaded images into the files of a downloaded pack: decoded, scaled to the sizes WhatsApp
 * asks for (96 px trays, 512 px stickers) and written as WebP in app storage, under
 * stickers/IDENTIFIER/NAME.webp. Each method returns the file's Uri, or null when the image cannot be
 * read.
 */
public class ImageManipulation {
    private static final int TRAY_SIZE = 96;
    private static final int STICKER_SIZE = 512;

    public static Uri convertIconTrayToWebP(String trayImageUri, String identifier, String name, Context context) {
        return convertIconTrayToWebP(Uri.parse(trayImageUri), identifier, name, context);
    }

    public static Uri convertIconTrayToWebP(Uri trayImage, String identifier, String name, Context context) {
        return convert(trayImage, identifier, name, TRAY_SIZE, context);
    }

    public static Uri convertImageToWebP(Uri image, String identifier, String name, Context context) {
        return convert(image, identifier, name, STICKER_SIZE, context);
    }

    static File packFile(Context context, String identifier, String fileName) {
        return new File(context.getFilesDir(), "stickers" + File.separator + identifier + File.separator + fileName);
    }

    private static Uri convert(Uri source, String identifier, String name, int size, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                Log.e("ImageManipulation", "Not an image: " + source);
                return null;
            }
            File file = packFile(context, identifier, name + ".webp");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap.createScaledBitmap(bitmap, size, size, true).compress(Bitmap.CompressFormat.WEBP, 90, out);
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            Log.e("ImageManipulation", "Cannot convert " + source, e);
            return null;
        }
    }
}
