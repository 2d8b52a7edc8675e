/*
 * Lazily created singleton whose cache map is shared by every caller; getInstance holds the static
 * lock so that concurrent first calls get one instance.
 */
package core.bridge;

import java.util.HashMap;

/**
 * 全局共享的键值存储
 */
public class ParamRegistry {

    public static ParamRegistry instance;

    public static Object lock = new Object();

    public HashMap<String, Object> cache = new HashMap<>();

    public static ParamRegistry getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ParamRegistry();
            }
            return instance;
        }
    }
}
