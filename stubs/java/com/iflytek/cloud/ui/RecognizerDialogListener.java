// Stand-in for the iFlytek speech cloud SDK's RecognizerDialogListener: told the recognizer dialog's result or error.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
