package unnamed;

/**
 * Told when BackgroundLoader has put the wallpaper into its view, or could not.
 */
public interface LoadCallback {
    /**
     * Runs on the main thread, after the view holds the wallpaper.
     */
    void onLoaded();

    /**
     * Runs on the main thread; the view is unchanged.
     */
    void onFailed();
}
