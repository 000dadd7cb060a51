package com.evnomex.activity;

/**
 * Paging state of one goods tab of ShoppingMallActivity: the page last asked for or answered, and
 * whether the server has a further page.
 */
class PageState {
    final ShoppingMallActivity activity;

    int curPage;
    boolean haveNext;

    PageState(ShoppingMallActivity act) {
        activity = act;

        curPage = 0;
        haveNext = true;
    }
}
