package unnamed;

import android.graphics.CornerPathEffect;
import android.graphics.Path;

/**
 * Builds the circular paths that avatar overlays and badges are cut to. The three-argument forms
 * take the top-left corner and the diameter; the two-argument forms fill a width x height box from
 * the origin.
 */
public final class CircularPathFactory {

    private CircularPathFactory() {
    }

    public static Path createPath(float x, float y, float size) {
        Path path = new Path();
        float radius = size / 2f;
        path.addCircle(x + radius, y + radius, radius, Path.Direction.CW);
        return path;
    }

    public static Path create(float x, float y, float size) {
        return createPath(x, y, size);
    }

    public static Path createCircle(float x, float y, float size) {
        return createPath(x, y, size);
    }

    public static Path createCirclePath(float x, float y, float size) {
        return createPath(x, y, size);
    }

    public static Path createPath(float width, float height) {
        Path path = new Path();
        path.addOval(0f, 0f, width, height, Path.Direction.CW);
        return path;
    }

    public static Path createCirclePath(float width, float height) {
        return createPath(width, height);
    }

    /**
     * Rounds the corners by half the shorter side, so the cut stays round.
     */
    public static CornerPathEffect createCornerPathEffect(float width, float height) {
        return new CornerPathEffect(Math.min(width, height) / 2f);
    }

    public static CornerPathEffect createCornerEffect(float width, float height) {
        return createCornerPathEffect(width, height);
    }
}
