/*
 * Builds a drawable that pairs a circular path with the decoded checkmark bitmap, where the path
 * is sized from the chat list avatar height dimension. The shared instance is a Kotlin Function0,
 * and every invoke() call creates a new path, decodes the bitmap again and returns a fresh
 * PathBitmapDrawable.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;

import com.galsavik.join.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AvatarCheckmarkProvider extends Lambda<PathBitmapDrawable> implements Function0<PathBitmapDrawable> {

  public static final AvatarCheckmarkProvider instance = new AvatarCheckmarkProvider();

  @Override
  @NotNull
  public final PathBitmapDrawable invoke() {

    int paddingTopAndLeft = ResourceProviderImpl.get().getDimensionPixelSize(R.dimen.chat_list_avatar_height);
    Path path = CircularPathFactory.createPath(0, 0, paddingTopAndLeft);
    Context context = ResourceProviderImpl.get().context();
    Intrinsics.checkExpressionValueIsNotNull(context, "context()");
    Bitmap bMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.joyn_wit_white_avatar_checkmark);

    return new PathBitmapDrawable(path, bMap);
  }

  AvatarCheckmarkProvider() {
    // Arity 0 matches the no-argument invoke().
    super(0);
  }

}
