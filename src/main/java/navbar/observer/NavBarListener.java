/*
 * NavBarObserver calls this on each watched settings change with the visibility it derives.
 */
package navbar.observer;

public interface NavBarListener {
    /**
     * 导航栏可见性变化监听
     */
    void onNavBarVisibilityChanged(boolean visible);
}
