/*
 * Holds one process-wide LruCache of Double values by String key; its capacity is an eighth of the
 * maximum heap in KB, and each entry counts as 8.
 */
package dd.watchmaster.common.watchface;

import android.util.LruCache;

public class ExpressionCache {
    private static LruCache<String, Double> instance = new LruCache<String, Double>((int) (Runtime.getRuntime().maxMemory() / 1024 /8)){
        @Override
        protected int sizeOf(String key, Double value) {
            return 8;
        }
    };
    public static LruCache<String, Double> getInstance() {
        return instance;
    }
}
