/*
 * Shows the welcome screen: a pager of welcome pages that scrolls by itself while the fragment is
 * resumed, plus four buttons that forward login requests to the host activity. onAttach requires
 * the host to implement AuthFragmentListener, and onCreateView binds the views and builds the
 * scroll task. onResume then starts the task on the fragment's handler, and onPause stops it.
 */
package co.welvatra.authentication;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.authentication.welcomepager.AutoScrollRunnable;
import co.welvatra.authentication.welcomepager.NonSwipeableViewPager;
import co.welvatra.authentication.welcomepager.PageTransformer;
import co.welvatra.authentication.welcomepager.WelcomePagerAdapter;

public class WelcomeFragment extends Fragment {

    @BindView(R.id.auth__welcome_view_pager)
    NonSwipeableViewPager mPager;

    /**
     * The handler uses the looper of the thread that creates the fragment; the scroll task posts
     * both itself and each page step to it.
     */
    private final Handler handler = new Handler();

    private AuthFragmentListener listener;

    private AutoScrollTask autoScrollTask;

    public static WelcomeFragment newInstance() {return new WelcomeFragment();}

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails when the fragment attaches, not on the
        // first click.
        if (context instanceof AuthFragmentListener)
            listener = (AuthFragmentListener) context;
        else
            throw new RuntimeException(context.toString() +
                    " must implement OnAuthFragmentsInteractListener");
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
        ButterKnife.bind(this, rootView);
        
        mPager.setAdapter(new WelcomePagerAdapter(getChildFragmentManager()));
        mPager.setPageTransformer(false, new PageTransformer());

        // A new task is built each time the view is created, so it always holds the current pager.
        autoScrollTask = new AutoScrollTask(mPager, handler);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("VELORA", "WelcomeFragment onResume");
        // The first run happens at once, and the task then repeats every 4000 ms until onPause.
        handler.post(autoScrollTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes both the pending repeat and the latest page step, so nothing is left queued on
        // the handler while the fragment is paused.
        autoScrollTask.stop();
    }

    @OnClick
    void onTwitterLoginClick() {
        // Each click handler does nothing when no listener is set.
        if (listener != null) {
            listener.onTwitterLoginRequested();
        }
    }

    @OnClick
    void onFacebookLoginClick() {
        if(listener!= null){
            listener.onFacebookLoginRequested();
        }
    }

    @OnClick
    void onGoogleLoginClick() {
        if(listener != null){
            listener.onGoogleLoginRequested();
        }
    }

    @OnClick
    void onEmailLoginClick() {
        if(listener!= null) {
            listener.onEmailLoginRequested();
        }
    }

    /**
     * Drives the pager with fake drags: each run starts a drag, posts an AutoScrollRunnable for
     * the page step and schedules itself again 4000 ms later.
     */
    private static final class AutoScrollTask implements Runnable {

        private ViewPager pager;
        private Handler handler;
        private AutoScrollRunnable pageTask;

        public AutoScrollTask(ViewPager pager, Handler handler) {
            this.pager = pager;
            this.handler = handler;
        }

        @Override
        public final void run() {
            pager.beginFakeDrag();
            // Only the latest step is stored, so stop can remove that step; earlier steps are not
            // tracked.
            handler.post(pageTask = new AutoScrollRunnable(handler, pager));
            handler.postDelayed(this, 4000);
        }

        private void stop() {
            handler.removeCallbacks(pageTask);
            handler.removeCallbacks(this);
        }
    }
}
