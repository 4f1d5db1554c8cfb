/*
 * Carries a position, label and path through plain accessors with no checks; position starts at 0
 * and both strings at null until set.
 */
package unnamed;

public class ListEntry {
    private int position;
    private String label;
    private String path;

    public int getPosition() {
        return position;
    }

    public String getPath() {
        return path;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
