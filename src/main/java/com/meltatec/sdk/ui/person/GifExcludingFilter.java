package com.meltatec.sdk.ui.person;

import android.text.TextUtils;

import top.zibin.luban.CompressionPredicate;

public class GifExcludingFilter implements CompressionPredicate {
    @Override
    public boolean apply(String path) {
        // 返回 false 阻止 GIF 文件被自动压缩，返回 true 允许其他图片被压缩
        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
    }
}
