// Stand-in for android.arch.lifecycle 1.1.1 (viewmodel, livedata), which Maven Central lacks:
// only what the support 28.0.0 bytecode calls, enough for the LoaderManager that every
// FragmentActivity starts.
// The app starts no loader, so no value is ever observed here.
package android.arch.lifecycle;

public abstract class LiveData<T> {
    private T value;

    public void removeObserver(Observer<? super T> observer) {
    }

    /**
     * Only stores the value. The library's setValue also checks for the main thread and notifies
     * active observers.
     */
    protected void setValue(T value) {
        this.value = value;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }
}
