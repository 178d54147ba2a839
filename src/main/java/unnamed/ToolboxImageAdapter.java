/*
 * Adapter that shows one image per entry of a resource array, loaded once from the constructor's
 * context. The count, the items and the bound images all read resource ids from that typed array
 * by position. getView reuses rows through a holder kept in each view's tag.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galsavik.join.R;

public class ToolboxImageAdapter extends BaseAdapter {

    private Context context;
    private TypedArray imageIds;

    public ToolboxImageAdapter(Context context) {
        this.context = context;
        this.imageIds = context.getResources().obtainTypedArray(R.array.sketch_balloon_list);
    }

    public int getResourceId(int position) {
        // An entry at this position with no resource id gives 0.
        return imageIds.getResourceId(position, 0);
    }

    @Override
    public int getCount() {
        return imageIds.length();
    }

    @Override
    public Object getItem(int position) {
        return imageIds.getResourceId(position, 0);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so position 3 has id 3.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup root) {
        ImageViewHolder holder;
        // A new row is inflated and its ImageView cached in the tag; a recycled row takes the
        // cached holder and skips the lookup.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.sketch_toolbox_image, root, false);
            holder = new ImageViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.iv_toolbox_image);
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.imageView.setImageResource(imageIds.getResourceId(position, 0));
        return view;
    }

    private static class ImageViewHolder {
        private ImageView imageView;
    }
}
