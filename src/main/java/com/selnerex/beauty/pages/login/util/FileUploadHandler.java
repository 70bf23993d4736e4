/*
 * Binds a Handler to a given Looper and keeps a reference to the FileUploader that created it.
 */
package com.selnerex.beauty.pages.login.util;

import android.os.Handler;
import android.os.Looper;

class FileUploadHandler extends Handler{

    final FileUploader uploader;

    FileUploadHandler(FileUploader uploader, Looper looper) {
        super(looper);
        this.uploader=uploader;
    }
}
