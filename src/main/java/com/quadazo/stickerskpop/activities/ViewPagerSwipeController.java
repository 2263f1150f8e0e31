package com.quadazo.stickerskpop.activities;

/**
 * Implemented by the activity that holds the pages, so a page can stop the swiping between pages
 * while a finger is on one of its own horizontal lists.
 */
public interface ViewPagerSwipeController {
    void setViewPagerSwipeEnabled(boolean enabled);
}
