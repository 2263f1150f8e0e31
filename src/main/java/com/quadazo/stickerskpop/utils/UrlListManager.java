/*
 * Keeps a growing list of URL strings, stored as a JSON array in an app-private internal file.
 * Every operation rereads the whole file: saveUrls loads the current list, appends the new entries
 * and rewrites the file, while isUrlSaved searches a freshly loaded list. Nothing is cached in
 * memory between calls.
 */
package com.quadazo.stickerskpop.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class UrlListManager {

    private static final String FILENAME = "urls_data.json";
    private Context context;

    public UrlListManager(Context context) {
        this.context = context;
    }

    // Guardar la lista de strings en el almacenamiento interno
    public void saveUrls(List<String> urls) {
        List<String> savedUrls = loadUrls();
        // Duplicates are not filtered: saving [a, b] when [a] is already stored writes [a, a, b].
        savedUrls.addAll(urls);
        Gson gson = new Gson();
        String json = gson.toJson(savedUrls); // Convertir la lista a JSON

        // MODE_PRIVATE replaces the file's previous contents, so the merged list written here
        // becomes the complete new state.
        try (FileOutputStream fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE)) {
            fos.write(json.getBytes());
            Log.e("UrlListManager","Saving file: " + json);
        } catch (IOException e) {
            Log.e("UrlListManager","Error saving file: " + e.getMessage());
        }
    }

    // Recuperar la lista de strings desde el almacenamiento interno
    public List<String> loadUrls() {
        List<String> urls = new ArrayList<>();
        // A missing file throws FileNotFoundException, which is an IOException, so a load before
        // any save returns an empty list.
        try (FileInputStream fis = context.openFileInput(FILENAME);
             BufferedReader reader = new BufferedReader(new InputStreamReader(fis))) {
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }

            Gson gson = new Gson();
            String[] array = gson.fromJson(json.toString(), String[].class); // Convertir el JSON a un array
            // Gson returns null for empty input, so an empty file also produces an empty list.
            if (array != null) {
                for (String url : array) {
                    urls.add(url);
                }
            }
        } catch (IOException e) {
            Log.e("UrlListManager","Error reading file: " + e.getMessage());
        }

        Log.e("UrlListManager","Loaded URLs: " + urls);
        return urls;
    }

    // Verificar si una URL ya está guardada
    public boolean isUrlSaved(String url) {
        List<String> urls = loadUrls();
        return urls.contains(url);
    }
}
