/*
 * Hosts the magazine tab. getMainFragment lazily builds one MagazineFragment as the root child and
 * wires its callbacks. Each navigation request (list, detail, category, company card input,
 * company card open) builds a child through an inherited factory and passes it to addHideFragment.
 * Back requests go to canBackFragment. The category screen from getMagzineCategoryFragment gets
 * its own callbacks in the same pattern. Night-mode switches, activity results and visibility
 * changes are forwarded to whatever getCurrFragment returns.
 */
package com.bratevel.common.reader.main.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevel.common.bean.CompanyCardInfo;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.MagazineFragment;
import com.bratevel.common.reader.fragment.MagzineCategoryFragment;
import com.bratevel.common.reader.fragment.MagzineDetailFragment;
import com.bratevel.common.reader.fragment.MagzineListFragment;
import com.bratevel.common.reader.fragment.ifc.IMagzineCategoryFragment;
import com.bratevel.common.reader.fragment.ifc.IMagzineFragment;
import com.bratevel.mobileforyouyue.reader.R;

public class MagazineMainFragment extends BaseMainFragment {

    /**
     * Root child, created on the first getMainFragment call and reused afterwards, so its
     * callbacks are attached only once.
     */
    private MagazineFragment magazineFragment;
    /**
     * Optional hook supplied through setIMagazinCurrFragment; while it is null, the root's
     * isCurrFragment callback returns false.
     */
    IMagazinCurrFragment magazinCurrFragment;

    @Override
    public int getLayoutId() {
        // An R.id value, not the layout resource that getView inflates.
        return R.id.fragment_main_magazine_control;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root view's layout parameters are not resolved
        // against any container.
        return inflater.inflate(R.layout.fragment_main_magazine, null);
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public Fragment getMainFragment() {
        // Lazy creation means repeated calls return the same instance with the same listener.
        if (magazineFragment == null) {
            magazineFragment = new MagazineFragment();
            magazineFragment.setIBaseNewFragmnet(new IMagzineFragment() {
                @Override
                public void onClickBack() {
                    canBackFragment();
                }

                @Override
                public void gotoMagzineList(String title, String categoryId, String subCategoryId, String id) {
                    // The four strings are handed unchanged to the inherited list factory, and the
                    // result is pushed through addHideFragment.
                    MagzineListFragment magzineDetailFragment = getMagzineListFragment(title, categoryId, subCategoryId, id);
                    addHideFragment(magzineDetailFragment);
                }

                @Override
                public void clickMagazineDetail(String magId, boolean isBuy) {
                    // isBuy is forwarded as the root reports it, unlike the category screen, which
                    // always passes false.
                    MagzineDetailFragment magzineDetailFragment = getMagzineDetailFragment(magId, isBuy);
                    addHideFragment(magzineDetailFragment);
                }

                // Left empty; night switches reach children through handlerChangeNight on this
                // host instead.
                @Override
                public void onChangeNight() {
                }

                @Override
                public void clickCategory() {
                    MagzineCategoryFragment mag = getMagzineCategoryFragment();
                    addHideFragment(mag);
                }

                @Override
                public void clickCompany() {
                    addHideFragment(getCompanyCardInputFragment());
                }

                @Override
                public void gotoCompanyCardOpen(CompanyCardInfo info) {
                    addHideFragment(getOpenCompanyCardFragment(info));
                }

                @Override
                public boolean isCurrFragment() {
                    // The root asks the external hook whether a magazine id is selected; with no
                    // hook set, the answer is false.
                    if (magazinCurrFragment != null)
                        return magazinCurrFragment.isSelectMagazinId();
                    return false;
                }
            });
        }
        return magazineFragment;
    }

    /**
     * Implemented by whoever calls setIMagazinCurrFragment, to answer the root fragment's
     * isCurrFragment query.
     */
    public interface IMagazinCurrFragment {
        boolean isSelectMagazinId();
    }

    public void setIMagazinCurrFragment(IMagazinCurrFragment imag) {
        magazinCurrFragment = imag;
    }

    /**
     * Builds a new category fragment on every call, with callbacks that push detail and list
     * screens onto this host.
     */
    final MagzineCategoryFragment getMagzineCategoryFragment() {
        MagzineCategoryFragment categoryFragment = new MagzineCategoryFragment();
        categoryFragment.setIBaseNewFragmnet(new IMagzineCategoryFragment() {
            @Override
            public void onClickBack() {
                canBackFragment();
            }

            @Override
            public void clickMagzineDetail(String magId) {
                // Details opened from the category screen always pass isBuy as false.
                MagzineDetailFragment magzineDetailFragment = getMagzineDetailFragment(magId, false);
                addHideFragment(magzineDetailFragment);
            }

            @Override
            public void gotoMagzineList(String title, String categoryId, String subCategoryId, String id) {
                MagzineListFragment magzineDetailFragment = getMagzineListFragment(title, categoryId, subCategoryId, id);
                addHideFragment(magzineDetailFragment);
            }

            @Override
            public void onChangeNight() {

            }

        });
        return categoryFragment;
    }

    @Override
    public void flushBottomUI() {

    }

    /**
     * 切换日夜间模式
     *
     * @param isNight 是否是夜间模式
     */
    @Override
    public void handlerChangeNight(boolean isNight) {
        super.handlerChangeNight(isNight);
        // The top child must be a BaseNewFragment; any other Fragment type makes this cast throw
        // ClassCastException.
        BaseNewFragment fragment = (BaseNewFragment) getCurrFragment();
        fragment.handlerChangeNight(isNight);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the top child so a screen that started an activity receives it;
        // getCurrFragment must not return null here.
        getCurrFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The superclass runs first; then the top child, which must be a BaseNewFragment, gets the
        // same hidden flag.
        super.onHiddenChanged(hidden);
        ((BaseNewFragment) getCurrFragment()).onHiddenChanged(hidden);
    }
}
