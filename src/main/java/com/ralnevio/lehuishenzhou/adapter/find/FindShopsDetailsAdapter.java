/*
 * Feeds a ViewPager one PhotoFragment per URL. getItem builds a fresh fragment whose only state is
 * the URL in its arguments, and PhotoFragment loads that URL into a center-cropped ImageView
 * through Picasso. photos must not be null, since getCount reads its length.
 */
package com.ralnevio.lehuishenzhou.adapter.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** 商户图片轮播，一页一张 */
public class FindShopsDetailsAdapter extends FragmentStatePagerAdapter {
    private final String[] photos;

    public FindShopsDetailsAdapter(FragmentManager fm, String[] photos) {
        super(fm);
        this.photos = photos;
    }

    @Override
    public Fragment getItem(int position) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString("url", photos[position]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return photos.length;
    }

    /**
     * Public static with an implicit no-argument constructor so the system can recreate it, with
     * its arguments, when the pager state is restored.
     */
    public static class PhotoFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(getActivity()).load(getArguments().getString("url")).into(imageView);
            return imageView;
        }
    }
}
