/*
 * When run, starts the first-page company load for CompanyListFragment.
 */
package com.bratevel.common.reader.fragment;

class DelayedLoadRunnable implements Runnable {
    final CompanyListFragment fragment;
    DelayedLoadRunnable(CompanyListFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void run() {
        fragment.loadTask(null);
    }
}
