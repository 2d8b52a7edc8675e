/*
 * A boolean in its own preferences file gates the restore: once restored is true, later calls
 * return at once. Otherwise each zip entry is written under the app's data directory. The flag is
 * set only after the whole archive is unpacked, so an IOException part-way leaves it false and the
 * next call unpacks everything again, overwriting earlier files.
 */
package com.savegame;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Restores the saves shipped as asset "saves.zip" into the app's data directory, once per install.
 * With no such asset it does nothing.
 */
public class SavesRestoringPortable {
    private static final String ASSET = "saves.zip";

    public static void DoSmth(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saves_restoring", Context.MODE_PRIVATE);
        try {
            // Listing the asset root first means a build without the archive returns quietly
            // instead of failing in open.
            if (prefs.getBoolean("restored", false) || !Arrays.asList(context.getAssets().list("")).contains(ASSET)) {
                return;
            }
            File dataDir = new File(context.getApplicationInfo().dataDir);
            try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(ASSET))) {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = zip.getNextEntry()) != null) {
                    // Entry names are taken as paths relative to the data directory, so the
                    // archive's folder layout is kept.
                    File target = new File(dataDir, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    // Parent folders are made here because an archive may list a file without a
                    // separate entry for its folder.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        int n;
                        // read returns -1 at the end of the current entry, which ends this loop;
                        // getNextEntry then moves on to the next entry.
                        while ((n = zip.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
            prefs.edit().putBoolean("restored", true).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
