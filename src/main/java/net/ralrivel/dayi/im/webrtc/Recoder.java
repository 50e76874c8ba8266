/*
 * Records the microphone to a file through the shared voice engine while a background check
 * reports whether anything was captured. startRecord deletes any old file at the path, starts
 * WebrtcHelper.checkVoice on it, and sets up the engine if needed. It then listens, enables the
 * loudspeaker, records and starts playout on the local channel. stopRecord stops the channel and
 * shuts the engine down. Check results come in on localVoiceCheckHandler and are forwarded as
 * MakeCall's LOCAL_* codes to the handler passed to startRecord.
 */
package net.ralrivel.dayi.im.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 1.语音录制
 * 2.检查语音
 */
public class Recoder {

    private Context context;
    private Handler voiceHandler;

    public Recoder(Context context) {
        this.context = context;
    }

    /**
     * 语音录制
     *
     * @param audioParthAndName 录音文件路径
     * @return -1:error 0:ok
     */
    public int startRecord(String audioParthAndName, Handler voiceCheckHandler) {
        voiceHandler = voiceCheckHandler;
        //删除文件
        File localFile = new File(audioParthAndName);
        // Deleting first makes the checker's reads measure this recording rather than a leftover
        // file.
        if (localFile.exists()) {
            localFile.delete();
        }
        //语音检查 异步
        WebrtcHelper.checkVoice(audioParthAndName, localVoiceCheckHandler); //callback --> localVoiceCheckHandler
        //初始化VoEengine
        if (!WebrtcHelper.isSetupVOE()) {
            WebrtcHelper.initWebrtc(context);
        }
        //录制语音
        if (WebrtcHelper.getLocalChannel() != -1) {
            //设置端口
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_SetLocalReceiver(
                    WebrtcHelper.getLocalChannel(), 1234) != 0) {
            }
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_StartListen(
                    WebrtcHelper.getLocalChannel()) != 0) {
                return -1;
            }
            //设置扬声器
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_SetLoudspeakerStatus(true) != 0) {
                return -1;
            }
            //录音
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_StartRecordingMicrophone(
                    audioParthAndName, true) != 0) {
                return -1;
            }
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_StartPlayout(
                    WebrtcHelper.getLocalChannel()) != 0) {
                return -1;
            }
        }
        return 0;
    }

    public int stopRecord() {
        // Returns -1 when the engine is null, for example after an earlier shutdownVoE.
        if (WebrtcHelper.getViEAndroidJavaAPI() != null) {
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_StopListen(
                    WebrtcHelper.getLocalChannel()) != 0) {
                return -1;
            }
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_StopSend(
                    WebrtcHelper.getLocalChannel()) != 0) {
                return -1;
            }
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_StopPlayout(
                    WebrtcHelper.getLocalChannel()) != 0) {
                return -1;
            }
            WebrtcHelper.shutdownVoE();
            return 0;
        }
        return -1;
    }

    public Handler localVoiceCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 检测结果
                    if (voiceHandler != null) {
                        if (msg.arg1 == 0) {
                            voiceHandler.sendEmptyMessage(MakeCall.LOCAL_SILENT);
                        } else {
                            voiceHandler.sendEmptyMessage(MakeCall.LOCAL_HASVOICE);
                        }
                    }
                    break;
                case 3: // 读取录音文件异常
                    // Unlike MakeCall, only the error code is forwarded; the error text in msg.obj
                    // is dropped.
                    if (voiceHandler != null) {
                        voiceHandler.sendEmptyMessage(MakeCall.LOCAL_ERROR);
                    }
                    break;
            }
        }
    };

}
