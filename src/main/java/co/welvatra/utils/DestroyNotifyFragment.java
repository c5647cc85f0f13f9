/*
 * Dialog fragment that reports each destruction of its view to an optional listener.
 */
package co.welvatra.utils;

public class DestroyNotifyFragment extends android.support.v4.app.DialogFragment {
    OnDestroyViewListener destroyListener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super, so the view is already torn down when the listener hears of it.
        if (destroyListener != null) destroyListener.onViewDestroyed(this);
    }

    public interface OnDestroyViewListener {
        void onViewDestroyed(DestroyNotifyFragment frag);
    }
}
