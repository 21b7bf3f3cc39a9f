// Stand-in for android.arch.lifecycle 1.1.1 (viewmodel, livedata), which Maven Central lacks:
// only what the support 28.0.0 bytecode calls, enough for the LoaderManager that every
// FragmentActivity starts.
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    private final HashMap<String, ViewModel> map = new HashMap<>();

    final ViewModel get(String key) {
        return map.get(key);
    }

    /**
     * Unlike the library, a model replaced here is not cleared.
     */
    final void put(String key, ViewModel viewModel) {
        map.put(key, viewModel);
    }

    public final void clear() {
        for (ViewModel viewModel : map.values()) {
            viewModel.onCleared();
        }
        map.clear();
    }
}
