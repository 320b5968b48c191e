package www.fast.browser.listener;

/**
 * Told by the checkbox list adapters whether every row (isAll) and any row (itHas) is checked.
 */
public interface CheckboxListener {
    void callback(boolean isAll, boolean itHas);
}
