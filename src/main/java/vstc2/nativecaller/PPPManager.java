/*
 * Holds a per-camera registry of PPPChannel objects keyed by camera id and routes commands such as
 * reboot, PTZ, camera controls, user settings, firmware upgrade and live streaming start or stop
 * to the matching channel, logging and returning early when no channel exists. shareInstance picks
 * one process-wide implementation: PPPManagerNew on ARM CPU ABIs, otherwise PPPManagerMock, and
 * subclasses override startup, startChannel and the notify hooks. Command methods never create
 * channels; only getPPPChannel with isContinue set does. Static helpers convert YUV frames to ARGB
 * pixels and map connection status codes to string resources.
 */
package vstc2.nativecaller;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import vstc.HTDFD.bean.WifiBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utilss.LogTools;

public abstract class PPPManager {
    private final static String TAG
            = PPPManager.class.getSimpleName();

    /**
     * Set by setCallback; notifySnapshot checks it for null before building its Bundle.
     */
    private BridgeService mService;
    /**
     * Set on the first shareInstance call and returned unchanged on every later call.
     */
    private static PPPManager instance = null;
    /**
     * Keyed by camera id; the concurrent map lets getPPPChannel read and insert without taking the
     * lock that getCameraId holds.
     */
    private Map<String, PPPChannel> mChannels = new ConcurrentHashMap<String, PPPChannel>();

    public static final int CAMERA_CONTROL_NIGHT_MODE = 14;

    //YUV-->RGB
    public static int[] convertYUV420_NV21toARGB8888(int[] outputR, byte[] data, int width, int height)
    {
        // The Y plane fills the first width*height bytes, one chroma plane starts right after it
        // and the other at size*5/4, each a quarter of size. Example: a 4x2 frame has size 8, so
        // the planes start at 8 and 10.
        int size = width*height;
        int offset = size;
        int offsetSecond = size * 5 / 4;
        int u, v, y1, y2, y3, y4;

        // i percorre os Y and the final pixels
        // k percorre os pixles U e V
        for(int i=0, k=0; i < size; i+=2, k+=1) {
            y1 = data[i  ]&0xff;
            y2 = data[i+1]&0xff;
            y3 = data[width+i  ]&0xff;
            y4 = data[width+i+1]&0xff;

            v = data[offset+k]&0xff;
            u = data[offsetSecond+k]&0xff;
            // Centres chroma on zero so a stored 128 adds no colour shift.
            u = u-128;
            v = v-128;

            outputR[i  ] = convertYUVtoARGB(y1, v, u);
            outputR[i+1] = convertYUVtoARGB(y2, v, u);
            outputR[width+i  ] = convertYUVtoARGB(y3, v, u);
            outputR[width+i+1] = convertYUVtoARGB(y4, v, u);

            // At the end of a row, skip the next row because it was already written through
            // width+i. Example with width 4: after i=2, (2+2)%4 is 0, i becomes 6, and the loop
            // step makes it 8, the start of row 2.
            if (i!=0 && (i+2)%width==0)
                i+=width;
        }

        return outputR;
    }

    /**
     * Red and blue add the shifted chroma directly, green subtracts a weighted mix, then each
     * channel is clamped to 0..255. Example: y=100, v=20, u=-10 gives r=120,
     * g=100-(int)(-3.44+14.28)=90, b=90.
     */
    private static int convertYUVtoARGB(int y, int v, int u) {
        int r,g,b;

        r = y + v;
        g = y - (int)(u * 0.344F + v * 0.714F);
        b = y + u;

        r = r>255? 255 : r<0 ? 0 : r;
        g = g>255? 255 : g<0 ? 0 : g;
        b = b>255? 255 : b<0 ? 0 : b;

        // Alpha 0xff makes every pixel opaque; red lands in bits 16-23, green in 8-15, blue in
        // 0-7.
        return 0xff000000 | (r<<16) | (g<<8) | b;
    }

