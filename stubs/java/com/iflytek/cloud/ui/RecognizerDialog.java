// Stand-in for the iFlytek speech cloud SDK's RecognizerDialog. There is no speech cloud: the dialog lets
// the user type the words it would have heard, and hands them to the listener as the cloud's semantic
// result: {"rc":0,"text":WORDS,"service":"restaurant","answer":{"text":WORDS}}.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RecognizerDialog extends Dialog {
    /** The cloud's error code for a session in which nothing was said. */
    public static final int ERROR_NO_SPEECH = 10118;

    private final Map<String, String> parameters = new HashMap<String, String>();
    private final EditText words;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, final InitListener initListener) {
        super(context);
        setTitle("请说话");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        words = new EditText(context);
        words.setHint("输入要说的话");
        layout.addView(words);
        Button done = new Button(context);
        done.setText("说完了");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSpeaking();
            }
        });
        layout.addView(done);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        layout.addView(cancel);
        setContentView(layout);
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always reports 0, whereas the SDK can report a failure code.
                    initListener.onInit(0);
                }
            });
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Values are kept but change nothing, unlike the SDK, where they set language, result format
     * and the like.
     */
    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    @Override
    public void show() {
        words.setText("");
        super.show();
    }

    private void finishSpeaking() {
        String text = words.getText().toString().trim();
        dismiss();
        if (listener == null) {
            return;
        }
        if (text.length() == 0) {
            listener.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦."));
            return;
        }
        try {
            JSONObject answer = new JSONObject().put("text", text);
            // The service is always restaurant, whatever the words.
            JSONObject result = new JSONObject().put("rc", 0).put("text", text).put("service", "restaurant")
                    .put("answer", answer);
            // There is only one, final result; the SDK may first deliver partial results with
            // isLast false.
            listener.onResult(new RecognizerResult(result.toString()), true);
        } catch (JSONException e) {
            listener.onError(new SpeechError(-1, e.toString()));
        }
    }

    public void destroy() {
        dismiss();
        listener = null;
    }
}
