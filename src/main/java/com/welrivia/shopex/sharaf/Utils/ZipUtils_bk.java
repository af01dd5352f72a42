/*
 * Downloads a splash ZIP and extracts it straight into splash_assets under the app's files dir,
 * with no country subfolder and no saved metadata. After extraction it lists the files dir,
 * searches it for an assets folder and logs that folder's contents recursively. The class also
 * holds helpers that empty a folder and that log whether four fixed asset paths exist. Those
 * helpers use the hyphenated "splash-assets" name, while extraction writes to "splash_assets".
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

public class ZipUtils_bk {

    /**
     * Blocks on network and disk and follows ZipUtils' order of download, unzip and delete, but
     * records no preferences.
     */
    public static void downloadAndExtractZip(Context context, String zipUrl) throws IOException {
        File baseDir = context.getFilesDir();
        File splashAssetsDir = new File(baseDir, "splash_assets");

        if (!splashAssetsDir.exists()) {
            splashAssetsDir.mkdirs();
        }

        File zipFile = new File(splashAssetsDir, "splash_package.zip");

        // ✅ Download ZIP file
        downloadFile(zipUrl, zipFile);

        Common.getInstance().showLog("ZIP downloaded to: " + zipFile.getAbsolutePath());

        // ✅ Unzip the ZIP
        unzip(zipFile, splashAssetsDir);

        zipFile.delete(); // Optional: delete zip after extraction

        // Logs only the top-level entries of the files dir.
        File[] files = baseDir.listFiles();
        if (files != null) {
            for (File f : files) {
                Common.getInstance().showLog("Found extracted: " + f.getAbsolutePath());
            }
        } else {
            Common.getInstance().showLog("No files found in base directory after extraction.");
        }



// 🔁 Traverse the directory for the 'splash-assets' folder
        File extractedDir = null;
        // Takes the first directory, in listing order, named splash_assets ignoring case, or else
        // the first directory that holds a "splash-assets" child. Extraction created splash_assets
        // in this same folder, so the first branch finds it unless the listing reaches such a
        // child first; listFiles order is unspecified.
        for (File item : baseDir.listFiles()) {
            if (item.isDirectory() && item.getName().equalsIgnoreCase("splash_assets")) {
                extractedDir = item;  // ✅ we found if extracted directly
                break;
            }

            // Optionally search nested directories
            if (item.isDirectory()) {
                File nested = new File(item, "splash-assets");
                if (nested.exists()) {
                    extractedDir = nested;
                    break;
                }
            }
        }

// ✅ Final check
        if (extractedDir != null && extractedDir.exists()) {
            logExtractedFiles(extractedDir);
        } else {
            Common.getInstance().showLog("splash-assets directory not found after extraction.");
        }
    }

    /**
     * Same as ZipUtils.downloadFile: 15 s connect and 20 s read limits, and any non-200 status
     * throws before the output file is opened.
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

    /**
     * Sets no timeouts and checks no status. HttpURLConnection.getInputStream throws for 4xx and
     * 5xx responses, and the try header opens the input before the output, so no file is created
     * then.
     */
    private static void downloadFile_(String urlString, File outputFile) throws IOException {

        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.connect();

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

    /**
     * Same extraction as ZipUtils.unzip: entries whose canonical path leaves destDir, such as
     * "../a", are skipped.
     */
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
                    newFile.getParentFile().mkdirs();

                    try (FileOutputStream out = new FileOutputStream(newFile)) {
                        byte[] buffer = new byte[4096];
                        int len;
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
     * Deletes everything below directory but keeps the directory itself. Subfolders are emptied
     * first because File.delete fails on a non-empty folder, and a failed delete is ignored.
     */
    private static void clearDirectory(File directory) {
        if (directory.exists()) {
            for (File file : directory.listFiles()) {
                if (file.isDirectory()) {
                    clearDirectory(file);
                }
                file.delete();
            }
        }
    }

    /**
     * Logs files depth-first; a null or empty listing is logged as "No files found".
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

    /**
     * Only logs whether each fixed path exists under the files dir; it changes nothing and returns
     * nothing.
     */
    private static void verifyExpectedFiles(Context context) {
        File baseDir = context.getFilesDir();
        String[] expectedFiles = new String[] {
                "splash-assets/mobile/splash_mobile.png",
                "splash-assets/tablet/splash_tablet_portrait.png",
                "splash-assets/tablet/splash_tablet_landscape.png",
                "splash-assets/metadata.json"
        };

        for (String filePath : expectedFiles) {
            File f = new File(baseDir, filePath);
            if (f.exists()) {
                Common.getInstance().showLog("File exists: " + f.getAbsolutePath());
            } else {
                Common.getInstance().showLog("Missing file: " + f.getAbsolutePath());
            }
        }
    }

}
