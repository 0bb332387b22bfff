// Stand-in for CameraX's image analysis use case (androidx.camera is not served): its analyzer.
package androidx.camera.core;

public class ImageAnalysis {
    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}