    /**
     * Converts YUV420 NV21 to ARGB8888.
     *
     * @param pixels output array with the converted pixels
     * @param data byte array on YUV420 NV21 format.
     * @param width pixels width
     * @param height pixels height
     */
    public static void decodeYUV420SP(int[] pixels, byte[] data, int width, int height) {

        // Expects the Y plane of frameSize bytes followed by interleaved chroma pairs, V first
        // then U.
        final int frameSize = width * height;

        for (int j = 0, yp = 0; j < height; j++) {
            // (j>>1)*width makes rows 0 and 1 read the same chroma row; row 3 starts at
            // frameSize+width.
            int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
            for (int i = 0; i < width; i++, yp++) {
                // Removes the luma offset of 16 and clamps anything below it to 0.
                int y = (0xff & ((int) data[yp])) - 16;
                if (y < 0) y = 0;
                // A new chroma pair is read only at even columns, so each pair of neighbouring
                // pixels shares it.
                if ((i & 1) == 0) {
                    v = (0xff & data[uvp++]) - 128;
                    u = (0xff & data[uvp++]) - 128;
                }

                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);

                // Channels are kept in 18-bit fixed point; clamping to 262143, which is 2^18-1,
                // keeps them in range for the shifts below.
                r = r < 0 ? 0 : ((r > 262143) ? 262143 : r);
                g = g < 0 ? 0 : ((g > 262143) ? 262143 : g);
                b = b < 0 ? 0 : ((b > 262143) ? 262143 : b);

                // Each shift keeps the top 8 of the 18 bits: r<<6 moves bits 10-17 to 16-23, g>>2
                // moves them to 8-15, b>>10 moves them to 0-7.
                pixels[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }

    /**
     * Converts YV12 to ARGB8888
     *
     * @param pixels
     *            the colors of the image
     * @param data
     *            the YV12 frame to be converted to the format
     * @param width
     * @param height
     */
    public static void decodeYV12(int[] pixels, byte[] data, int width, int height) {
        // Expects the Y plane, then a full V plane, then a U plane, each chroma plane a quarter of
        // frameSize with rows halfWidth bytes long.
        final int frameSize = width * height;
        final int halfWidth = width >> 1;

        int yp = 0;
        for (int j = 0; j < height; j++) {
            // Rows j and j+1 share one chroma row. Example: width 8, height 4, j=2 gives rowOffset
            // 4, so vp=32+4=36 and up=8+32+4=44.
            int rowOffset = (j >> 1) * halfWidth;
            // V plane follows the Y plane, U plane follows the V plane
            int vp = frameSize + rowOffset;
            int up = (frameSize >> 2) + frameSize + rowOffset;
            int u = 0, v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = (0xff & ((int) data[yp])) - 16;
                if (y < 0) y = 0;
                // Chroma is read only at even columns, so neighbouring pixels share one U and V
                // pair.
                if ((i & 1) == 0) {
                    u = (0xff & data[up++]) - 128;
                    v = (0xff & data[vp++]) - 128;
                }

                // Same fixed-point coefficients, clamping and packing as decodeYUV420SP.
                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);

                r = r < 0 ? 0 : ((r > 262143) ? 262143 : r);
                g = g < 0 ? 0 : ((g > 262143) ? 262143 : g);
                b = b < 0 ? 0 : ((b > 262143) ? 262143 : b);

                pixels[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }

    /**
     * Holder for one frame; the getRgb565 implementations read width and height, and PPPManagerNew
     * also reads videoBuffer.
     */
    public static class VideoFrame {
        public int h264Data;
        public int sampleTime;
        public byte[] videoBuffer;
        public int length;
        public int width;
        public int height;
    }

    /**
     * The first call chooses the implementation from Build.CPU_ABI and logs build fields; later
     * calls return the same object.
     */
    public static PPPManager shareInstance() {
        if (instance == null) {

            if (Build.CPU_ABI.startsWith("arm")) {
                instance = new PPPManagerNew();
            }

            Log.i(TAG, "BOARD:" + Build.BOARD);
            Log.i(TAG, "BRAND:" + Build.BRAND);
            Log.i(TAG, "CPU_ABI:" + Build.CPU_ABI);
            Log.i(TAG, "DEVICE:" + Build.DEVICE);
            Log.i(TAG, "HARDWARE:" + Build.HARDWARE);
            Log.i(TAG, "MODEL:" + Build.MODEL);
            Log.i(TAG, "PRODUCT:" + Build.PRODUCT);
            Log.i(TAG, "SERIAL:" + Build.SERIAL);
            Log.i(TAG, "HOST:" + Build.HOST);
            Log.i(TAG, "CODENAME:" + Build.VERSION.SDK_INT);
        }

        // Still null here only when the first call ran on a non-ARM ABI, which then gets the mock.
        if (instance == null) {
            instance = new PPPManagerMock();
        }

        return instance;
    }

    /**
     * Base version returns null; the subclasses build the RGB565 buffer.
     */
    public ByteBuffer getRgb565(VideoFrame videoFrame) {
        return null;
    }

    public void rebootDevice(String cameraId) {
        // Passing false means an empty or unknown id is logged and ignored instead of creating a
        // channel; the other command methods follow the same pattern.
        PPPChannel ch = getPPPChannel(cameraId, false);
        if (ch == null) {
            Log.i(TAG, "rebootDevice: invalid channel: " + cameraId);
            return;
        }

        Log.w(TAG, "rebootDevice: " + cameraId);
        ch.rebootDevice();
    }

    public void sendPtzControl(String cameraId, int control) {
        PPPChannel ch = getPPPChannel(cameraId, false);
        if (ch == null) {
            Log.i(TAG, "sendPtzControl: invalid channel: " + cameraId);
            return;
        }

        Log.i(TAG, "sendPtzControl: " + cameraId);
        ch.sendPtzControl(control);
    }

    public void sendCameraControl(String cameraId, int type, int value) {
        PPPChannel ch = getPPPChannel(cameraId, false);
        if (ch == null) {
            Log.i(TAG, "sendCameraControl: invalid channel: " + cameraId);
            return;
        }

        Log.i(TAG, "sendCameraControl: " + cameraId);
        ch.sendCameraControl(type, value);
    }

    public void setUserSetting(String cameraId, String name, String pwd1, String pwd2) {
        PPPChannel ch = getPPPChannel(cameraId, false);
        if (ch == null) {
            Log.i(TAG, "setUserSetting: invalid channel: " + cameraId);
            return;
        }

        ch.setUserSetting(name, pwd1, pwd2);
    }

    public void setWifiSettings(String cameraId, WifiBean wifiBean) {
        PPPChannel ch = getPPPChannel(cameraId, false);
        if (ch == null) {
            Log.i(TAG, "setWifiSettings: invalid channel: " + cameraId);
            return;
        }
    }

    public int decodeH264Frame(byte[] input, int inputSize, byte[] output, int outputSize, int[] sizes) {
        return NativeCaller.DecodeH264Frame(input, 1, output, outputSize, sizes);
    }

    /**
     * No-op in the base class; subclasses may override it.
     */
    public void notifyControlResponse(String cameraId, int paramType, Bundle paramMap) {
    }

    public void notifyMessage(String cameraId, int type, int paramInt) {
    }

    public void notifySnapshot(String cameraId, byte[] data, int imageSize) {
        if (mService != null) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("imageData", data);
            bundle.putInt("imageSize", imageSize);
        }
    }

    public void notifyVideoData(String cameraId, byte[] data, int frameType, int videoWidth, int videoHeight, long timestamp) {
    }

    public void upgradeFirmware(String cameraId, String newVersion, String filepath, int filesize) {
        PPPChannel ch = getPPPChannel(cameraId, false);
        if (ch == null) {
            Log.i(TAG, "upgradeFirmware: invalid channel: " + cameraId);
            return;
        }

        ch.upgradeFirmware(newVersion, filepath);
    }

    public void getSystemParams(String cameraId, int paramType) {
        PPPChannel ch = getPPPChannel(cameraId, false);
        if (ch == null) {
            Log.i(TAG, "getSystemParams: invalid channel: " + cameraId);
            return;
        }

        Log.i(TAG, "getSystemParams: " + cameraId);
        // Forwards only the parameter type, with no payload.
        ch.setSystemParams(paramType, null, 0);
    }

    public void startTalking(String cameraId, boolean isContinous) {
    }

    public void sendTalkData(String cameraId, byte[] buffer, int length) {
    }

    public void startSpeaking(String cameraId, boolean isOld) {
    }

    public void startChannel(String cameraId, String username, String password) {
    }

    /**
     * Linear scan matching session handles; returns null when no channel matches, including after
     * release has emptied the map.
     */
    public String getCameraId(int sessionId) {
        synchronized (this) {
            for (PPPChannel channel : mChannels.values()) {
                if (channel.getSessionHandle() == sessionId) {
                    return channel.getCameraId();
                }
            }
        }

        return null;
    }

    public void startup() {
    }

    /**
     * After this, command methods find no channel until getPPPChannel is called with isContinue
     * true.
     */
    public void release() {
        mChannels.clear();
    }

    /**
     * context must be a BridgeService, otherwise the cast throws ClassCastException.
     */
    public void setCallback(Context context) {
        mService = (BridgeService) context;
    }

    /**
     * Returns 0 whether or not a channel was found.
     */
    public int startLiveStreaming(String cameraId, int sessionId) {
        PPPChannel ch = getPPPChannel(cameraId, false);
        if (ch == null) {
            Log.i(TAG, "startLiveStreaming: invalid channel: " + (cameraId));
            return 0;
        }

        Log.i(TAG, "startLiveStreaming: " + (cameraId + "/" + ch.getSessionHandle()));
        ch.startLiveStreaming(sessionId);
        return 0;
    }

    public void stopChannel(String cameraId) {
        PPPChannel ch = getPPPChannel(cameraId, false);
        if (ch == null) {
            Log.i(TAG, "stopChannel: invalid channel: " + cameraId);
            return;
        }

        Log.i(TAG, "stopChannel: " + cameraId);
        ch.stopChannel();
    }

    public int stopLiveStreaming(String cameraId) {
        PPPChannel ch = getPPPChannel(cameraId, false);
        if (ch == null) {
            Log.i(TAG, "stopLiveStreaming: invalid channel: " + cameraId);
            return 0;
        }

        Log.i(TAG, "stopLiveStreaming: " + cameraId);
        ch.stopLiveStreaming();
        return 0;
    }

    /**
     * A null or empty id yields null. With isContinue false only an existing channel is returned;
     * with true a missing one is created, given the id and stored.
     */
    public PPPChannel getPPPChannel(String cameraId, boolean isContinue) {
        LogTools.LogWe("getPPPChannel:"+cameraId);

        if (TextUtils.isEmpty(cameraId)) {
            Log.i(TAG, "getPPPChannel: invalid channel: " + cameraId);
            return null;
        }

        PPPChannel ch = mChannels.get(cameraId);
        if (ch == null && isContinue) {
            ch = new PPPChannel();
            ch.setCameraId(cameraId);
            mChannels.put(cameraId, ch);
        }

        return ch;
    }

    /**
     * Codes 0-5 and 7 have their own text; 6, 8 and any other code fall back to the unknown
     * string.
     */
    public static int getStatusText(int status) {
        switch (status) {
            case 0:
                return R.string.pppp_status_connecting;
            case 1:
                return R.string.pppp_status_initialing;
            case 2:
                return R.string.pppp_status_online;
            case 3:
                return R.string.pppp_status_connect_failed;
            case 4:
                return R.string.pppp_status_disconnect;
            case 5:
                return R.string.pppp_status_invalid_id;
            case 7:
                return R.string.pppp_status_connect_timeout;
        }

        return R.string.pppp_status_unknown;
    }

    // Statuses that mean the connection cannot succeed with the current id
    public static boolean isInvalidId(int status) {
        // Codes 6 and 8 count here but show as unknown in getStatusText.
        return status == 5
                || status == 3
                || status == 6
                || status == 7
                || status == 8;
    }
}
