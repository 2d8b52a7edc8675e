/*
 * Lets Luban compress an image path only if the path is non-empty and does not end in ".gif", in
 * any letter case.
 */
package com.meltatec.sdk.ui.person;

import android.text.TextUtils;

import top.zibin.luban.CompressionPredicate;

public class NonGifFilter implements CompressionPredicate {
    @Override
    public boolean apply(String imagePath) {
        return !TextUtils.isEmpty(imagePath) && !imagePath.toLowerCase().endsWith(".gif");
    }

}
