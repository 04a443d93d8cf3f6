/*
 * Wraps a cloud speech recognizer for Mandarin dictation and passes the recognized text to one
 * registered XFResultListener. The constructor registers the app id, then creates and configures
 * the recognizer and a recognition dialog. start() either shows the dialog or listens directly,
 * depending on isShowDialog. Each JSON result fragment goes through printResult, which extracts
 * its words with parseIatResult, stores them under the fragment's sn and returns all fragments
 * joined so far. Fragments pile up in mIatResults until the next start() clears them, and
 * onDestroy() releases the recognizer.
 */
package com.braritia.seller.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.braritia.seller.MerchantApplication;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <p>Title:XFVoiceHelper </p>
 */
public class XFVoiceHelper {
    private SpeechRecognizer mIat;// 语音识别对象


    private RecognizerDialog mIatDialog;// 语音识别Dialog

    /**
     * The LinkedHashMap created in the constructor keeps fragments in arrival order, and a
     * repeated sn overwrites its earlier text in place.
     */
    private HashMap<String, String> mIatResults;// 用HashMap存储听写结果

    /**
     * Receives the joined text; while it is null, results are still parsed and stored but go
     * nowhere.
     */
    private XFResultListener mResultListener;

    /**
     * Starts true, so start() shows the dialog unless this value is changed.
     */
    private boolean isShowDialog = true;

    public XFVoiceHelper(Context context) {
        SpeechUtility.createUtility(context, "appid="
                + "YOUR_XF_APP_ID");
        // 初始化识别对象
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);

        // Clears any parameters set earlier before the individual ones below are applied.
        mIat.setParameter("params", null);

        mIat.setParameter("engine_type", "cloud");
        mIat.setParameter("result_type", "json");
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("vad_bos", "4000");
        // 设置语音后端点:后端点静音检测时间，单位ms
        mIat.setParameter("vad_eos", "1000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "0");
        // 设置音频保存格式，保存音频到指定路径
        mIat.setParameter("audio_format", "wav");
        // Recorded audio is written under the external storage root.
        mIat.setParameter("asr_audio_path", Environment
                .getExternalStorageDirectory() + "/msc/iat.wav");
        mIat.setParameter("asr_dwa", "0");
        // 初始化Dialog
        mIatDialog = new RecognizerDialog(context, mInitListener);
        mIatResults = new LinkedHashMap<String, String>();

    }

    public void start() {
        // Drops the previous session's fragments so the joined text starts empty.
        mIatResults.clear();
        if (isShowDialog) {
            mIatDialog.setListener(mRecognizerDialogListener);
            mIatDialog.show();
        } else {
            int ret = mIat.startListening(mRecognizerListener);
            // A non-zero return is the SDK error code, and it is only reported as a toast.
            if (ret != 0) {
                showTip("听写失败,错误码：" + ret);
            } else {
                showTip("请开始说话…");
            }
        }

    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != 0) {
                showTip("初始化失败，错误码：" + code);
            }
        }
    };

    private void showTip(final String str) {
        MerchantApplication.getInstance().toastMessage(str);
    }

    /**
     * Joins the first candidate word of each ws entry, so
     * {"ws":[{"cw":[{"w":"ab"}]},{"cw":[{"w":"c"}]}]} gives "abc". On malformed JSON the exception
     * is printed and the words collected before it are returned, possibly none.
     */
    public String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    // 听写监听器。
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {

            String result = printResult(results);
            // Forwards every fragment, each time with the full text collected so far, not only the
            // last one.
            if (mResultListener != null) {
                mResultListener.onResult(result);
            }

        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }
    };

    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            showTip("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            showTip("结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            String result = printResult(results);
            // Unlike the dialog listener, only the final fragment triggers the callback, though
            // every fragment is still stored by printResult.
            if (isLast) {
                if (mResultListener != null) {
                    mResultListener.onResult(result);
                }

            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            showTip("当前正在说话，音量大小：" + volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * Example: a fragment with sn 1 and text "ab", then one with sn 2 and text "c", makes the
     * second call return "abc". If the result string is not valid JSON, sn stays null and the text
     * is kept under the null key, which LinkedHashMap allows.
     */
    private String printResult(RecognizerResult results) {
        String text = parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuilder resultBuffer = new StringBuilder();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        return resultBuffer.toString();

    }

    /**
     * Cancels before destroying so that a session still in progress is stopped first.
     */
    public void onDestroy() {
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }

    }

    public void setXFResultListener(XFResultListener resultListener) {
        this.mResultListener = resultListener;
    }

    public interface XFResultListener {
        void onResult(String result);
    }
}
