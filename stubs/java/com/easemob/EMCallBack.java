// Stand-in for the chat SDK's (com.easemob) EMCallBack: how a call answers success, progress or failure.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onProgress(int progress, String status);

    void onError(int code, String message);
}
