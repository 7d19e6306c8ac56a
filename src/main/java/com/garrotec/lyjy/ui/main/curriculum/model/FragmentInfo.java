package com.garrotec.lyjy.ui.main.curriculum.model;

import androidx.fragment.app.Fragment;

/**
 * A pager page: its title and the fragment class that shows it.
 */
public class FragmentInfo {

    private final String title;
    private final Class<? extends Fragment> clazz;

    public FragmentInfo(String title, Class<? extends Fragment> clazz) {
        this.title = title;
        this.clazz = clazz;
    }

    public String getTitle() {
        return title;
    }

    public Class<? extends Fragment> getClazz() {
        return clazz;
    }
}
