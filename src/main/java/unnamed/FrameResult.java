/*
 * Holds a frame's left, top, width and height as public ints and derives orientation and aspect
 * ratio from them.
 */
package unnamed;

public class FrameResult
{
    public int left;
    public int top;
    public int width;
    public int height;
    
    /**
     * Returns false only when left and top are non-zero, both sizes are positive and width >=
     * height. For example, (10,10,200,100) is false, and any frame with left 0 is true.
     */
    public boolean isPortrait() {
        return !(this.left != 0 && this.top != 0 && this.width > 0 && this.height > 0 && this.width >= this.height);
    }
    
    public float getAspectRatio() {
        if (this.height > 0) {
            return this.width * 1.0f / this.height;
        }
        return 0.0f;
    }
    
    @Override
    public String toString() {
        return "FrameResult{left=" + this.left + ", top=" + this.top + ", width=" + this.width + ", height=" + this.height + '}';
    }
}
