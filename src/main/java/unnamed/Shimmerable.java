package unnamed;

/**
 * Contract for views ShimmerAnimator can drive; implementers also need a gradientX float setter
 * for its ObjectAnimator.
 */
public interface Shimmerable {
    /*
     * Returns <code>true</code> if the view's animation has been fully initialized.
     */
    boolean isReady();

    /*
     * Registers a callback used to finish the view setup after onLayout has happened.
     *
     * @param listener
     */
    void setAnimationSetupCallback(ShimmerSetup.SetupListener listener);

    /**
     * Receives true when a sweep starts and false when it ends.
     */
    void setShimmering(boolean shimmering);
}
