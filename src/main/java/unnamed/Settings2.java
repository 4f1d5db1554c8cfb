/*
 * A process-wide mutable setting string, initially empty, and a version number starting at 1.
 */
package unnamed;

public class Settings2 {
        public static String settingValue = "";
        public static int settingVersion = 1;
}
