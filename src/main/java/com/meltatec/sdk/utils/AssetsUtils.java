/*
 * Reads bundled asset files and raw resources into strings and returns "" on failure.
 * getRawDataEncrypt builds on getRawData and AppUtils.isJSONValid: content that parses as JSON
 * passes through, and anything else is sent to ResponseDecoder.
 */
package com.meltatec.sdk.utils;

import android.content.Context;

import app.network.ResponseDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class AssetsUtils
{
    public static String getAssetsData(Context context, String fileName)
    {
        
        try
        {
            InputStream open = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled with one read call. The bytes are
            // decoded with the platform default charset.
            byte[] bytes = new byte[open.available()];
            open.read(bytes);
            open.close();
            return new String(bytes);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return "";
        }
    }
    
    public static String getRawData(Context context, int id)
    {
        
        try
        {
            // The stream is closed in finally even when reading fails. The content is copied in
            // 1024-character chunks decoded as UTF-8, and read returns -1 at the end.
            InputStream inputStream = context.getResources().openRawResource(id);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try
            {
                Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                while (true)
                {
                    int i;
                    if ((i = reader.read(buffer)) == -1)
                    {
                        break;
                    }
                    writer.write(buffer, 0, i);
                }
            }
            finally
            {
                inputStream.close();
            }
            return writer.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Content that parses as JSON is returned unchanged; anything else is decoded by ResponseDecoder.
     */
    public static String getRawDataEncrypt(Context context, int id)
    {
        
        String rawData = getRawData(context, id);
        if (AppUtils.isJSONValid(rawData)) {
            return rawData;
        }
        return ResponseDecoder.decode(rawData);
    }
}
