// Stand-in for android.arch.lifecycle 1.1.1 (viewmodel, livedata), which Maven Central lacks:
// only what the support 28.0.0 bytecode calls, enough for the LoaderManager that every
// FragmentActivity starts.
package android.arch.lifecycle;

public class ViewModelProvider {
    private final ViewModelStore store;
    private final Factory factory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(Class<T> modelClass) {
        // This uses the bare class name as key. The library prefixes the key and throws for local
        // or anonymous classes.
        String key = modelClass.getCanonicalName();
        ViewModel viewModel = store.get(key);
        if (!modelClass.isInstance(viewModel)) {
            viewModel = factory.create(modelClass);
            store.put(key, viewModel);
        }
        return (T) viewModel;
    }

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }
}
