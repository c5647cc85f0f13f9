/*
 * Shows one welcome-carousel page. newInstance stores a title string resource id and an image
 * resource id in the arguments Bundle. onCreate reads them back and resolves the title to text.
 * onCreateView then inflates the page layout, binds the two views with ButterKnife and fills them,
 * so it depends on onCreate having run first.
 */
package co.welvatra.authentication.welcomepager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.welvatra.R;

public class PagerFragment extends Fragment {
    @BindView(R.id.auth__tv_carousel)
    TextView mTvCarousel;
    @BindView(R.id.auth__iv_carousel)
    ImageView mIvCarousel;

    private String title;
    private int imageRes;

    /**
     * titleRes is resolved to a String only in onCreate.
     */
    public static PagerFragment newInstance(int titleRes, int imageRes) {
        final PagerFragment fragment = new PagerFragment();
        final Bundle args = new Bundle();
        // These keys must match the ones read in onCreate.
        args.putInt("carousel_title", titleRes);
        args.putInt("carousel_image", imageRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, title stays null and imageRes stays 0, so the page shows no text and
        // setBackgroundResource(0) leaves no image.
        if (getArguments() != null) {
            title = getString(getArguments().getInt("carousel_title"));
            imageRes = getArguments().getInt("carousel_image");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_welcome_pager, container, false);
        // Binding must come before the two setters, because mTvCarousel and mIvCarousel are null
        // until it runs.
        ButterKnife.bind(this, view);
        mTvCarousel.setText(title);
        mIvCarousel.setBackgroundResource(imageRes);
        return view;
    }
}
