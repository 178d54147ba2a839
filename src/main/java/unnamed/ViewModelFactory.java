/*
 * Returns a new ViewModels.DefaultViewModel for every request, whatever modelClass asks for; the
 * cast to T is unchecked.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Factory that creates the {@link ViewModels.DefaultViewModel}.
 */
final class ViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new ViewModels.DefaultViewModel();
    }
}
