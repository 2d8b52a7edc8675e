/*
 * Static helpers that read device, locale, memory, display, network and package facts, plus small
 * string conversions: AES decryption, MD5 hex, JSON checks and map-to-pair conversions. The
 * methods do not share state. The only chaining is getMacAddress, which picks one of three MAC
 * readers by API level. Several methods catch their exceptions and return a fallback such as "",
 * null or the placeholder MAC 02:00:00:00:00:00 instead of throwing.
 */
package com.meltatec.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import sdk.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class AppUtils
{
    /**
     * Array order follows the HashMap's iteration order, which is unspecified. An empty map gives
     * an empty array, and a null map throws NullPointerException at size().
     */
    public static Pair<String, String>[] convertMapToPair(HashMap<String, String> map)
    {
        
        Pair<String, String>[] pairs = new Pair[map.size()];
        int i = 0;
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String, String> entry = iterator.next();
            pairs[i] = Pair.create(entry.getKey(), entry.getValue());
            i++;
        }
        return pairs;
    }
    
    /**
     * key is the AES key and cipherText is Base64 ciphertext. The key bytes must number 16, 24 or
     * 32, or init throws. Any failure returns "".
     */
    public static String decrypt(String key, String cipherText)
    {
        
        try
        {
            // Both the ciphertext string here and the key below are turned into bytes with the
            // platform default charset.
            byte[] decode = Base64.decode(cipherText.getBytes(), Base64.DEFAULT);
            // ECB mode takes no IV, so the key alone is enough to initialise the cipher.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
            return new String(cipher.doFinal(decode), "UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * A null or empty versionName and a failed package lookup both yield "".
     */
    public static String getAppVersionName(Context context)
    {
        
        String str = "";
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            str = packageInfo.versionName;
            if ((str != null) && (str.length() > 0))
            {
                return str;
            }
            return "";
        }
        catch (Exception e)
        {
            Log.e("VersionInfo", "Exception", e);
        }
        return str;
    }
    
    public static String getAvailMemory(Context context)
    {
        
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is in bytes; formatFileSize turns it into a short localized size string.
        return Formatter.formatFileSize(context, memoryInfo.availMem);
    }
    
    public static String getBoard()
    {
        return Build.BOARD;
    }
    
    public static String getCurrentTimeZone()
    {
        
        return TimeZone.getDefault().getID();
    }
    
    /**
     * Codes: Chinese outside TW and HK gives 1, Chinese in TW or HK gives 2, Japanese 3, Korean 4,
     * anything else 0. For example, zh-CN gives 1, zh-HK gives 2 and en-US gives 0.
     */
    public static int getLanguageId(Context context) {
        String language = "";
        String country = "";
        // Below API 24 the single configuration locale is read; from API 24 on, the first entry of
        // the locale list is used.
        if (Build.VERSION.SDK_INT < 24)
        {
            language = context.getResources().getConfiguration().locale.getLanguage();
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        else
        {
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
            country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        if (language.equals("zh"))
        {
            if (!country.equals("TW") && !country.equals("HK"))
            {
                return 1;
            }
            return 2;
        }
        else
        {
            if (language.equals("ja"))
            {
                return 3;
            }
            if (language.equals("ko"))
            {
                return 4;
            }
            return 0;
        }
    }
    
    /**
     * Uses the same locale lookup as getLanguageId, joined as language-country: en and US give
     * "en-US", and an empty country gives "en-".
     */
    public static String getLocal(Context context)
    {
        String language = "";
        String country = "";
        if (Build.VERSION.SDK_INT < 24)
        {
            language = context.getResources().getConfiguration().locale.getLanguage();
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        else
        {
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
            country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        String str = language + "-" + country;
        Logger.info("languate :" + str);
        return str;
    }
    
    /**
     * Picks a reader by API level: below 23 it uses WifiInfo, at exactly 23 the sysfs file, and
     * from 24 on the wlan0 network interface.
     */
    public static String getMacAddress(Context context)
    {
        
        if (Build.VERSION.SDK_INT < 23) {
            return getMacDefault(context);
        }
        if ((Build.VERSION.SDK_INT < 24) && (Build.VERSION.SDK_INT >= 23)) {
            return getMacFromFile();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return getMacFromHardware();
        }
        return "02:00:00:00:00:00";
    }
    
    /**
     * Returns the placeholder when the context or WifiManager is missing, but null when connection
     * info cannot be obtained. A non-empty address is upper-cased.
     */
    public static String getMacDefault(Context context)
    {
        
        String str = null;
        if (context == null) {
            return "02:00:00:00:00:00";
        }
        
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "02:00:00:00:00:00";
        }
        
        WifiInfo wifiInfo = null;
        try
        {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        catch (Exception e)
        {
            if (wifiInfo == null) {
                return null;
            }
        }
        if (wifiInfo == null) {
            return null;
        }
        str = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(str)) {
            str = str.toUpperCase(Locale.ENGLISH);
        }
        return str;
    }
    
    /**
     * Returns the first line of the wlan0 sysfs address file. On an IOException the placeholder is
     * kept, and an empty file gives null from readLine.
     */
    public static String getMacFromFile()
    {
        
        String str = "02:00:00:00:00:00";
        try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            str = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }
    
    /**
     * Only the interface named wlan0, in any case, is formatted. Without such an interface the
     * placeholder is returned; a null hardware address gives "".
     */
    public static String getMacFromHardware()
    {
        
        try
        {
            Iterator<NetworkInterface> iterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (iterator.hasNext())
            {
                NetworkInterface networkInterface = iterator.next();
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                int i = address.length;
                for (int j = 0; j < i; j++)
                {
                    // Each byte becomes two upper-case hex digits and a colon. For example, bytes
                    // 0x0A and 0xFF give "0A:FF:" before the trailing colon is removed below.
                    builder.append(String.format("%02X:", address[j]));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
    
    /**
     * Resolves this package's launcher activity and returns its class name, or null without one.
     */
    public static String getMainActivityName(Context context)
    {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        
        // When several launcher entries match, only the first is used.
        ResolveInfo resolveInfo = queryIntentActivities.isEmpty() ? null : queryIntentActivities.get(0);
        if (resolveInfo != null)
        {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            return activityInfo.name;
        }
        return null;
    }
    
    public static String getManufacturer()
    {
        return Build.MANUFACTURER;
    }
    
    public static String getModel()
    {
        String str = Build.MODEL;
        if (str != null) {
            // The regex removes every whitespace character, not only the ends, so "A B 12" becomes
            // "AB12".
            str = str.trim().replaceAll("\\s*", "");
        } else {
            str = "";
        }
        return str;
    }
    
    /**
     * getRealMetrics covers the whole display, including system bar areas, and the result is
     * formatted as width x height, e.g. "1080x2400". Without a WindowManager it returns "".
     */
    public static String getRealScreenRelatedInformation(Context context)
    {
        
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            return width + "x" + height;
        }
        return "";
    }
    
    public static void getSignature(Context context)
    {
        
        try
        {
            context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].hashCode();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static String getSystemVersion()
    {
        return Build.VERSION.RELEASE;
    }
    
    /**
     * The first line of /proc/meminfo holds the total in kB as its second whitespace-separated
     * field, so "MemTotal: 3800000 kB" gives 3800000 * 1024 bytes. An IOException leaves the total
     * at 0, and that is what gets formatted.
     */
    public static String getTotalMemory(Context context)
    {
        
        long totalBytes = 0L;
        try
        {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            totalBytes = Long.parseLong(reader.readLine().split("\\s+")[1]) * 1024L;
            reader.close();
        }
        catch (IOException e)
        {
        }
        return Formatter.formatFileSize(context, totalBytes);
    }
    
    /**
     * Valid means Gson parses the text into an Object without a JsonSyntaxException.
     */
    public static final boolean isJSONValid(String json)
    {
        
        try
        {
            new Gson().fromJson(json, Object.class);
            return true;
        }
        catch (JsonSyntaxException e) {}
        return false;
    }
    
    /**
     * Values are read with getString, so numbers and nested objects become their string form.
     * Entries with an empty key or value are dropped, and an exception stops the loop but keeps
     * the entries gathered so far.
     */
    public static HashMap<String, String> jsonToMap(JSONObject json)
    {
        
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try
        {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                String value = json.getString(key);
                if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
                    hashMap.put(key, value);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return hashMap;
    }
    
    /**
     * Encodes the MD5 digest as lower-case hex with zero padding, 32 characters in all; for
     * example, byte 0x0A becomes "0a". The text's bytes come from the platform default charset.
     */
    public static String md5(String text)
    {
        
        try
        {
            byte[] byteArray = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder builder = new StringBuilder();
            int i = byteArray.length;
            // The loop has no condition of its own and ends by returning once every digest byte is
            // appended.
            for (int j = 0;; j++)
            {
                if (j >= i) {
                    return builder.toString();
                }
                byte b = byteArray[j];
                String str = Integer.toHexString(b & 0xFF);
                if (str.length() < 2) {
                    builder.append(0);
                }
                builder.append(str);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }
}
