package app.driver.callback;

/**
 * What OrderPresenter reports to the list that owns the tapped row. what is the row's position
 * the presenter was made with.
 */
public interface OrderCallback {

    void showLoading();

    void hideLoading();

    void onSuccess(int what);

    void onFailure(int what);
}
