/*
 * Abstract shape with a Path and a title that defaults to empty. Subclasses draw it on a Canvas
 * and report its bounds as a RectF.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public abstract class ShapeItem {

    protected Path path;
    private String title = "";

    public ShapeItem(Path path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public abstract void draw(Canvas canvas);

    public abstract RectF getBounds();
}
