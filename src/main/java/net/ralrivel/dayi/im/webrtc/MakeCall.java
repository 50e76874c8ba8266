/*
 * Runs a two-way voice call over the shared WebRTC voice engine held by WebrtcHelper and relays
 * voice-check results to a caller's Handler. startCall sets up the engine if needed, prepares
 * per-call PCM file paths under external storage, and then listens, plays and sends on the local
 * channel. stopCall stops those, tears the engine down and converts both PCM paths to WAV on a
 * background thread. The isStart flag turns a repeated start or stop into a no-op returning 0. The
 * two public Handlers turn check results (what 0 with arg1, or what 3 with an error object) into
 * the constants below and forward them to the handler given to startCall.
 */
package net.ralrivel.dayi.im.webrtc;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.UUID;

/**
 * 语音通话
 */
public class MakeCall {

    private Context context;
    private String localPcmPath;
    private String remotePcmPath;

    /**
     * Codes sent to the caller's handler: LOCAL_* come from localVoiceCheckHandler and REMOTE_*
     * from remoteVoiceCheckHandler.
     */
    public static final int REMOTE_HASVOICE = 0;
    public static final int REMOTE_SILENT = 1;
    public static final int LOCAL_HASVOICE = 2;
    public static final int LOCAL_SILENT = 3;
    public static final int LOCAL_ERROR = 4;
    public static final int REMOTE_ERROR = 5;

    private Handler voiceHandler;

    private boolean isStart;

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        this.isStart = start;
    }

    public MakeCall(Context context) {
        this.context = context;
    }

    /**
     * 启动Webrtc
     *
     * @param TargetIP
     * @param Port
     * @param rootPath
     * @param QId
     * @param voiceCheckHandler
     * @return -1:error 0:ok
     */
    public int startCall(String TargetIP, int Port, String rootPath, String QId, Handler voiceCheckHandler) {
        // Replaced on every call, even when a call is already running, so the latest caller gets
        // the forwarded results.
        voiceHandler = voiceCheckHandler;

        // A second startCall while a call runs returns 0 without touching the engine.
        if (!isStart) {
            //初始化VoEengine
            if (!WebrtcHelper.isSetupVOE()) {
                WebrtcHelper.initWebrtc(context);
            }
            // Stays empty when external storage is not mounted, so the PCM paths become bare names
            // such as q1_<uuid>_remote.pcm.
            String filePath = "";
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // For example, rootPath "dayi" and QId "q1" give <external storage>/dayi/q1/.
                filePath = Environment.getExternalStorageDirectory() + "/" + rootPath + "/" + QId + "/";
                File file = new File(filePath);
                if (!file.exists()) {
                    file.mkdirs();//创建目录
                }
            }

            //生成pcm文件路径
            String UUID1 = UUID.randomUUID().toString();
            remotePcmPath = filePath + QId + "_" + UUID1 + "_remote.pcm";
            localPcmPath = filePath + QId + "_" + UUID1 + "_local.pcm";
            //设置本地端口
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_SetLocalReceiver(
                    WebrtcHelper.getLocalChannel(), Port) != 0) {
            }
            // Each later step must also return 0. Any failure returns -1 with isStart still false,
            // so stopCall will not try to stop a call that never fully started.
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_StartListen(WebrtcHelper.getLocalChannel()) != 0) {
                return -1;
            }
            //设置扬声器
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_SetLoudspeakerStatus(true) != 0)
                return -1;
            //设置扬声器的音量
            WebrtcHelper.getViEAndroidJavaAPI().VoE_SetSpeakerVolume(204);
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_StartPlayout(
                    WebrtcHelper.getLocalChannel()) != 0) {
                return -1;
            }
            // The same Port is used for receiving and as the send destination, so both ends must
            // agree on one port.
            if (WebrtcHelper
                    .getViEAndroidJavaAPI()
                    .VoE_SetSendDestination(
                            WebrtcHelper.getLocalChannel(),
                            Port,
                            TargetIP) != 0) {
                return -1;
            }
            //设置编码
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_SetSendCodec(WebrtcHelper.getLocalChannel(), 0) != 0) {
                return -1;
            }
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_StartSend(WebrtcHelper.getLocalChannel()) != 0) {
                return -1;
            }
            // Set only after every engine step has succeeded.
            isStart = true;
        }
        return 0;
    }

    /**
     * @return -1:error 0:ok
     */
    public int stopCall() {
        if (isStart) {
            // An early -1 leaves isStart true and skips the shutdown, so stopCall can be called
            // again.
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_StopListen(WebrtcHelper.getLocalChannel()) != 0) {
                return -1;
            }
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_StopSend(WebrtcHelper.getLocalChannel()) != 0) {
                return -1;
            }
            if (WebrtcHelper.getViEAndroidJavaAPI().VoE_StopPlayout(WebrtcHelper.getLocalChannel()) != 0) {
                return -1;
            }
            // Wav conversion runs off the calling thread. isStart is cleared at
            // once, before it finishes.
            WebrtcHelper.shutdownVoE();
            // Copied into finals because the anonymous thread can only capture effectively final
            // locals, and the fields would change on the next startCall.
            final String localPath = localPcmPath;
            final String remotePath = remotePcmPath;
            Thread th = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Each WAV path is the PCM path with ".pcm" replaced, e.g. q1_ab_local.pcm
                    // becomes q1_ab_local.wav.
                    PcmToWav.pcmToWave(localPath, localPath.replace(".pcm", ".wav"));
                    PcmToWav.pcmToWave(remotePath, remotePath.replace(".pcm", ".wav"));
                }
            };
            th.start();
            isStart = false;
        }
        return 0;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs MakeCall, so that
     * thread needs one, and messages are handled there.
     */
    public Handler localVoiceCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 检测结果
                    if (voiceHandler != null) {
                        // arg1 is the sum computed by WebrtcHelper.checkVoice; exactly 0 counts as
                        // silent, and any other value, negative included, counts as voice.
                        if (msg.arg1 == 0) {
                            voiceHandler.sendEmptyMessage(MakeCall.LOCAL_SILENT);
                        } else {
                            voiceHandler.sendEmptyMessage(MakeCall.LOCAL_HASVOICE);
                        }
                    }
                    break;
                case 3: // 读取录音文件异常
                    // A new message is built because the one being dispatched cannot be sent
                    // again; the error text in obj is carried over.
                    Message msg1 = new Message();
                    msg1.what = MakeCall.LOCAL_ERROR;
                    msg1.obj = msg.obj;
                    if (voiceHandler != null) {
                        voiceHandler.sendMessage(msg1);
                    }
                    break;
            }
        }
    };

    /**
     * Mirrors localVoiceCheckHandler but forwards the REMOTE_* codes.
     */
    public Handler remoteVoiceCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 检测结果
                    if (voiceHandler != null) {
                        if (msg.arg1 == 0) {
                            voiceHandler.sendEmptyMessage(MakeCall.REMOTE_SILENT);
                        } else {
                            voiceHandler.sendEmptyMessage(MakeCall.REMOTE_HASVOICE);
                        }
                    }
                    break;
                case 3: // 读取录音文件异常
                    Message msg1 = new Message();
                    msg1.what = MakeCall.REMOTE_ERROR;
                    msg1.obj = msg.obj;
                    if (voiceHandler != null) {
                        voiceHandler.sendMessage(msg1);
                    }
                    break;
            }
        }
    };
}
