/*
 * Resolves, creates and opens files in the app's own folder on external storage, which is the
 * storage root plus /Android/data/<package>/files/. Every method first checks that the storage
 * state is "mounted" and returns null otherwise. Writing always starts from an empty file: an
 * existing file of that name is deleted and recreated through createFile, which marks it for
 * deletion when the VM exits. Reading goes through getFile and returns null when the file is
 * absent.
 */
package com.k11.app.utility;

import android.os.Environment;

import com.k11.app.ProspectApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ExternalStorage {
    private static final String appFilesPath;

    static {
        // Runs when the class is first used, so the application instance must already exist by
        // then.
        appFilesPath = "/Android/data/" + ProspectApplication.getInstance().getPackageName() + "/files/";
    }

    public static File createTempFile(final String s) {
        File file = null;
        final String externalStorageState = Environment.getExternalStorageState();
        if ("mounted".equals(externalStorageState)) {
            file = new File(getBaseDir(), s);
            final File dir = new File(getBaseDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                if (file.exists()) {
                    // If this delete fails, the check below is false and the existing file at that
                    // path is returned as is.
                    file.delete();
                }
                if (!file.exists()) {
                    // The result gets a generated name in the folder, not the name passed in. For
                    // "photo.jpg" the prefix is "photo" and the suffix ".jpg". The name must
                    // contain a dot, and File.createTempFile needs a prefix of at least three
                    // characters.
                    file = File.createTempFile(s.substring(0, s.indexOf(".")), s.substring(s.indexOf("."), s.length()), dir);
                }
            }
            catch (IOException ex) {
                Logger.logException(ex);
            }
        }
        return file;
    }

    private static String getBaseDir() {
        return Environment.getExternalStorageDirectory() + ExternalStorage.appFilesPath;
    }

    public static FileOutputStream openOutputStream(final String s) {
        FileOutputStream fileOutputStream = null;
        final String externalStorageState = Environment.getExternalStorageState();
        if ("mounted".equals(externalStorageState)) {
            final File file = new File(getBaseDir(), s);
            final File dir = new File(getBaseDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                if (file.exists()) {
                    file.delete();
                }
                // createFile checks the state again and creates an empty file. If the delete above
                // failed, the old file is opened instead and FileOutputStream truncates it.
                final File target = !file.exists() ? createFile(s) : file;
                fileOutputStream = new FileOutputStream(target);
            }
            catch (IOException ex) {
                Logger.logException(ex);
            }
        }
        return fileOutputStream;
    }

    public static FileInputStream openInputStream(final String s) {
        FileInputStream fileInputStream = null;
        final File file = getFile(s);
        if (file != null) {
            try {
                if (file.exists()) {
                    return new FileInputStream(file);
                }
            }
            catch (IOException ex) {
                Logger.logException(ex);
                return fileInputStream;
            }
        }
        return null;
    }

    public static File getFile(final String child) {
        File file = null;
        final String externalStorageState = Environment.getExternalStorageState();
        if (child != null && child.length() > 0 && "mounted".equals(externalStorageState)) {
            file = new File(getBaseDir(), child);
        }
        return file;
    }

    private static File createFile(final String s) {
        File file = null;
        final String externalStorageState = Environment.getExternalStorageState();
        if ("mounted".equals(externalStorageState)) {
            file = new File(getBaseDir(), s);
            final File dir = new File(getBaseDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                if (file.exists()) {
                    file.delete();
                }
                if (!file.exists()) {
                    file.createNewFile();
                    file.deleteOnExit();
                }
            }
            catch (IOException ex) {
                Logger.logException(ex);
            }
        }
        return file;
    }
}
