/*
 * Two mutable static values shared across the process: a key string and a counter that starts at
 * zero.
 */
package unnamed;

public class AppKeys {
    public static String appIdKey = "app_id";
    public static int pendingCount = 0;
}
