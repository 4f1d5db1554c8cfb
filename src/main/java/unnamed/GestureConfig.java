package unnamed;

/**
 * The name under which the unlock gesture is stored in the gesture library file.
 */
public class GestureConfig {
    /**
     * Saving and checking must use this same name, or the stored gesture is not found.
     */
    public static final String gestureName = "applock_gesture";
}
