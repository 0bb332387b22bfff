/*
 * Holds a view's layout settings. Width, height and scale are fixed in the constructor, while the
 * other fields are public, mutable and have defaults; enabled is the string "false" rather than a
 * boolean.
 */
package unnamed;

public class ViewLayoutConfig {

    public String enabled = "false";
    public int alpha = 3;
    public int duration;
    public String direction = "front";
    public int offsetX = 0;
    public int offsetY = 0;
    public String url;
    public String title;
    public int index;
    public int rotation = 0;
    public final int width;
    public final int height;
    public final float scale;
    public int elevation = 0;
    public int priority;

    public ViewLayoutConfig(int width, int height, float scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }
}
