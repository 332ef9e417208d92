/*
 * Runs voice understanding through an iFlytek RecognizerDialog and hands the parsed answer to the
 * nearby-store screen. onCreate builds the dialog once with an init listener. Each press of the
 * start button clears the text box, reapplies fixed recognition parameters, attaches the result
 * listener and shows the dialog. The result callback moves to the UI thread and shows the raw
 * JSON, and parseJson extracts three strings that are sent to NearDianPingStore before this
 * activity finishes; if parsing yields null, the activity finishes with a toast instead. onResume
 * and onPause report page visits to FlowerCollector under TAG, and onDestroy cancels and releases
 * the dialog.
 */
package com.sydedex.chatuidemo.activity.voice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.near.NearDianPingStore;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语义理解示例。
 * <p>
 * 识别结果回调中采用runOnUiThread在主线程中处理结果并显示Toast
 */
public class UnderstanderDemo extends Activity implements View.OnClickListener {
    /**
     * Used both as the log tag and as the page name sent to FlowerCollector, so onPageStart and
     * onPageEnd report the same page.
     */
    private static String TAG = UnderstanderDemo.class.getSimpleName();
    private EditText mUnderstanderText;
    /**
     * A single toast reused by showTip, so a new tip replaces the text of the current toast rather
     * than queuing another one.
     */
    private Toast mToast;
    private RecognizerDialog mIatDialog;

    /**
     * 初始化监听。
     */
    private InitListener speechUnderstanderListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "speechUnderstanderListener init() code = " + code);
            // Zero means the SDK initialized; any other code is shown to the user, but mIatDialog
            // is still assigned and can be opened.
            if (code != 0) {
                showTip("初始化失败,错误码：" + code);
            }
        }
    };

    int ret = 0; // 函数调用返回值

    @SuppressLint("ShowToast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.understander1);
        // 初始化控件
        initLayout();
        // 初始化识别对象
        mIatDialog = new RecognizerDialog(this, speechUnderstanderListener);
        // Created without show(), which is why onCreate suppresses the ShowToast lint check;
        // showTip only swaps its text and shows it.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    }

    /**
     * 初始化按钮相关操作。
     */
    private void initLayout() {
        findViewById(R.id.text_understander).setOnClickListener(this);
        findViewById(R.id.start_understander).setOnClickListener(this);
        mUnderstanderText = ((EditText) findViewById(R.id.understander_text));
        findViewById(R.id.understander_stop).setOnClickListener(this);
        findViewById(R.id.understander_cancel).setOnClickListener(this);
        findViewById(R.id.image_understander_set).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 设置语义理解参数
            case R.id.image_understander_set:
                Intent intent = new Intent(this, UnderstanderSettings.class);
                startActivity(intent);
                break;
            // 开始语义理解
            case R.id.start_understander:
                // Parameters are set and the listener attached before show(), so every session
                // uses the settings from setParam and delivers its results to
                // recognizerDialogListener.
                mUnderstanderText.setText("");
                setParam();
                mIatDialog.setListener(recognizerDialogListener);
                mIatDialog.show();
                break;
            default:
                break;

        }
    }

    /**
     * RecognizerDialogListener：识别回调接口。
     */
    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

        @Override
        public void onResult(final RecognizerResult results, boolean isLast) {
            // Posted with runOnUiThread so that view updates, toasts and activity starts all
            // happen on the main thread, whatever thread delivers the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String text = results.getResultString();
                    if (!TextUtils.isEmpty(text)) {
                        mUnderstanderText.setText(text);
                        // Null here means the service returned a non-zero rc, or the JSON lacked
                        // one of the keys parseJson reads.
                        String responseResult[] = parseJson(text);
                        if (responseResult == null) {
                            finish();
                            Toast.makeText(UnderstanderDemo.this, "未识别.....", Toast.LENGTH_LONG).show();
                        } else {
                            showTip(java.util.Arrays.toString(responseResult));
                            Intent intent = new Intent(UnderstanderDemo.this, NearDianPingStore.class);
                            // The three-element array goes out under the extra "key": index 0 is
                            // the recognized text, 1 the answer text, 2 the service name.
                            intent.putExtra("key", responseResult);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        showTip("识别结果不正确。");
                    }
                }
            });
        }

        /**
         * 识别回调错误。
         */
        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

    };

    /**
     * Keeps a result only when rc is 0. For example
     * {"rc":0,"text":"a","service":"s","answer":{"text":"b"}} gives ["a","b","s"]. An rc of 4
     * gives null, and a missing text, answer or service key throws JSONException, which is also
     * turned into null.
     */
    private String[] parseJson(String semanticJson) {
        String responseResult[] = null;
        JSONObject semantic;
        try {
            semantic = new JSONObject(semanticJson);
            int rc = semantic.getInt("rc");
            if (rc == 0) {
                responseResult = new String[3];
                responseResult[0] = semantic.getString("text");
                JSONObject answer = semantic.getJSONObject("answer");
                responseResult[1] = answer.getString("text");
                responseResult[2] = semantic.getString("service");
            } else {
                responseResult = null;
            }

        } catch (JSONException e) {
            responseResult = null;
            e.printStackTrace();
        }
        return responseResult;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时释放连接
        mIatDialog.cancel();
        // cancel stops any session still running before destroy releases the dialog.
        mIatDialog.destroy();
    }

    private void showTip(final String str) {
        mToast.setText(str);
        mToast.show();
    }

    /**
     * 参数设置。
     */
    public void setParam() {
        // 设置语言
        mIatDialog.setParameter("language", "zh_cn");
        mIatDialog.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIatDialog.setParameter("vad_bos", "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIatDialog.setParameter("vad_eos", "1000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIatDialog.setParameter("asr_ptt", "1");
        // 设置音频保存路径
        mIatDialog.setParameter("asr_audio_path",
                Environment.getExternalStorageDirectory() + "/iflytek/wavaudio.pcm");
        // 设置语义理解固定版本为2.0
        mIatDialog.setParameter("nlp_version", "2.0");
        //设置返回结果格式
        mIatDialog.setParameter("result_type", "json");
        //设置设定场景参数
        mIatDialog.setParameter("params", "asr_sch=1");
    }

    /********************************** 集成统计start ****************************************/
    @Override
    protected void onResume() {
        //移动数据统计分析
        FlowerCollector.onResume(this);
        // Page timing starts only after the session is resumed; the matching onPageEnd in onPause
        // uses the same TAG.
        FlowerCollector.onPageStart(TAG);
        super.onResume();
    }

    @Override
    protected void onPause() {
        //移动数据统计分析
        FlowerCollector.onPageEnd(TAG);
        // The session pause comes after the page end, reversing the onResume order so that the
        // page lies inside the session.
        FlowerCollector.onPause(this);
        super.onPause();
    }
    /********************************** 集成统计end ****************************************/
}
