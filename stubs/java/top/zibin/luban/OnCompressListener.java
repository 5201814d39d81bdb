// Stand-in for Luban (top.zibin.luban.OnCompressListener): told of the start and of each compressed file.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
