/*
 * A plain record that pairs a text label with an integer count. Both fields are public and
 * mutable.
 */
package unnamed;

public class ItemRecord {
    public String label;
    public int count;
}
