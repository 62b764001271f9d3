/*
 * onCreate starts the new-device watcher and a one-thread executor, and each bound client reaches
 * both through an AutoBinder. With one thread, packets go out in the order they were added.
 * onDestroy stops the watcher and drops packets still waiting.
 */
package vstc.HTDFD.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import elle.home.database.AllDevInfo;
import elle.home.hal.UdpCheckNewThread;
import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.BasicPacket;

/**
 * The smart-device service: while it runs it watches the network for new devices
 * (UdpCheckNewThread), and sends the packets handed to it one at a time (SmartHomeService.send).
 */
public class AutoService extends Service {
    private UdpCheckNewThread udpCheckNew;
    private ExecutorService sender;

    public class AutoBinder extends Binder {
        public UdpCheckNewThread getUdpCheckNew() {
            return udpCheckNew;
        }

        public AllDevInfo getAllInfo() {
            // Each call builds a new AllDevInfo on the service's context.
            return new AllDevInfo(AutoService.this);
        }

        /**
         * Returns at once; the send runs on the executor's thread, not on the caller's.
         */
        public void addPacketToSend(final BasicPacket packet) {
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    SmartHomeService.send(packet);
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before any onBind, so the executor exists before a binder can queue a
        // packet.
        sender = Executors.newSingleThreadExecutor();
        udpCheckNew = new UdpCheckNewThread(this);
        udpCheckNew.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder object, but every binder shares this service's thread and
        // executor.
        return new AutoBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        udpCheckNew.stopCheck();
        sender.shutdownNow();
    }
}
