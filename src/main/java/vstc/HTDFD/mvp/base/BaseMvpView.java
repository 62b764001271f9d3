package vstc.HTDFD.mvp.base;

/**
 * What every MVP screen is to its presenter.
 */
public interface BaseMvpView {
}
