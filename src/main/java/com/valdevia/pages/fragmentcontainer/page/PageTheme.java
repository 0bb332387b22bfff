package com.valdevia.pages.fragmentcontainer.page;

/**
 * Page looks: a Transparent page leaves the page below it visible.
 */
public interface PageTheme {
    interface Transparent {
    }
}
