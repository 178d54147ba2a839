/*
 * Supplies brush icons from a resource array to a list or grid, each decoded and tinted with one
 * fixed color and alpha, and marks one position as selected. getView reuses row views through a
 * holder, getItem yields the drawable resource id for a position, and tintBitmap returns a new
 * ARGB_8888 copy drawn through a SRC_IN filter.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galsavik.join.R;

public class BrushAdapter extends BaseAdapter {
    /**
     * Starts at -1, which matches no position, so no row is drawn selected until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private TypedArray brushIcons;
    private final int alpha;
    private Context context;
    private int color;

    public BrushAdapter(Context context, int color, int alpha) {
        this.context = context;
        this.color = color;
        this.alpha = alpha;
        // Item count and resource ids come straight from this array, which is held for the
        // adapter's whole life.
        brushIcons = context.getResources().obtainTypedArray(R.array.sketch_brushs_list);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Redraws the rows so the previous selection loses its selected state and the new one
        // gains it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brushIcons.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrushViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BrushViewHolder();
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sketch_brush, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_toolbox_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BrushViewHolder) convertView.getTag();
        }

        // Each call decodes the bitmap again; reused views only save inflation, not decoding.
        Bitmap brushBitmap = BitmapFactory.decodeResource(context.getResources(), getItem(position));
        brushBitmap = tintBitmap(color, alpha, brushBitmap);
        viewHolder.icon.setImageBitmap(brushBitmap);
        convertView.setSelected(selectedPosition == position);

        return convertView;
    }

    @Override
    public Integer getItem(int position) {
        return brushIcons.getResourceId(position, 0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Bitmap tintBitmap(int color, int alpha, Bitmap imgToBeTinted) {
        if (null == imgToBeTinted) {
            return null;
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // SRC_IN keeps the icon's alpha mask but replaces its colors with the given color, so the
        // brush shape becomes a solid silhouette in that color.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // Applied after the color, so the alpha scales the whole tinted drawing.
        paint.setAlpha(alpha);

        // Drawing the source onto a mutable copy of itself with the filter replaces the copy's
        // pixels; the source is recycled afterwards, so it must not be used again.
        Bitmap tintedImg = imgToBeTinted.copy(Bitmap.Config.ARGB_8888, true);
        Canvas r = new Canvas(tintedImg);
        r.drawBitmap(imgToBeTinted, 0, 0, paint);
        imgToBeTinted.recycle();

        return tintedImg;
    }

    private static class BrushViewHolder {
        ImageView icon;
    }
}
