// Stand-in for android.arch.lifecycle 1.1.1 (viewmodel, livedata), which Maven Central lacks:
// only what the support 28.0.0 bytecode calls, enough for the LoaderManager that every
// FragmentActivity starts.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
