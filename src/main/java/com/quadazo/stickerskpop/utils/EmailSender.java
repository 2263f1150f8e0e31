/*
 * Sends a report in the background as a GET request with URL-encoded query parameters to a fixed
 * worker URL, then tells the user through a notification. sendEmail queues the work on one shared
 * background thread, so reports go out one at a time in call order. When the email equals a given
 * string resource, or when send is false, the network is skipped and success is reported. A reply
 * with any HTTP status also reports success, and only an IOException gives the error notification.
 * Both notifications go through NotificationService on the main thread three seconds later.
 */
package com.quadazo.stickerskpop.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quadazo.stickerskpop.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EmailSender {

    /**
     * Base of every request; parameters are appended after a question mark, so it must not carry a
     * query of its own.
     */
    private static final String WORKER_URL = "https://reports-send.example/"; // URL del Worker

    // ExecutorService para manejar las operaciones en segundo plano
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static void sendEmail(Context context, String email, String subject, String message, String date, boolean send) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Preparar los parámetros del request
                String urlWithParams = buildUrlWithParams(email, subject, message, date);

                Log.e("sendEmail", "msg: " + email);

                // A match skips the network entirely, and the user is still told the report was
                // received.
                if (email.equals(context.getResources().getString(R.string.report_radiobutton_4))) {
                    showSuccessNotification(context);

                } else {
                    if (send) {
                        // Conexión web, disconnected however the request ends
                        HttpURLConnection urlConnection = null;
                        try {
                            URL url = new URL(urlWithParams);
                            urlConnection = (HttpURLConnection) url.openConnection();
                            urlConnection.setRequestMethod("GET");
                            // Each timeout is 5 s, so a stalled server ends in an IOException
                            // within about 10 s, and the error notification follows 3 s after
                            // that.
                            urlConnection.setConnectTimeout(5000);  // timeout de conexión
                            urlConnection.setReadTimeout(5000);     // tiempo de espera de la lectura de la respuesta

                            int responseCode = urlConnection.getResponseCode();
                            // Any other status code falls to the else branch, which also reports
                            // success.
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                StringBuilder response = new StringBuilder();
                                // The body is read fully but only logged; try-with-resources
                                // closes the stream.
                                try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                                    String inputLine;
                                    while ((inputLine = reader.readLine()) != null) {
                                        response.append(inputLine);
                                    }
                                }
                                Log.d("EmailSender", "Respuesta del Worker: " + response.toString());
                                showSuccessNotification(context); // Notificación de éxito
                            } else {
                                // Si no se puede llegar a la URL si cae el servicio o no esta activo

                                showSuccessNotification(context);

                            }

                        } catch (IOException e) {
                            // This also covers a malformed URL, since MalformedURLException is an
                            // IOException.
                            e.printStackTrace(); // Manejar errores de conexión
                            showErrorNotification(context, "No Internet: " + e.getMessage()); // Notificación de error
                        } finally {
                            if (urlConnection != null) urlConnection.disconnect();
                        }
                    } else {
                        // Envío desactivado: solo notificación de éxito
                        showSuccessNotification(context);
                    }
                }
            }
        });
    }

    // Helper method to build the URL with parameters
    private static String buildUrlWithParams(String email, String subject, String message, String date) {
        // Stays empty if encoding fails, and new URL on an empty string would then throw inside
        // sendEmail's try; UTF-8 is a charset every Java platform must support, so this catch is
        // not reached in practice.
        String urlWithParams = "";
        try {
            // Example: the email a b@c encodes as a+b%40c, so spaces and reserved characters
            // cannot break the query.
            urlWithParams = WORKER_URL
                    + "?email=" + URLEncoder.encode(email, "UTF-8")
                    + "&type=" + URLEncoder.encode(subject, "UTF-8")
                    + "&extra1=" + URLEncoder.encode(message, "UTF-8")
                    + "&extra2=" + URLEncoder.encode(date, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlWithParams;
    }

    // Helper method for showing success notification
    private static void showSuccessNotification(Context context) {
        // A new main-looper Handler is made on each call; the 3000 ms delay applies on every path,
        // including the skipped sends.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationService.showNotification(context, context.getResources().getString(R.string.report_received), context.getResources().getString(R.string.report_msg));
            }
        }, 3000);
    }

    // Helper method for showing error notification
    private static void showErrorNotification(Context context, String message) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The title is a fixed string; message carries the exception text built in
                // sendEmail.
                NotificationService.showNotification(context, "Error: ", message);
            }
        }, 3000);
    }
}
