package com.garrotec.lyjy.api.presenter;

/**
 * A presenter holds its view while attached; answers that come after detachView reach nobody.
 */
public class BasePresenter<V extends BaseMvpView> {

    protected Disposables disposables = new Disposables();
    private ViewRef<V> viewRef;

    public BasePresenter() {
    }

    public void attachView(V view) {
        viewRef = new ViewRef<>(view);
    }

    public void detachView() {
        disposables.dispose();
        if (viewRef != null) {
            viewRef.view = null;
            viewRef = null;
        }
    }

    /**
     * The attached view, or null after detachView.
     */
    public ViewRef<V> getMvpView() {
        return viewRef;
    }

    public static class ViewRef<V> {
        private V view;

        ViewRef(V view) {
            this.view = view;
        }

        public V get() {
            return view;
        }

        /**
         * Runs the action only while the view is attached.
         */
        public void safeExecute(ViewAction<V> action) {
            if (view != null) {
                action.run(view);
            }
        }
    }

    public interface ViewAction<V> {
        void run(V view);
    }
}
