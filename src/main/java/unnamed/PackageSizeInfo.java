/*
 * Pairs a package name with display text for its size.
 */
package unnamed;

public class PackageSizeInfo {
    public String sizeText;
    public String packageName;
}
