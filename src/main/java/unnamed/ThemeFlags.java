/*
 * Process-wide mutable mode, level and state values. Both levels start at 1, and the last state
 * and result start at 0.
 */
package unnamed;

public class ThemeFlags {
    public static int mainMode;
    public static int subMode;

    public static int startLevel = 1;
    public static int endLevel = 1;

    public static int lastState = 0;
    public static int lastResult = 0;
}
