package com.meltatec.sdk.ui.person;

import android.text.TextUtils;

import k.a.a.b_2;

public class NonGifFilter implements b_2 {
    @Override
    public boolean a(String imagePath) {
        // Accepts non-empty paths, rejecting any that end in .gif regardless of case.
        return !TextUtils.isEmpty(imagePath) && !imagePath.toLowerCase().endsWith(".gif");
    }

}
