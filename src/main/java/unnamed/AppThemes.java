package unnamed;

public class AppThemes  {
    /**
     * An inner class rather than a nested static one, so creating an instance needs an AppThemes
     * instance.
     */
    public class AppTheme{
        @JsonKey(name="title")
        public String title;

        @JsonKey(name="icon")
        public String icon;
    }
}
