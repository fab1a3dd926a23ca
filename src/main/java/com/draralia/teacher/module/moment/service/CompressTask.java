/*
 * Compresses one large image with Luban on a worker thread before an S3 upload.
 * UploadTokenCallback runs it through ThreadUtils, and the CompressListener it installs continues
 * with uploadToS3. Output goes to AppPaths.imagesCompressDir, which is created on first use.
 */
package com.draralia.teacher.module.moment.service;

import android.text.TextUtils;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.model.UploadPhotoRsp;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

class CompressTask implements Runnable
{
    final UploadTokenCallback tokenCallback;
    final File file;
    final UploadPhotoRsp rsp;

    CompressTask(UploadTokenCallback tokenCallback, File file, UploadPhotoRsp rsp)
    {
        this.tokenCallback = tokenCallback;
        this.file = file;
        this.rsp = rsp;
    }

    @Override
    public void run()
    {
        File dir = new File(AppPaths.imagesCompressDir);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        Luban.Builder builder = Luban.with(tokenCallback.service.getApplicationContext());
        builder.load(file);
        // Luban leaves files below 100 KB uncompressed.
        builder.ignoreBy(100);
        builder.setTargetDir(AppPaths.imagesCompressDir);
        builder.filter(new CompressionPredicate()
        {
            @Override
            public boolean apply(String path)
            {
                // Returning false excludes empty paths and any .gif, in any letter case, from
                // compression.
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        });
        builder.setCompressListener(new CompressListener(CompressTask.this));
        builder.launch();
    }
}
