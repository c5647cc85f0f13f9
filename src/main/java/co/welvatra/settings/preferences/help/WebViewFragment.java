/*
 * Loads one URL, passed through newInstance as an argument, in a WebView with JavaScript on, and
 * covers the load with the host's progress indicator. onCreate reads the URL back from the
 * arguments, onCreateView starts the load, and the WebViewClient hides the progress on finish or
 * on error. The back key walks the WebView history before the host gets it.
 */
package co.welvatra.settings.preferences.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.welvatra.R;
import co.welvatra.utils.BaseActivity;
import co.welvatra.utils.MyApp;

public class WebViewFragment extends Fragment {

	@BindView(R.id.web_view)
	WebView mWebView;
	private String url;

	/**
	 * Use this factory method to create a new {@link WebViewFragment}
	 *
	 * @return A new instance of fragment WebViewFragment.
	 */
	public static WebViewFragment newInstance(String url) {
		WebViewFragment fragment = new WebViewFragment();
		Bundle args = new Bundle();
		// Arguments survive fragment recreation, so the URL is read back from them in onCreate
		// rather than kept only in a field.
		args.putString("extra_url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onDestroyView() {
		// Stops any pending load as the view is torn down.
		mWebView.stopLoading();
		super.onDestroyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().component.inject(this);
		if (getArguments() != null) {
			url = getArguments().getString("extra_url");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_web_view, container, false);
		ButterKnife.bind(this, view);
		((BaseActivity) getActivity()).showProgress(true);

		mWebView.getSettings().setJavaScriptEnabled(true);
		// Consumes BACK only on key down and only when the page history has an entry to return to;
		// returning false lets the activity handle the key.
		mWebView.setOnKeyListener((v, keyCode, event) -> {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				WebView webView = (WebView) v;
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						if (webView.canGoBack()) {
							webView.goBack();
							return true;
						}
						break;
				}
			}
			return false;
		});
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// These callbacks can arrive after the fragment is detached, when getActivity
				// returns null.
				if (getActivity() != null) {
					((BaseActivity) getActivity()).showProgress(false);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (getActivity() != null) {
					((BaseActivity) getActivity()).showProgress(false);
				}
			}
		});
		mWebView.loadUrl(url);

		return view;
	}

}
