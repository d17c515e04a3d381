/*
 * Answers only queries: insert gives null and delete and update report 0 rows, so nothing is ever
 * stored, removed or edited, unlike the system MediaProvider, which carries out all three.
 */
package com.player.nanjing.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Android's media store (the system MediaProvider): not the real provider. Under
 * Robolectric no media provider exists, so the start command and the tests register this one under
 * the authority "media" (MediaStore.AUTHORITY):
 *   MediaStoreProvider.setRoot(dir);
 *   Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
 * Every video query walks the folder given to setRoot afresh and returns one row per video file,
 * known by its extension (a file renamed without it drops out; a deleted file is gone next time).
 * Dates are seconds from lastModified, datetaken is null; duration/width/height are read from the
 * 'moov' box of MP4-family files (0 for other formats). Selection and sort order are ignored.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String[] ALL_COLUMNS = {"_id", "_data", "title", "_display_name", "mime_type",
            "_size", "date_added", "date_modified", "datetaken", "duration", "width", "height",
            "bucket_id", "bucket_display_name"};
    private static final Map<String, String> MIME = new HashMap<>();

    static {
        MIME.put("mp4", "video/mp4");
        MIME.put("mkv", "video/x-matroska");
        MIME.put("avi", "video/avi");
        MIME.put("3gp", "video/3gpp");
        MIME.put("mov", "video/quicktime");
        MIME.put("flv", "video/x-flv");
        MIME.put("wmv", "video/x-ms-wmv");
        MIME.put("webm", "video/webm");
        MIME.put("ts", "video/mp2ts");
        MIME.put("m4v", "video/x-m4v");
    }

    private static volatile File sRoot;

    public static void setRoot(File folder) {
        sRoot = folder;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : ALL_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        // Any path containing /video/, a single-item URI included, gets every video row here,
        // whereas the system provider returns only the item that URI names.
        if (sRoot == null || !uri.getPath().contains("/video/")) {
            return cursor;
        }
        List<File> files = new ArrayList<>();
        walk(sRoot, files);
        // Ids restart at 1 on every query and follow the sorted walk order, so adding or removing
        // a file can shift other files' ids; the system provider keeps a row's id fixed.
        long id = 0;
        for (File f : files) {
            id++;
            String name = f.getName();
            long[] info = name.matches("(?i).*\\.(mp4|m4v|mov|3gp)$") ? readMp4(f) : new long[3];
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case "_id": row[i] = id; break;
                    case "_data": row[i] = f.getAbsolutePath(); break;
                    case "title": row[i] = name.substring(0, name.lastIndexOf('.')); break;
                    case "_display_name": row[i] = name; break;
                    case "mime_type": row[i] = mimeOf(name); break;
                    case "_size": row[i] = f.length(); break;
                    case "date_added":
                    case "date_modified": row[i] = f.lastModified() / 1000; break;
                    case "duration": row[i] = info[0]; break;
                    case "width": row[i] = info[1]; break;
                    case "height": row[i] = info[2]; break;
                    case "bucket_id": row[i] = f.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode(); break;
                    case "bucket_display_name": row[i] = f.getParentFile().getName(); break;
                    // A column that the system provider does not know makes its query throw; in
                    // this stub it only yields null.
                    default: row[i] = null; // datetaken and unknown columns
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void walk(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File f : children) {
            if (f.isDirectory()) {
                walk(f, out);
            } else if (mimeOf(f.getName()) != null) {
                out.add(f);
            }
        }
    }

    private static String mimeOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : MIME.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /** {duration ms, width, height} from moov/mvhd and the first trak/tkhd with a size; zeros if absent. */
    static long[] readMp4(File file) {
        long[] r = new long[3];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long pos = 0;
            long len = in.length();
            while (pos + 8 <= len) {
                in.seek(pos);
                long size = in.readInt() & 0xffffffffL;
                int type = in.readInt();
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = len - pos;
                }
                if (size < header) {
                    break;
                }
                if (type == 0x6d6f6f76) { // moov
                    byte[] moov = new byte[(int) Math.min(size - header, 64 << 20)];
                    in.readFully(moov);
                    walkBoxes(ByteBuffer.wrap(moov), 0, moov.length, r);
                    break;
                }
                pos += size;
            }
        } catch (IOException | RuntimeException e) {
            // unreadable or truncated: keep what was found
        }
        return r;
    }

    private static void walkBoxes(ByteBuffer b, int pos, int end, long[] r) {
        while (pos + 8 <= end) {
            long size = b.getInt(pos) & 0xffffffffL;
            int type = b.getInt(pos + 4);
            int p = pos + 8;
            if (size == 1) {
                size = b.getLong(pos + 8);
                p += 8;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < p - pos || pos + size > end) {
                return;
            }
            if (type == 0x7472616b) { // trak
                walkBoxes(b, p, (int) (pos + size), r);
            } else if (type == 0x6d766864) { // mvhd: version, flags, times, timescale, duration
                boolean v1 = b.get(p) == 1;
                long scale = b.getInt(p + (v1 ? 20 : 12)) & 0xffffffffL;
                long duration = v1 ? b.getLong(p + 24) : b.getInt(p + 16) & 0xffffffffL;
                r[0] = scale > 0 ? duration * 1000 / scale : 0;
            } else if (type == 0x746b6864 && r[1] == 0) { // tkhd: width/height 16.16 after the matrix
                int q = p + (b.get(p) == 1 ? 36 : 24) + 52;
                r[1] = b.getInt(q) >>> 16;
                r[2] = b.getInt(q + 4) >>> 16;
            }
            pos += (int) size;
        }
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPath() != null && uri.getPath().contains("/video/") ? "vnd.android.cursor.dir/video" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
