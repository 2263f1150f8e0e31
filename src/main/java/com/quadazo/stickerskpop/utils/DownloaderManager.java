/*
 * Enqueues downloads with the system DownloadManager into the public Downloads folder and shows a
 * progress dialog, tracking only the most recent download. downloadFile names the file from the
 * current time and the URL's extension, enqueues it, opens the dialog, registers a completion
 * receiver and starts a main-thread poll every 100 ms. The poll and the receiver both watch the
 * latest downloadId: the poll drives the progress bar from byte counts, and either one closes the
 * dialog and stops polling when it sees completion. unregisterReceiver is public so the owner can
 * drop the receiver when its context goes away.
 */
package com.quadazo.stickerskpop.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quadazo.stickerskpop.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DownloaderManager {

    /**
     * Used for the system service, the receiver and the dialog; AlertDialog needs a context that
     * can show windows, such as an Activity.
     */
    private Context context;
    private DownloadManager downloadManager; // Android Downloader Manager
    /**
     * Id of the most recent enqueue; downloads enqueued earlier are no longer polled or matched by
     * the receiver.
     */
    private long downloadId; // ID for download
    private AlertDialog progressDialog; // AlertDialog Downloader Progress
    private TextView messageTextView; // AlertDialog Text Message
    private BroadcastReceiver receiver; // receiver Downloader Manager
    private ProgressBar progressBar; // AlertDialog Progress Bar
    /**
     * Set true by the poll while the status is running and false on completion; read by the
     * dialog's dismiss listener.
     */
    private boolean isDownloading = false; // Save downloading files status
    /**
     * Bound to the main looper, so polling and dialog updates run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()); // Handler for Loop


    public DownloaderManager(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void downloadFile(String fileUrl) {
        String fileName;
        // Example: a URL ending in photo.webp gives a name of the form yyyyMMdd_HHmmss.jpeg, while
        // a URL with no extension gives the bare timestamp.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        String fileExtension = getFileExtensionFromUrl(fileUrl);

        // Only the saved name changes; the bytes are stored as the server sends them.
        if (".webp".equalsIgnoreCase(fileExtension)) {
            fileExtension = ".jpeg";
        }
        fileName = timeStamp + fileExtension;

        Uri uri = Uri.parse(fileUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(fileName);
        // The file is saved under Downloads with the generated name, over mobile or Wi-Fi, and the
        // system notification stays after completion.
        request.setDescription(context.getResources().getString(R.string.download_current))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setVisibleInDownloadsUi(true);

        // A download still running keeps going in the background; its dialog closes here.
        hideProgressDialog();
        showProgressDialog(context.getResources().getString(R.string.download_start));
        // enqueue returns at once and the transfer runs in the system service, so progress has to
        // be polled.
        downloadId = downloadManager.enqueue(request);

        Toast.makeText(context, context.getResources().getString(R.string.download_start),
                Toast.LENGTH_SHORT).show();

        registerReceiver();

        // Starts the 100 ms poll; it stops only when removeCallbacks runs on completion.
        handler.post(progressRunnable);
    }

    // Extract File Extension, from the last segment of the URL's path alone, so that neither the
    // host nor a query string can give it
    private String getFileExtensionFromUrl(String fileUrl) {
        String lastSegment = Uri.parse(fileUrl).getLastPathSegment();
        int lastDotIndex = lastSegment == null ? -1 : lastSegment.lastIndexOf(".");
        String extension = "";
        // The second test rejects a trailing dot, so a segment like file. gives an empty extension
        // rather than a bare dot.
        if (lastDotIndex != -1 && lastDotIndex < lastSegment.length() - 1) {
            extension = lastSegment.substring(lastDotIndex);
        }

        Log.e("DownloaderManager", "getFileExtensionFromUrl: " + extension);
        return extension;
    }


    /**
     * Reschedules itself every 100 ms until removeCallbacks drops it; statuses other than running
     * or successful keep it going.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            checkDownloadProgress();
            handler.postDelayed(this, 100);
        }
    };

    private void registerReceiver() {
        // The receiver of an earlier download goes first, as only the latest downloadId is tracked.
        unregisterReceiver();
        // Create a new BroadcastReceiver to handle download completion
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long receivedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Only the latest id is compared, so completion broadcasts for downloads this
                // instance enqueued earlier are ignored.
                if (receivedId == downloadId) {
                    updateProgressDialog(100);
                    unregisterReceiver();
                    hideProgressDialog();
                    handler.removeCallbacks(progressRunnable);
                    isDownloading = false;
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        // Check API level to handle broadcast recievers
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Reads the status and byte counts for downloadId; an empty cursor leaves everything
     * unchanged.
     */
    private void checkDownloadProgress() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = downloadManager.query(query);

        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

            if (status == DownloadManager.STATUS_RUNNING) {
                // Total size is unknown (-1 or 0) until the server reports it
                if (bytesTotal > 0) {
                    // 100L makes the product a long, since 30,000,000 bytes times 100 would
                    // overflow an int; e.g. 512 of 2048 bytes gives 51200 / 2048 = 25%.
                    int progress = (int) ((bytesDownloaded * 100L) / bytesTotal);
                    updateProgressDialog(progress);
                }
                isDownloading = true;
            } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                updateProgressDialog(100); // 100% complete
                hideProgressDialog();
                Toast.makeText(context, context.getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
                handler.removeCallbacks(progressRunnable);
                isDownloading = false;
            }
        }

        cursor.close();
    }

    // Progress Dialog for Download Progress
    private void showProgressDialog(String message) {
        // Inflated with no parent, since the dialog supplies the container.
        View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.downloader_manager_dialog_downloader, null);
        messageTextView = dialogView.findViewById(R.id.dialog_message);
        progressBar = dialogView.findViewById(R.id.dialog_progress_bar);

        messageTextView.setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialogTheme);
        builder.setView(dialogView);
        // Cancelable, so back or an outside tap can close it while the download continues.
        builder.setCancelable(true);

        progressDialog = builder.create();
        progressDialog.show();

        // Attached after show; it fires on every dismissal, including the ones from
        // hideProgressDialog, and shows the toast only when isDownloading is still true as it
        // runs.
        progressDialog.setOnDismissListener(dialog -> {

            if (isDownloading) {

                Toast.makeText(context, context.getResources().getString(R.string.download_background),
                        Toast.LENGTH_SHORT).show();

            }
        });

    }

    // Update Progress Dialog
    private void updateProgressDialog(int progress) {

        // The views exist only after showProgressDialog; updates after dismissal still reach them,
        // although they are no longer visible.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (messageTextView != null) {
            messageTextView.setText(context.getResources().getString(R.string.download_current) + " " + progress + "%");
        }
    }

    // Hide Progress Dialog
    private void hideProgressDialog() {
        // The isShowing check lets the receiver, the poll and downloadFile all call this for the
        // same dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // Cancel Download Progress Dialog
    private void cancelDownload() {
        Toast.makeText(context, context.getResources().getString(R.string.download_cancel),
                Toast.LENGTH_SHORT).show();
        unregisterReceiver();
        hideProgressDialog();
    }

    // Unregister Download Receiver
    public void unregisterReceiver() {
        // Nulling the field makes repeat calls do nothing, so both the receiver and the owner may
        // call this.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
