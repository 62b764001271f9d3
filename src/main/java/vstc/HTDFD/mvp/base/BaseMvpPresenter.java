package vstc.HTDFD.mvp.base;

/**
 * Holds the screen a presenter answers to while that screen lives; getMvpView() is null before
 * attachView and after detachView.
 */
public class BaseMvpPresenter<V extends BaseMvpView> {
    private V mvpView;

    public void attachView(V view) {
        mvpView = view;
    }

    public void detachView() {
        mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }

    /**
     * Throws when called before attachView or after detachView.
     */
    public void checkViewAttach() {
        if (mvpView == null) {
            throw new IllegalStateException("no view attached to " + getClass().getSimpleName());
        }
    }
}
