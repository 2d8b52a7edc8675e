/*
 * Turns a content, file or document Uri into a file-system path by querying the provider's _data
 * column. getRealPathFromUri delegates to the document-aware resolver, which maps media and
 * downloads document ids to content URIs and passes them to getDataColumn. A null result means no
 * path was found.
 */
package com.meltatec.sdk.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class RealPathFromUriUtils
{
    /**
     * Returns the _data value of the first row, or null when the query yields no row or any
     * exception occurs. The cursor is closed in finally on every path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
    {
        
        Cursor cursor = null;
        String[] column = { "_data" };
        try
        {
            cursor = context.getContentResolver().query(uri, column, selection, selectionArgs, null);
            String filePath = null;
            if ((cursor != null) && (cursor.moveToFirst()))
            {
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
            }
            return filePath;
        }
        catch (Exception e)
        {
            
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    
    public static String getRealPathFromUri(Context context, Uri uri)
    {
        return getRealPathFromUriAboveApi19(context, uri);
    }
    
    /**
     * Media documents are looked up only in external images. Downloads documents go through the
     * public downloads URI (a document id that is not a number gives null), other document
     * authorities give null, content URIs are queried directly and file URIs return their path.
     */
    @SuppressLint({ "NewApi" })
    public static String getRealPathFromUriAboveApi19(Context context, Uri uri)
    {
        String filePath = null;
        if ((DocumentsContract.isDocumentUri(context, uri)))
        {
            String documentId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri))
            {
                // The part after the first colon is used as the row id, so "image:42" gives "42",
                // which is matched against _id among external images whatever the prefix says.
                String id = documentId.split(":")[1];
                String[] args = { id };
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", args);
            }
            else
            {
                if (isDownloadsDocument(uri))
                {
                    Uri contentUri;
                    try {
                        contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(documentId));
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    return getDataColumn(context, contentUri, null, null);
                }
            }
            return filePath;
        }
        else
        {
            if ("content".equalsIgnoreCase(uri.getScheme()))
            {
                return getDataColumn(context, uri, null, null);
            }
            // The file scheme check is case-sensitive, unlike the content check above.
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            return null;
        }
    }
    
    /**
     * Treats the Uri as a plain content Uri and queries _data directly, with no document-id
     * handling.
     */
    public static String getRealPathFromUriBelowAPI19(Context context, Uri uri)
    {
        return getDataColumn(context, uri, null, null);
    }
    
    /**
     * These authority checks match the system downloads and media document providers.
     */
    public static boolean isDownloadsDocument(Uri uri)
    {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
    
    public static boolean isMediaDocument(Uri uri)
    {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
