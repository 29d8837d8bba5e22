// Stand-in for the Qiniu SDK (com.qiniu.android.storage.UploadOptions): per-upload options. The app always
// passes null (the SDK defaults), so this stand-in has none.
package com.qiniu.android.storage;

public final class UploadOptions {
}
