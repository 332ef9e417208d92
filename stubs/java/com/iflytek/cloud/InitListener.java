// Stand-in for the iFlytek speech cloud SDK's InitListener: told the result code (0 = ready) once a
// recognizer is set up.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
