package com.obvizo.v2.fragments.photos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.iobimboroma.R;
import com.obvizo.v2.adapters.PhotoListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarPagerFragment;

/**
 * This class is the ViewPager container of one or more category (list / grid / ...)
 * 
 */
public class PhotoListPagerFragment extends SimpleNavbarPagerFragment {

    private PhotoListPagerAdapter adapter;

    private SettingsConstants.TemplateType mTemplateType;

    public PhotoListPagerFragment() {
    }

    /** The template is kept in the arguments, for a fragment the system makes again. */
    public PhotoListPagerFragment(String pSectionId, int pSubsectionIndex, SettingsConstants.TemplateType template) {
        super(pSectionId, pSubsectionIndex);
        mTemplateType = template;
        getArguments().putSerializable("template", template);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the navbar frame and content view; the pager layout is inflated into
        // that content view below.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mTemplateType = (SettingsConstants.TemplateType)getArguments().getSerializable("template");

        // Inflating common pager fragment layout
        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);
        mPager = v.findViewById(R.id.multicat_pager);

        // Creating and setting the pager adapter
        adapter = new PhotoListPagerAdapter(getChildFragmentManager(), mSectionId, mFirstCell, mUnderNavbar, mTemplateType);
        mPager.setAdapter(adapter);

        // Finally initializing the pager behaviour
        initPagerBehaviour();

        return v;
    }

}
