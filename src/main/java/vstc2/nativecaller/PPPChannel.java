/*
 * Runs one peer-to-peer camera session through NativeFilter. A command thread connects, checks the
 * login, then reads framed CGI replies; a separate play thread reads video frames, decodes them
 * and hands pictures to the listener. Requests are text GET lines behind an 8-byte little-endian
 * header written on channel 0, and text replies are parsed into Bundles of name/value strings. The
 * session handle and the running flags are shared by both threads and the caller; onStop zeroes
 * the handle, and every read loop exits when it next sees a handle of 0 or below. In mock mode
 * writes are skipped and blank frames are produced instead.
 */
package vstc2.nativecaller;

import android.os.Bundle;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PPPChannel{
    public static final String TAG = "PPPChannel";
    /**
     * Callbacks run on the command or play thread, not on the caller's thread. notifySnapshot
     * receives the command read buffer itself, which the next read overwrites, so the bytes must
     * be copied if they are kept.
     */
    public interface IListener {
        void notifyControlResponse(String mCameraId, int command, Bundle result);
        void notifyVideoData(String mCameraId, byte[] rgbData, int length, int width, int height, long timestamp);
        void notifyMessage(String mCameraId, int status, int param);
        void notifySnapshot(String cameraId, byte[] data, int length);
    }
    /**
     * Written as the first 16-bit field of every request header; on replies the start code is only
     * logged.
     */
    public static final int CMD_START_CODE = 0x0A01;
    /**
     * These ids are matched against the cmd field of reply headers in processCommand, which maps
     * each one to a listener command number.
     */
    public static final int CGI_IEGET_STATUS = 0x6001;         // GET /get_status.cgi?
	public static final int CGI_IEGET_PARAM = 0x6002;          // GET /get_params.cgi?
	public static final int CGI_IEGET_CAM_PARAMS = 0x6003;     // GET /get_camera_params.cgi?
	public static final int CGI_CAM_CONTROL = 0x6012;          // GET /camera_control.cgi?param=%d&value=%d&
	public static final int CGI_IESET_WIFI = 0x6011;
	public static final int CGI_DECODER_CONTROL = 0x6019;      // GET /decoder_control.cgi?command=%d&onestep=%d&用以向设备端发送方向键信息
    public static final int CGI_IESET_USER = 0x600e;           // GET /set_users.cgi?user1=%s&pwd1=%s&user2=%s&pwd2=%s&user3=%s&pwd3=%s&
	public static final int CGI_IESET_SNAPSHOT = 0x6015;       // GET /snapshot.cgi?
	public static final int CGI_IEREBOOT = 0x6027;             // GET /reboot.cgi?
	public static final int CGI_IEGET_WIFI_SCAN = 0x6008;      // GET /wifi_scan.cgi?
	public static final int CGI_IESET_WIFISCAN = 0x602a;
	public static final int CGI_CHECK_USER = 0x60A0;

    /**
     * The read and write calls pass the literals 0 and 1, which match the command and video
     * channels here.
     */
    public static final int P2P_CMDCHANNEL = 0;
    public static final int P2P_VIDEOCHANNEL = 1;
	public static final int P2P_AUDIOCHANNEL = 2;
	public static final int P2P_TALKCHANNEL = 3;
	public static final int P2P_PLAYBACK = 4;

	/**
	 * Negative results of NativeFilter.connect; onReadLoop maps some of them to status values and
	 * sends all others to status 3.
	 */
	public class E {
	    public static final int ERROR_PPPP_SUCCESSFUL = 0;
	    public static final int ERROR_PPPP_NOT_INITIALIZED = -1;
	    public static final int ERROR_PPPP_ALREADY_INITIALIZED = -2;
	    public static final int ERROR_PPPP_TIME_OUT = -3;
	    public static final int ERROR_PPPP_INVALID_ID = -4;
	    public static final int ERROR_PPPP_INVALID_PARAMETER = -5;
	    public static final int ERROR_PPPP_DEVICE_NOT_ONLINE = -6;
	    public static final int ERROR_PPPP_FAIL_TO_RESOLVE_NAME = -7;
	    public static final int ERROR_PPPP_INVALID_PREFIX = -8;
	    public static final int ERROR_PPPP_ID_OUT_OF_DATE = -9;
	    public static final int ERROR_PPPP_NO_RELAY_SERVER_AVAILABLE = -10;
	    public static final int ERROR_PPPP_INVALID_SESSION_HANDLE = -11;
	    public static final int ERROR_PPPP_SESSION_CLOSED_REMOTE = -12;
	    public static final int ERROR_PPPP_SESSION_CLOSED_TIMEOUT = -13;
	    public static final int ERROR_PPPP_SESSION_CLOSED_CALLED = -14;
	    public static final int ERROR_PPPP_REMOTE_SITE_BUFFER_FULL = -15;
	    public static final int ERROR_PPPP_USER_LISTEN_BREAK = -16;
	    public static final int ERROR_PPPP_MAX_SESSION = -17;
	    public static final int ERROR_PPPP_UDP_PORT_BIND_FAILED = -18;
	    public static final int ERROR_PPPP_USER_CONNECT_BREAK = -19;
	    public static final int ERROR_PPPP_SESSION_CLOSED_INSUFFICIENT_MEMORY = -20;
	}
    /**
     * Positive while connected (110 in mock mode) and 0 after onStop; every loop treats a value of
     * 0 or below as the end of the session.
     */
    private int mSessionHandle;
    private int mPPPMode;
    /**
     * Set to 0 while connecting and after stop, 1 once connected, 2 or 8 after the user check, and
     * 3 to 6 for connect failures; the command loop runs only while it is 2 or below.
     */
    private int mPPPStatus;
    private String mCameraId;
    private String mName;
    private IListener mListener;
    private boolean mIsMock;
    /**
     * Gates the forwarding of NAL units in onVideoStream and makes onStop call stopRecording.
     */
    private boolean mIsRecoding;
    private RecordCallback mRecordCallback;
    /**
     * These flags are cleared by stopChannel, onStop and stopLiveStreaming; each loop sees the
     * change only at its next check, after any blocking read returns.
     */
    private boolean mIsPlayRunning;
    private boolean mIsCommandRunning;
    private String mUsername;
    private String mPassword;
    private ChannelStat mChannelStat = new ChannelStat();
    /**
     * Non-null while a thread is running; each thread sets its own field back to null when its
     * loop ends, so a later start call can launch a new one.
     */
    private Thread mCommandThread;
    private Thread mPlayThread;
    private String mRecordFilename;
    private long mRecordStartTime;
    /**
     * The device answers with a CGI_CHECK_USER reply, which the command loop passes to
     * processCheckUser.
     */
    public int checkUser(){
        return getCgiCommon("check_user.cgi?");
    }
    /**
     * Averages are recomputed only when a frame is counted, so they keep their last value once the
     * stream stops.
     */
    public long getAvgBytes() {
        return mChannelStat.mAvgBytes;
    }

    public long getAvgFrames() {
        return mChannelStat.mAvgFrames;
    }

    public String getCameraId() {
        return mCameraId;
    }

    /**
     * The credentials are appended right after the path, so every path ends in "?" or "&". For
     * example, "reboot.cgi?" with user admin and password 123 gives "GET
     * /reboot.cgi?loginuse=admin&loginpas=123&user=admin&pwd=123&". Only the 8-byte header plus
     * the text is written, and the result is NativeFilter.write's return value (0 in mock mode).
     */
    public int getCgiCommon(String path) {
        String cmd = String.format("GET /%sloginuse=%s&loginpas=%s&user=%s&pwd=%s&", path, getUsername(), getPassword(), getUsername(), getPassword());
        Log.i(TAG, "GET /" + path);
        // getBytes uses the platform default charset, and the length field counts these bytes, not
        // characters.
        byte[] bytes = cmd.getBytes();
        // A command longer than 8184 bytes would not fit after the header and put would throw
        // BufferOverflowException.
        byte[] data = new byte[8*1024];
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short)CMD_START_CODE);
        buffer.putShort((short)0);
        buffer.putShort((short)bytes.length);
        buffer.putShort((short)0);
        buffer.put(bytes);
        int pos = buffer.position();
        int length = writeBytes(getSessionHandle(), 0, data, pos);
        return length;
    }

    /**
     * getFrameInfo consumes 22 of the 32 header bytes that onPlayLoop reads; the remaining bytes
     * are not parsed.
     */
    public static class FrameInfo {
	    public long startCode;
	    public int type;
	    /**
	     * 子数据流ID
	     */
	    public int streamId;
	    /**
	     * 毫秒时间戳
	     */
	    public int miliTime;
	    /**
	     * 秒时间戳
	     */
	    public long secondTime;
	    /**
	     * 帧序号
	     */
	    public long frameNo;
	    public long length;
	    public int version;
	    public int sessionId;
    }
    /**
     * Fields are read in order from the buffer's current position, so the caller must set
     * little-endian order and place the buffer at the header start.
     */
    public FrameInfo getFrameInfo(ByteBuffer buffer) {
        FrameInfo info = new FrameInfo();
        info.startCode = buffer.getInt() & 0xFFFFFFFF;
        info.type = buffer.get() & 0xFF;
        info.streamId = buffer.get() & 0xFF;
        info.miliTime = buffer.getShort() & 0xFFFF;
        info.secondTime = buffer.getInt() & 0xFFFFFFFF;
        info.frameNo = buffer.getInt() & 0xFFFFFFFF;
        info.length = buffer.getInt() & 0xFFFFFFFF;
        info.version = buffer.get() & 0xFF;
        info.sessionId = buffer.get() & 0xFF;
        return info;
    }
    public String getName() {
        return mName;
    }

    public String getPassword() {
        return mPassword;
    }

    public int getPPPMode() {
        return mPPPMode;
    }

    public int getPPPStatus() {
        return mPPPStatus;
    }

    public int getSessionHandle() {
        return mSessionHandle;
    }

    public int getStatus() {
        return getPPPStatus();
    }

    public long getTotalBytes() {
        return mChannelStat.getTotalBytes();
    }

    public String getUsername() {
        return mUsername;
    }

    public boolean isMock() {
        return mIsMock;
    }

    /**
     * Uses full-range RGB-to-YCbCr coefficients without adding an offset to u and v, and each
     * result is clamped to 0..255. Note the parameter order r, b, g. Example: r=255, g=0, b=0
     * gives y=76, u=-43, which is clamped to 0, and v=127.
     */
    public void mockRgb2Yuv(int r, int b, int g, byte yuv[]) {
        int y = (int) ((0.299 * r + 0.587 * g + 0.114 * b));
        int u = (int) ((-0.16874 * r - 0.33126 * g + 0.5 * b));
        int v = (int) ((0.5 * r - 0.41869 * g - 0.08131 * b));
        if (y < 0) { y = 0; } else if (y > 255) { y = 255; }
        yuv[0] = (byte) (y & 255);
        if (u < 0) { u = 0; } else if (u > 255) { u = 255; }
        yuv[1] = (byte) (u & 255);
        if (v < 0) { v = 0; } else if (v > 255) { v = 255; }
        yuv[2] = (byte) (v & 255);
    }

    /**
     * No null check on mListener here or in notifyPPPStatus, so setListener must be called before
     * startConnect.
     */
    protected void notifyControlResponse(int command, Bundle result) {
        mListener.notifyControlResponse(mCameraId, command, result);
    }

    protected void notifyPPPStatus(int status) {
        setPPPStatus(status);
        mListener.notifyMessage(getCameraId(),0, status);
    }

    /**
     * For each frame it reads a 32-byte header on channel 1, then exactly length payload bytes.
     * The payload goes to onVideoStream for splitting and to avcDecode, which reports width and
     * height. The picture is sized width*height*3/2 bytes; for example, 1280x720 gives 1382400,
     * the largest size accepted.
     */
    protected void onPlayLoop() {
        int length;
        int buflen = 256 * 1024;
        byte buffer[] = new byte[buflen];
        byte rgb[] = null;
        int result;
        FrameInfo frameInfo;
        String cameraId = getCameraId();
        Log.d(TAG, "onPlayLoop: 开始播放...");
        // The decoder is initialised once per loop and released after it ends, on the same thread.
        NativeFilter.avcInit();
        mIsPlayRunning = true;
        while (mIsPlayRunning && getSessionHandle() > 0) {
            result = NativeFilter.fullRead(getSessionHandle(), 1, buffer, 32);
            if (result < 0) break;
            ByteBuffer bb = ByteBuffer.wrap(buffer, 0, 32);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            frameInfo = getFrameInfo(bb);
            length = (int)frameInfo.length;
            // Counted before the range check, so a frame with a rejected length is still included
            // in the stats.
            mChannelStat.stat(length);
            if (length < 0 || length > buflen) {
                // 错误
                break;
            }
            // Rechecked because onStop on another thread may have closed the session between the
            // two reads.
            if (getSessionHandle() <= 0) {
                break;
            }
            result = NativeFilter.fullRead(getSessionHandle(), 1, buffer, length);
            if (result < 0) {
                // 读取错误
                break;
            }

            // Milliseconds are added to seconds, e.g. secondTime 100 and miliTime 250 give 100250;
            // the listener below is given secondTime only.
            long timestamp = frameInfo.secondTime * 1000 + frameInfo.miliTime;
            onVideoStream(cameraId, buffer, length, frameInfo.type, timestamp);

            int[] size = new int[2];
            NativeFilter.avcDecode(buffer, length, size);
            length = size[0] * size[1] * 3 / 2;
            if (length <= 0 || length > 1280 * 720 * 3 / 2) {
                continue;
            }
            // The picture buffer is reused across frames and reallocated only when the size
            // changes, so a listener must copy it if it keeps the data after returning.
            if (rgb == null || rgb.length != length) {
                rgb = new byte[length];
            }
            NativeFilter.avcGetFrame(rgb, 0);
            if (mListener != null) {
                mListener.notifyVideoData(cameraId, rgb, length, size[0], size[1], frameInfo.secondTime);
            }
        }
        Log.d(TAG, "onPlayLoop: 结束播放...");
        NativeFilter.avcRelease();
        mIsPlayRunning = false;
    }

    /**
     * Sets the handle to 110 so the loop condition holds, then sends the same zero-filled 640x360
     * buffer about every 200 ms. The loop ends when the flag is cleared or onStop zeroes the
     * handle; onStop skips NativeFilter.close in mock mode.
     */
    protected void onPlayMockLoop() {
        Log.d(TAG, "onPlayMockLoop: 开始播放...");
        byte rgb[] = null;
        int width = 640;
        int height = 360;
        int length = width * height * 3 / 2;
        mIsPlayRunning = true;
        setSessionHandle(110);
        String cameraId = getCameraId();
        while (mIsPlayRunning && getSessionHandle() > 0) {
            if (rgb == null) {
                rgb = new byte[length];
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException ie) {
                // 不需要处理
            }
            if (mListener != null) {
                mListener.notifyVideoData(cameraId, rgb, length, width, height, 0);
            }
        }
        Log.d(TAG, "onPlayMockLoop: 停止播放...");
    }

    /**
     * A positive connect result becomes the session handle. Errors map to statuses: -6 to 6, -3
     * and -19 to 4, -4, -8 and -9 to 5, and everything else to 3. A result of exactly 0 is
     * accepted but fails the handle check, so the loop ends at once and onStop runs.
     */
    protected void onReadLoop() {
        Log.i(TAG, "startChannel: " + getCameraId() + "/" + getSessionHandle());
        notifyPPPStatus(0);
        int result = NativeFilter.connect(getCameraId());
        if (result < 0) {
            Log.i(TAG, "连接失败: " + getCameraId() + "/" + result);
            switch (result) {
                case E.ERROR_PPPP_DEVICE_NOT_ONLINE:
                    notifyPPPStatus(6);
                    break;
                case E.ERROR_PPPP_TIME_OUT:
                case E.ERROR_PPPP_USER_CONNECT_BREAK:
                    notifyPPPStatus(4);
                    break;
                case E.ERROR_PPPP_INVALID_ID:
                case E.ERROR_PPPP_INVALID_PREFIX:
                case E.ERROR_PPPP_ID_OUT_OF_DATE:
                    notifyPPPStatus(5);
                    break;
                case E.ERROR_PPPP_NOT_INITIALIZED:
                case E.ERROR_PPPP_NO_RELAY_SERVER_AVAILABLE:
                case E.ERROR_PPPP_MAX_SESSION:
                case E.ERROR_PPPP_UDP_PORT_BIND_FAILED:
                    notifyPPPStatus(3);
                    break;
                default:
                    notifyPPPStatus(3);
            }
            // The failure path returns without calling onStop, so the handle and flags keep their
            // earlier values.
            return;
        }

        // 设置基本参数
        Log.i(TAG, "连接成功: " + getCameraId() + "/" + result);
        mIsCommandRunning = true;
        setSessionHandle(result);
        notifyPPPStatus(1);

        // 检验用户名和密码
        checkUser();

        // One 64 KB buffer is reused for every reply, so data handed to processCommand is valid
        // only until the next read.
        byte[] buffer = new byte[64*1024];
        // The loop keeps reading while the status is 2 or below. processCheckUser sets status 8
        // for a refused user, so the loop then ends after the check_user reply.
        while (mIsCommandRunning && getSessionHandle() > 0 && mPPPStatus <= 2) {
            ByteBuffer byteBuffer;          // 一个缓存对象
            int startCode;                  // 包头标识
            int cmd;                        // 命令ID
            int length;                 // 包长度
            int pos;                        // 游标的位置

            // 读取数据包头
            result = NativeFilter.fullRead(getSessionHandle(), 0, buffer, 8);
            if (result < 0) {
                // 读取数据错误
                break;
            }
            byteBuffer = ByteBuffer.wrap(buffer, 0, 8);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // Reply header: start code, command id, payload length and a fourth field that is only
            // logged, each an unsigned 16-bit value.
            startCode = byteBuffer.getShort() & 0xFFFF;
            cmd = byteBuffer.getShort() & 0xFFFF;
            length = byteBuffer.getShort() & 0xFFFF;
            pos = byteBuffer.getShort() & 0xFFFF;

            Log.i(TAG, startCode + "/" + cmd + "/" + length + "/" + pos);
            // The length is read as an unsigned 16-bit value, so it is at most 65535 and always
            // fits the 64 KB buffer.
            if (length < 0 || length > 64*1024) {
                // 长度检查失败
                break;
            }

            // 读取数据包
            if (getSessionHandle() <= 0) {
                break;
            }
            result = NativeFilter.fullRead(getSessionHandle(), 0, buffer, length);
            if (result < 0) {
                // 读取数据错误
                break;
            }

            // 处理命令
            processCommand(cmd, buffer, length);
        }

        // 无论如何到这里即代表此连接已经不行了...
        mIsCommandRunning = false;
        // onStop closes the native session and zeroes the handle, which also ends the play loop at
        // its next check.
        onStop();
    }

    /**
     * Splits a frame into NAL units at 4-byte start codes (0 0 0 1), searching from offset 4. It
     * assumes a start code at offset 0; each chunk keeps its own start code. The unit type is the
     * low 5 bits of the byte after the start code, and types 7 and 8 are dropped when type is 1.
     * Example with type 0: units 67, 68 and 65 give three calls; the first has isFirst true and
     * the last has isLast true. A start code that begins in the last 4 bytes is not detected.
     */
    protected void onVideoStream(String cameraId, byte[] data, int length, int type, long timestamp) {
        if (length <= 4) {
            return;
        }
        if (length > data.length) {
            return;
        }
        boolean isFirst = type == 0;
        int startAt = 0;
        for (int pos = 4; pos < length - 4; pos++) {
            if (data[pos] == 0 && data[pos+1] == 0 && data[pos+2] == 0 && data[pos+3] == 1) {
                // 找到一个NAL起始码
                int size = pos - startAt;
                int cmd = data[startAt+4] & 31;
                if (type == 1 && (cmd == 7 || cmd == 8)) {
                    // 跳过7/8
                    startAt = pos++;
                } else {
                    ByteBuffer byteBuffer = ByteBuffer.wrap(data, startAt, size);
                    onVideoStream(cameraId, byteBuffer, isFirst, false, timestamp);
                    isFirst = false;
                    startAt = pos++;
                }
            }
        }
        if (startAt < length - 4) {
            onVideoStream(cameraId, ByteBuffer.wrap(data, startAt, length - startAt), isFirst, true, timestamp);
        }
    }

    /**
     * Returns at once unless recording was enabled through setRecord.
     */
    protected void onVideoStream(String cameraId, ByteBuffer buffer, boolean isFirst, boolean isLast, long timestamp) {
        if (!mIsRecoding) {
            return;
        }
    }

    /**
     * Splits on ";" and then on the first "=". A key with a space keeps the text after its first
     * space, and a value starting with a quote loses its first and last characters. For example,
     * var alias="cam"; is stored as alias=cam. Entries with no key are skipped, and a repeated key
     * keeps its last value.
     */
    protected Bundle parseResult(String result) {
        Bundle bundle = new Bundle();
        String[] array = result.split(";");
        for (String s : array) {
            int pos = s.indexOf('=');
            if (pos <= 0) continue;
            String k = s.substring(0, pos).trim();
            String v = s.substring(pos+1).trim();
            pos = k.indexOf(' ');
            if (pos > 0) {
                k = k.substring(pos).trim();
            }
            if (v.startsWith("\"")) {
                v = v.substring(1, v.length() - 1);
            }
            bundle.putString(k, v);
        }
        return bundle;
    }

    /**
     * parseResult always returns a Bundle, so the null branch is reached only if another caller
     * passes null.
     */
    protected void processCheckUser(Bundle params) {
        if (params == null) {
            notifyPPPStatus(8);
            return;
        }
        // A result of 0 means the user and password were accepted (status 2, online); any other
        // reply is status 8.
        if (params.get("result") == null) {
            notifyPPPStatus(8);
            return;
        }
        notifyPPPStatus("0".equals(params.getString("result")) ? 2 : 8);
    }

    /**
     * Snapshot replies go to the listener as raw bytes before any text decoding. All other replies
     * are decoded with the default charset, parsed, and dispatched with the same command numbers
     * setSystemParams uses. Both wifi-scan ids map to 20, and unknown commands are parsed and
     * dropped.
     */
    protected void processCommand(int command, byte[] buffer, int length) {
        if (command == CGI_IESET_SNAPSHOT) {
            if (mListener != null) {
                mListener.notifySnapshot(getCameraId(), buffer, length);
            }
            return;
        }
        String result = new String(buffer, 0, length);
        Log.w(TAG, "processCommand: " + String.format("0x%x", command));
        Bundle params = parseResult(result);
        switch (command) {
            case CGI_CAM_CONTROL:
                notifyControlResponse(6, params);
                break;
            case CGI_CHECK_USER:
                processCheckUser(params);
                break;
            case CGI_IEGET_CAM_PARAMS:
                notifyControlResponse(2, params);
                break;
            case CGI_IEGET_PARAM:
                notifyControlResponse(4, params);
                break;
            case CGI_IEGET_STATUS:
                notifyControlResponse(13, params);
                break;
            case CGI_IEGET_WIFI_SCAN:
                notifyControlResponse(20, params);
                break;
            case CGI_IESET_USER:
                notifyControlResponse(10, params);
                break;
            case CGI_IESET_WIFI:
                notifyControlResponse(11, params);
                break;
            case CGI_IESET_WIFISCAN:
                notifyControlResponse(20, params);
                break;
            case CGI_IEREBOOT:
                notifyControlResponse(8, params);
                break;
            case CGI_DECODER_CONTROL:
                notifyControlResponse(3, params);
                break;
            default:
                break;
        }
    }

    /**
     * Sends reboot.cgi; the reply reaches the listener as command 8.
     */
    public int rebootDevice() {
        return setSystemParams(8, null, 0);
    }

    public int sendCameraControl(int param, int value) {
        String path = String.format("camera_control.cgi?param=%d&value=%d&", param, value);
        return getCgiCommon(path);
    }

    /**
     * Commands 0, 2, 4 and 6 are sent with onestep=1 and all others with 0. For example, command 2
     * gives "decoder_control.cgi?command=2&onestep=1&".
     */
    public int sendPtzControl(int command) {
        int onestep = 0;
        if (command == 0
                || command == 6
                || command == 2
                || command == 4) {
            onestep = 1;
        }
        String path = String.format("decoder_control.cgi?command=%d&onestep=%d&", command, onestep);
        return getCgiCommon(path);
    }

    public void setCameraId(String cameraId) {
        mCameraId = cameraId;
    }

    public void setListener(IListener listener) {
        mListener = listener;
    }

    public void setMock(boolean mock) {
        mIsMock = mock;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setPPPMode(int pppMode) {
        mPPPMode = pppMode;
    }

    public void setPPPStatus(int status) {
        mPPPStatus = status;
        Log.i(TAG, "setPPPStatus: " + mCameraId + ":" + status);
    }

    public void setSessionHandle(int sessionHandle) {
        mSessionHandle = sessionHandle;
    }

    /**
     * Command numbers here match those processCommand reports for the replies, with 5 requesting a
     * snapshot. An unknown command returns 0 without sending anything, so 0 does not prove a write
     * happened.
     */
    public int setSystemParams(int command, byte[] param, int length) {
        switch (command) {
            case 4:
                return getCgiCommon("get_params.cgi?");
            case 2:
                return getCgiCommon("get_camera_params.cgi?");
            case 5:
                return getCgiCommon("snapshot.cgi?");
            case 13:
                return getCgiCommon("get_status.cgi?");
            case 20:
                return getCgiCommon("wifi_scan.cgi?");
            case 8:
                return getCgiCommon("reboot.cgi?");
            default:
                return 0;
        }
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    /**
     * Fixed user names are sent: the admin argument becomes the password of user "public", person
     * that of "person", and user that of "admin".
     */
    public int setUserSetting(String admin, String person, String user) {
        String path = String.format("set_users.cgi?user1=%s&pwd1=%s&user2=%s&pwd2=%s&user3=%s&pwd3=%s&", "public", admin, "person", person, "admin", user);
        return getCgiCommon(path);
    }

    /**
     * Synchronized so that two concurrent calls cannot start two command threads. Both paths
     * return 0, so connection progress arrives only through the listener's status messages.
     */
    public synchronized int startConnect() {
        if (mCommandThread != null) {
            Log.i(TAG, "已经在运行了");
            return 0;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                onReadLoop();
                mCommandThread = null;
            }
        });
        Log.i(TAG, "启动连接线程...");
        mCommandThread = thread;
        thread.start();
        return 0;
    }

    /**
     * The play thread is started before the request is sent, so a reader is waiting when the first
     * video data arrives; streamid 10 is fixed and the argument is sent as substream.
     */
    public int startLiveStreaming(int streamId) {
        startPlayThread();
        return getCgiCommon(String.format("livestream.cgi?streamid=%d&substream=%d&", 10, streamId));
    }

    /**
     * Like startConnect: returns 0 without starting a thread if one is already recorded, and the
     * thread clears the field itself when its loop ends.
     */
    protected synchronized int startPlayThread() {
        if (mPlayThread != null) {
            return 0;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (mIsMock) {
                    onPlayMockLoop();
                } else {
                    onPlayLoop();
                }
                mPlayThread = null;
            }
        });
        mPlayThread = thread;
        thread.start();
        return 0;
    }

    /**
     * Closes the session before zeroing the handle, because close needs the handle. mPPPStatus is
     * reset without notifyPPPStatus, so the listener is not told of this change.
     */
    public synchronized void onStop() {
        if (!mIsMock && getSessionHandle() > 0) {
            NativeFilter.close(getSessionHandle());
        }
        if (mIsRecoding) {
            stopRecording();
            mIsRecoding = false;
        }
        setPPPMode(0);
        mPPPStatus = 0;
        setSessionHandle(0);
        mIsCommandRunning = false;
        mIsPlayRunning = false;
    }

    public synchronized void stopChannel() {
        mIsCommandRunning = false;
        mIsPlayRunning = false;
        onStop();
    }

    /**
     * Clears the play flag first so the loop stops after its current read, then sends the request
     * with streamid 16.
     */
    public int stopLiveStreaming() {
        mIsPlayRunning = false;
        return getCgiCommon(String.format("livestream.cgi?streamid=%d&", 16));
    }

    /**
     * Server and file are inserted into the query unescaped, with type fixed at 0.
     */
    public int upgradeFirmware(String server,String file){
        String path = String.format("auto_download_file.cgi?server=%s&file=%s&type=%d&", server, file, 0);
        return getCgiCommon(path);
    }

    /**
     * In mock mode nothing is written and 0 is returned, the same value as an unknown
     * setSystemParams command.
     */
    protected int writeBytes(int sessionHandle, int channel, byte[] data, int length) {
        if (mIsMock) return 0;
        return NativeFilter.write(sessionHandle, channel, data, length);
    }

    public interface RecordCallback {
        void onStartRecording(String filename);
        void onEndRecording(String filename);
    }
    /**
     * Only stores the flag and callback; onStop clears the flag.
     */
    public void setRecord(boolean enable, RecordCallback callback) {
        mIsRecoding = enable;
        mRecordCallback = callback;
    }
    private void stopRecording() {
    }
    /**
     * Counts frames and bytes per stat call and keeps rolling per-second averages over a window of
     * about one to two seconds.
     */
    public class ChannelStat {
        private long mUpdated;

        private long mTotalFrames;
        private long mTotalBytes;

        private long mFrames;
        private long mBytes;

        private long mLastUpdated;

        private long mLastFrames;
        private long mLastBytes;

        private long mAvgFrames;
        private long mAvgBytes;

        public long getAvgBytes() {
            return mAvgBytes;
        }

        public long getAvgFrames() {
            return mAvgFrames;
        }

        public long getTotalBytes() {
            return mTotalBytes;
        }

        /**
         * Refreshes the averages first, unlike the other getters.
         */
        public long getTotalFrames() {
            onStat();
            return mTotalFrames;
        }

        /**
         * Averages are growth since the last baseline scaled to one second; for example, 50 frames
         * over 2000 ms gives 25. Before the first rollover mLastUpdated is 0, so the first
         * averages are near 0. When more than 1000 ms have passed since mUpdated, the baseline
         * moves to the totals at mUpdated and a new window starts.
         */
        public void onStat() {
            long timeNow = System.currentTimeMillis();
            long interval = timeNow - mLastUpdated;

            // Guards against dividing by zero when two calls happen in the same millisecond.
            if (interval > 0) {
                long incFrames = mTotalFrames - mLastFrames;
                long incBytes = mTotalBytes - mLastBytes;
                mAvgFrames = incFrames * 1000/ interval;
                mAvgBytes = incBytes * 1000 / interval;
            }

            interval = timeNow - mUpdated;
            if (interval <= 0) {
                return;
            }
            if (interval > 1000) {
                // 更新详细数据
                mLastBytes = mTotalBytes - mBytes;
                mLastFrames = mTotalFrames - mFrames;
                mLastUpdated = mUpdated;
                mBytes = mFrames = 0;
                mUpdated = System.currentTimeMillis();
            }
        }

        /**
         * Clears only the totals and the window start; the baselines and averages keep their
         * values.
         */
        public void reset() {
            mTotalBytes = mTotalFrames = mUpdated = 0;
        }

        /**
         * The first counted frame starts the first window.
         */
        public void stat(int byteCount) {
            mTotalFrames++;
            mTotalBytes += byteCount;
            mBytes += byteCount;
            mFrames++;
            if (mUpdated == 0) {
                mUpdated = System.currentTimeMillis();
            }
            onStat();
        }
    }
    private void startRecording() {
    }

}
