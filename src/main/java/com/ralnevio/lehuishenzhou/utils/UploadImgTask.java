/*
 * Uploads one local file as the raw request body to serverUrl plus /upload, with the image and
 * thumbnail names URL-encoded in the query. doInBackground streams the file in 8 KB chunks and
 * publishes whole percentages. onProgressUpdate forwards these to onProgress on the main thread.
 * The trimmed reply, or null on failure, reaches onResult through onPostExecute. The image and
 * task entities are only stored for callers to read back.
 */
package com.ralnevio.lehuishenzhou.utils;

import android.os.AsyncTask;

import com.ralnevio.lehuishenzhou.core.http.HttpConfig;
import com.ralnevio.lehuishenzhou.core.utils.OLog;
import com.ralnevio.lehuishenzhou.data.entity.TaskInfoEntity;
import com.ralnevio.lehuishenzhou.data.entity.UploadImgEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * 上传一张图片：execute(本地文件, 服务器图片名, 服务器缩略图名)，
 * 进度（百分比）交给 onProgress，服务器的回答（"1" 为成功）交给 onResult。
 */
public abstract class UploadImgTask extends AsyncTask<String, Integer, String> {
    private UploadImgEntity imgEntity;
    private TaskInfoEntity taskEntity;

    public abstract void onProgress(Integer process);

    public abstract void onResult(String result);

    @Override
    protected String doInBackground(String... params) {
        File file = new File(params[0]);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(HttpConfig.serverUrl + "/upload?pic="
                    + URLEncoder.encode(params[1], "UTF-8") + "&thumb=" + URLEncoder.encode(params[2], "UTF-8")).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            // Fixed-length streaming sends the body without buffering it whole and needs the exact
            // size up front.
            conn.setFixedLengthStreamingMode(file.length());
            InputStream in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            byte[] buffer = new byte[8192];
            long sent = 0;
            int lastProcess = -1;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                sent += n;
                // Percent of bytes sent, truncated: 8192 of 20000 bytes gives 40. Long arithmetic
                // avoids overflow on large files. The loop body runs only after a read of at least
                // one byte, so an empty file never reaches this division.
                int process = (int) (sent * 100 / file.length());
                // Progress is published only when the whole percentage changes, so one upload
                // sends at most 101 updates, 0 through 100.
                if (process != lastProcess) {
                    publishProgress(process);
                    lastProcess = process;
                }
            }
            in.close();
            out.close();
            // Reading the input waits for the server's answer. Trimming strips surrounding
            // whitespace, so a reply of 1 followed by a newline arrives as 1.
            return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next().trim();
        } catch (Exception e) {
            // Any failure, including a missing local file, is logged with the local path and
            // yields null for onResult.
            OLog.log("UploadImgTask", params[0] + ": " + e);
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        onResult(result);
    }

    public UploadImgEntity getImgEntity() { return imgEntity; }
    public void setImgEntity(UploadImgEntity imgEntity) { this.imgEntity = imgEntity; }
    public TaskInfoEntity getTaskEntity() { return taskEntity; }
    public void setTaskEntity(TaskInfoEntity taskEntity) { this.taskEntity = taskEntity; }
}
