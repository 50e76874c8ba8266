/*
 * Holds one process-wide WebRTC voice engine and its two channels in static fields, shared by the
 * call, record and playback classes. initWebrtc creates and initialises the engine, creates a
 * local and a remote channel, and enables noise suppression and echo control, setting setupVOE
 * only when all of that returns 0. shutdownVoE deletes both channels, terminates and deletes the
 * engine and clears the flag, so the next user sets everything up again. checkVoice runs a
 * background thread that samples the tail of a growing recording file and reports a rough sum to a
 * Handler.
 */
package net.ralrivel.dayi.im.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import org.webrtc.videoengineapp.ViEAndroidJavaAPI;

public class WebrtcHelper {

    /**
     * Null before initWebrtc and after shutdownVoE; the other classes call methods on it directly,
     * so setup must come first.
     */
    private static ViEAndroidJavaAPI viEAndroidJavaAPI = null;
    private static boolean setupVOE = false;
    Context context;

    public static ViEAndroidJavaAPI getViEAndroidJavaAPI() {
        return viEAndroidJavaAPI;
    }

    public static boolean isSetupVOE() {
        return setupVOE;
    }

    public static void setSetupVOE(boolean setupVOE) {
        WebrtcHelper.setupVOE = setupVOE;
    }

    public static void initWebrtc(Context context) {
        // On failure the flag stays false, but the engine field is already assigned, so the next
        // isSetupVOE check runs setup again with a new engine.
        int ret = setupVoE(context);
        if (ret == 0) {
            setupVOE = true;
        }
    }

    /**
     * Engine channel ids; Recoder treats a localChannel of -1 as meaning no channel exists.
     */
    private static int localChannel;
    private static int remoteChannel;


    /**
     * 检查录音情况，8秒内每秒读取一次录音文件末尾128字节并累加
     *
     * @param path 录音文件路径
     * @param getCurrVoiceHandler 回调，what=0时arg1为累加值，what=3表示读取文件异常
     */
    public static void checkVoice(final String path, final Handler getCurrVoiceHandler) {
        Thread checkVoiceThread = new Thread() {
            @Override
            public void run() {
                super.run();
                long value = 0;
                RandomAccessFile accessFile;
                // Stays true only if all eight reads throw; a single successful read clears it for
                // good.
                boolean isException = true;
                String exception = "E";
                for (int count = 0; count < 8; count++) {
                    try {
                        // Sleeps before every read, so the whole check takes about eight seconds.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        accessFile = new RandomAccessFile(path, "r");
                        // A file shorter than 128 bytes counts as a successful read that adds
                        // nothing to the sum.
                        if (accessFile.length() >= 128) {
                            byte[] values = new byte[128];
                            accessFile.seek((int) (accessFile.length() - 128));
                            accessFile.read(values, 0, 128);
                            accessFile.close();
                            ByteBuffer buffer = ByteBuffer.allocate(values.length);
                            buffer.put(values);
                            buffer.flip();
                            // The 128 bytes are read as 16 big-endian longs, ByteBuffer's default
                            // order, and added up. Zero-valued samples add nothing, so a total of
                            // 0 is reported as silent downstream.
                            for (int i = 0; i < values.length / 8; i++) {
                                value += buffer.getLong();
                            }
                        }
                        isException = false;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        exception = e.getMessage();
                    } catch (IOException e) {
                        e.printStackTrace();
                        exception = e.getMessage();
                    }
                }
                // On total failure a what=3 message with the last error text is sent, and the
                // what=0 result below is still sent afterwards.
                if (isException) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = (int) value;
                    msg.obj = exception;
                    getCurrVoiceHandler.sendMessage(msg);
                }
                Message msg = new Message();
                msg.what = 0;
                // arg1 carries the long sum narrowed to int.
                msg.arg1 = (int) value;
                getCurrVoiceHandler.sendMessage(msg);
            }
        };
        checkVoiceThread.start();
    }

    public static int getRemoteChannel() {
        return remoteChannel;
    }

    public static int getLocalChannel() {
        return localChannel;
    }

    /**
     * Returns -1 if init, noise suppression or echo control fails; the channel ids are stored
     * without their values being checked.
     */
    private static int setupVoE(Context context) {
        // Create VoiceEngine
        viEAndroidJavaAPI = new ViEAndroidJavaAPI(context);
        viEAndroidJavaAPI.VoE_Create(context);

        // Initialize
        if (viEAndroidJavaAPI.VoE_Init(false /* for audio only */) != 0) {

            return -1;
        }

        // Create channel
        localChannel = viEAndroidJavaAPI.VoE_CreateChannel();
        if (localChannel != 0) {
        }
        remoteChannel = viEAndroidJavaAPI.VoE_CreateChannel();
        if (remoteChannel != 0) {
        }
        if (viEAndroidJavaAPI.VoE_SetNSStatus(true) != 0) {
            // NS issue
            return -1;
        }
        if (viEAndroidJavaAPI.VoE_SetECStatus(true) != 0) {
            // Echo control issue
            return -1;
        }
        return 0;
    }

    /**
     * The engine must be non-null here; clearing the field and flag afterwards makes the next user
     * start from scratch.
     */
    public static void shutdownVoE() {
        if (viEAndroidJavaAPI.VoE_DeleteChannel(localChannel) != 0) {
        }
        if (viEAndroidJavaAPI.VoE_DeleteChannel(remoteChannel) != 0) {
        }
        if (viEAndroidJavaAPI.VoE_Terminate() != 0) {
        }
        viEAndroidJavaAPI.VoE_Delete();
        // Setting it to null is what lets stopRecord's null check tell that the engine has been
        // torn down.
        viEAndroidJavaAPI = null;
        setupVOE = false;
    }
}
