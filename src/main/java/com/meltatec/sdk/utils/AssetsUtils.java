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
    /**
     * Reads the asset in a single read sized by available() and decodes it with the default
     * charset. A missing asset gives "".
     */
    public static String getAssetsData(Context context, String paramString)
    {
        
        try
        {
            InputStream open = context.getAssets().open(paramString);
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
    
    /**
     * Reads the raw resource as UTF-8 in chunks of 1024 chars until end of stream. Only the input
     * stream is closed in finally, and any failure returns "".
     */
    public static String getRawData(Context context, int id)
    {
        
        try
        {
            InputStream localInputStream = context.getResources().openRawResource(id);
            Writer localStringWriter = new StringWriter();
            char[] arrayOfChar = new char[1024];
            try
            {
                Reader localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream, "UTF-8"));
                while (true)
                {
                    int i;
                    if ((i = localBufferedReader.read(arrayOfChar)) == -1)
                    {
                        break;
                    }
                    localStringWriter.write(arrayOfChar, 0, i);
                }
            }
            finally
            {
                localInputStream.close();
            }
            return localStringWriter.toString();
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
