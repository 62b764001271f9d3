package vstc.HTDFD.mk.data.source;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import vstc.HTDFD.mk.data.MqttPushInfo;

/** Hands out the app's single store of MQTT push tasks. */
public class Injection {
    /**
     * One instance for the whole process, made when the class loads.
     */
    private static final TasksManager TASKS_MANAGER = new TasksManager();

    public static TasksManager provideTasksManager() {
        return TASKS_MANAGER;
    }

    /** The cloud-expiry tasks the MQTT service received, by camera uid; the last one per uid counts. */
    public static class TasksManager {
        /**
         * ConcurrentHashMap lets the MQTT service and the screens add and read at once. It rejects
         * null keys and values, so a null uid or null info throws NullPointerException.
         */
        private final Map<String, MqttPushInfo> tasks = new ConcurrentHashMap<>();

        public void addMqttPushTask(MqttPushInfo info) {
            tasks.put(info.getUid(), info);
        }

        public boolean getMqttPushTaskNotify(String uid) {
            // A null uid gives false rather than throwing. Nothing in this class removes a task.
            return uid != null && tasks.containsKey(uid);
        }

        public MqttPushInfo getMqttPushTask(String uid) {
            return tasks.get(uid);
        }
    }
}
