/*
 * Downloads a ZIP of splash assets, extracts it under splash_assets/<country code> in the app's
 * files dir, and stores when and from which URL it was fetched. shouldRedownloadSplash reads those
 * two preference values back, keyed by the same country code, to decide whether a new download is
 * due. downloadAndExtractZip works in a fixed order: download, unzip, delete the archive, save the
 * metadata, then log what was extracted.
 */
package com.welrivia.shopex.sharaf.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Blocks on network and disk, so it must run off the main thread. If download or unzip throws,
     * the preferences are not updated and shouldRedownloadSplash still sees the older URL and
     * time. Extraction overwrites same-named files but leaves files absent from the new archive.
     */
    public static void downloadAndExtractZip(Context context, String zipUrl, String countryIso2) throws IOException {
        File baseDir = context.getFilesDir();
        File splashAssetsDir = new File(baseDir, "splash_assets/"+countryIso2);
        if (!splashAssetsDir.exists()) {
            splashAssetsDir.mkdirs();
        }
        // The archive sits inside the extraction folder until it is deleted after unzipping.
        File zipFile = new File(splashAssetsDir, "splash_package.zip");

        // ✅ Download ZIP file
        downloadFile(zipUrl, zipFile);

        Common.getInstance().showLog("ZIP downloaded to: " + zipFile.getAbsolutePath());

        // ✅ Unzip the ZIP
        unzip(zipFile, splashAssetsDir);
        zipFile.delete(); // Optional: delete zip after extraction

        Common.getInstance().setPrefLong("last_download_"+countryIso2, System.currentTimeMillis());
        Common.getInstance().setPref_String("last_url_"+countryIso2, zipUrl);

        logExtractedFiles(splashAssetsDir);
    }

    /**
     * True when the expected image is missing, when zipUrl differs from the URL stored at the last
     * download, or when more than three hours have passed since it.
     */
    public static boolean shouldRedownloadSplash(Context context, String countryIso2 ,String zipUrl) {
        context.getSharedPreferences("splash_meta", Context.MODE_PRIVATE);

        // 1️⃣ Check if the splash asset exists
        File splashAssetsDir = new File(context.getFilesDir(), "splash_assets/"+countryIso2);
        // Only this one path inside the extracted tree is checked for presence.
        File splashImage = new File(splashAssetsDir, "android/splash_810_1440.png");

        if (!splashImage.exists()) {
            Common.getInstance().showLog("Splash image not found, triggering re-download.");
            return true;
        }

        // 2️⃣ Get preferences for last download details
        long lastDownload = Common.getInstance().getPrefLong("last_download_"+countryIso2);
        long now = System.currentTimeMillis();

        String previousUrl = Common.getInstance().getPref("last_url_"+countryIso2);

        // 3️⃣ Check URL change
        boolean urlChanged = previousUrl == null || !previousUrl.equals(zipUrl);

        // 4️⃣ Check time change
        boolean timeChanged = now - lastDownload > (3 * 3600000L);

        if (urlChanged) {
            Common.getInstance().showLog("Splash zip URL changed. Re-downloading.");
        } else if (timeChanged) {
            Common.getInstance().showLog("More than 3 hours since last download. Re-downloading.");
        }

        return urlChanged || timeChanged;
    }

    /**
     * Streams the body to outputFile in 4 KB chunks. Any status other than 200 throws before the
     * file is opened, so a failed request neither creates nor truncates it. Connecting waits up to
     * 15 s and each read up to 20 s.
     */
    private static void downloadFile(String urlString, File outputFile) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setConnectTimeout(15000); // 15 sec timeout
        connection.setReadTimeout(20000);    // 20 sec read timeout
        connection.connect();

        int responseCode = connection.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("Server returned HTTP " + responseCode);
        }

        try (InputStream in = connection.getInputStream();
             OutputStream out = new FileOutputStream(outputFile)) {

            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }

        } finally {
            connection.disconnect();
        }
    }

    private static void unzip(File zipFile, File destDir) throws IOException {

        try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFile))) {

            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                Common.getInstance().showLog("Unzipping entry: " + entry.getName());
                File newFile = new File(destDir, entry.getName());

                // Skip entries that would land outside the destination directory
                if (!newFile.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                    zipIn.closeEntry();
                    continue;
                }

                if (entry.isDirectory()) {
                    newFile.mkdirs();
                } else {
                    // Parents are created because an archive can list a file before, or without,
                    // an entry for its folder.
                    newFile.getParentFile().mkdirs();

                    try (FileOutputStream out = new FileOutputStream(newFile)) {
                        byte[] buffer = new byte[4096];
                        int len;
                        // ZipInputStream.read returns -1 at the end of the current entry, not the
                        // archive, so this loop copies one entry.
                        while ((len = zipIn.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
                zipIn.closeEntry();
            }
        }
    }



    /**
     * Logs every file below dir depth-first; listFiles returns null for a non-directory or on an
     * I/O error, and that case is logged as empty.
     */
    private static void logExtractedFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            Common.getInstance().showLog("No files found in: " + dir.getAbsolutePath());
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                Common.getInstance().showLog("Directory found: " + file.getAbsolutePath());
                logExtractedFiles(file); // recursive
            } else {
                Common.getInstance().showLog("Extracted file: " + file.getAbsolutePath());
            }
        }

    }

}
