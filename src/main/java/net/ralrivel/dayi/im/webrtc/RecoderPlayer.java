package net.ralrivel.dayi.im.webrtc;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * 放语音
 */
public class RecoderPlayer {

    private Context context;

    /**
     * context must be an Activity, because startPlayBack casts it to set the volume stream.
     */
    public RecoderPlayer(Context context) {
        this.context = context;
    }

    /**
     * Plays on the shared local channel. stopPlayBack shuts down the whole engine, which also ends
     * any call or recording using it.
     */
    public void startPlayBack(String audioPathAndName) {
        //初始化VoEengine
        if (!WebrtcHelper.isSetupVOE()) {
            WebrtcHelper.initWebrtc(context);
        }

        //播放语音
        WebrtcHelper.getViEAndroidJavaAPI().VoE_Create(context);
        // VoiceEngine initializing.
        if (WebrtcHelper.getViEAndroidJavaAPI().VoE_Init(false /* for audio only */) != 0) {
        }
        // We'd like the volume slide control to always adjust the volume used by the voice channels, not the ringtone/music/... used elsewhere.
        ((Activity) context).setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        if (WebrtcHelper.getViEAndroidJavaAPI().VoE_StartPlayout(
                WebrtcHelper.getLocalChannel()) != 0) {
        }
        // Playing the file locally on the channel.
        if (WebrtcHelper.getViEAndroidJavaAPI().VoE_StartPlayingFileLocally(WebrtcHelper.getLocalChannel(),
                audioPathAndName,
                false,
                7) != 0) {
        }
    }

    public void stopPlayBack() {
        WebrtcHelper.shutdownVoE();//停止播放声音
    }

}
