package com.app.bharat.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked Uri into the path of a local file.
 */
public class FileUtils {

    /**
     * Resolves file:// Uris, document Uris of local storage, downloads and media, and content://
     * Uris that carry a _data column. Returns null when no local file can be named.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null)
            return null;
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        if (!"content".equalsIgnoreCase(uri.getScheme()))
            return null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // The limit of 2 keeps any later ':' in the path: "primary:DCIM/a:b.jpg" gives
            // "primary" and "DCIM/a:b.jpg".
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume has a known root.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1)
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    return null;
                case "com.android.providers.downloads.documents":
                    // A "raw:" download id already holds the file path after the prefix.
                    if ("raw".equals(split[0]) && split.length > 1)
                        return split[1];
                    try {
                        // Any other download id must be a number; a non-numeric id names no file
                        // here.
                        return getDataColumn(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[0])), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    Uri media;
                    if ("image".equals(split[0]))
                        media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    else if ("video".equals(split[0]))
                        media = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    else if ("audio".equals(split[0]))
                        media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    else
                        return null;
                    // The part after ':' is the media row's _id, e.g. "image:42" looks up _id 42
                    // among external images.
                    return getDataColumn(context, media, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
                default:
                    return null;
            }
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        // try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0)
                    return cursor.getString(index);
            }
        } catch (Exception e) {
            // A provider without a _data column names no local file.
        }
        return null;
    }

    /**
     * True for a path on this device, false for an http or https address.
     */
    public static boolean isLocal(String path) {
        // Only these two prefixes are checked, case-sensitively; null counts as not local.
        return path != null && !path.startsWith("http://") && !path.startsWith("https://");
    }
}
