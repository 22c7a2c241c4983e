/*
 * Hosts the personal-center tab. getMainFragment lazily creates one PersonCenterFragment and wires
 * each menu callback to build a child screen and pass it to addHideFragment. The child screens are
 * login, settings, purchases, collection, records, profile edit, VIP products, name card, company
 * card, messages and shelf. Each child factory attaches a callback whose back action calls
 * canBackFragment. Some children open further screens the same way, such as profile edit to
 * password change and settings to the share code. Requests for the hosting activity (background
 * colour, circle cancel, bottom text refresh) go through iset cast to ISettingMainFragment.
 */
package com.bratevel.common.reader.main.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.BookShelfFragment;
import com.bratevel.common.reader.fragment.CodeFragment;
import com.bratevel.common.reader.fragment.CollectFragment;
import com.bratevel.common.reader.fragment.CompanyListFragment;
import com.bratevel.common.reader.fragment.MagzineDetailFragment;
import com.bratevel.common.reader.fragment.MagzineListFragment;
import com.bratevel.common.reader.fragment.PersonCenterFragment;
import com.bratevel.common.reader.fragment.PersonSetFragment;
import com.bratevel.common.reader.fragment.UserBuyRecordFragment;
import com.bratevel.common.reader.fragment.UserLoginRegisterFragment;
import com.bratevel.common.reader.fragment.UserModifyInfoFragment;
import com.bratevel.common.reader.fragment.UserModifyPwdFragment;
import com.bratevel.common.reader.fragment.ifc.IBaseNewFragmnet;
import com.bratevel.common.reader.fragment.ifc.ICollectFragment;
import com.bratevel.common.reader.fragment.ifc.IPersonCenterFragment;
import com.bratevel.common.reader.fragment.ifc.IPersonSetFragment;
import com.bratevel.common.reader.fragment.ifc.ISettingMainFragment;
import com.bratevel.common.reader.fragment.ifc.IUserModifyInfoFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

public class SettingMainFragment extends BaseMainFragment {

    /**
     * Created once, so later casts of getMainFragment to PersonCenterFragment reach this same
     * instance.
     */
    private PersonCenterFragment personCenterFragment;

    @Override
    public int getLayoutId() {
        return R.id.fragment_main_setting_control;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_main_setting, null);
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public Fragment getMainFragment() {
        if (personCenterFragment == null) {
            personCenterFragment = new PersonCenterFragment();
            personCenterFragment.setIBaseNewFragmnet(new IPersonCenterFragment() {
                @Override
                public void onClickBack() {
                    canBackFragment();
                }

                @Override
                public void openNight(boolean isOpen) {
                    // Forwards the day/night toggle to the activity listener through
                    // changeBgColor.
                    changeBgColor(isOpen);// 切换日夜
                }

                @Override
                public void onChangeNight() {

                }

                @Override
                public void loginRefresh() {
                    // After a login, the activity listener refreshes the bottom magazine text.
                    refreshMainBottomTvMagzine();

                }

                @Override
                public void clickToLogin() {
                    // Passes tag 99 with false, whereas SecondMainFragment passes tags 10 or 12
                    // with true.
                    UserLoginRegisterFragment userLogin = getUserLoginRegisterFragment(99, false);
                    addHideFragment(userLogin);
                }

                @Override
                public void clickGotoSet() {
                    PersonSetFragment person = getPersonSetFragment();
                    addHideFragment(person);
                }

                @Override
                public void clickGotoUserBuy() {
                    // Reuses the magazine list screen for purchases: the title is 我的购买 (my
                    // purchases), both category ids are null, and the id is "purchase".
                    MagzineListFragment mag = getMagzineListFragment("我的购买", null, null, "purchase");
                    addHideFragment(mag);
                }

                @Override
                public void clickGotoUserCollect() {// 我的收藏
                    CollectFragment collect = getCollectFragment();
                    addHideFragment(collect);
                }

                @Override
                public void clickGotoUserRecord() {// 我的记录
                    UserBuyRecordFragment record = getBuyRecordFragment();
                    addHideFragment(record);
                }

                @Override
                public void clickGotoModifyInfo() {// 修改个人信息
                    UserModifyInfoFragment info = getUserModifyInfoFragment();
                    addHideFragment(info);
                }

                @Override
                public void cancleCircle() {
                    // Passed straight to the activity listener; nothing is handled locally.
                    handlerCancleCricle();

                }

                @Override
                public void clickGotoCardProduct() {// vip卡商品
                    addHideFragment(getVipProductFragment());
                }

                @Override
                public void clickGotoNameCard() {
                    addHideFragment(getCultureNameCardFragment());
                }

                @Override
                public void clickCompany() {
                    addHideFragment(getCompanyCardInputFragment());
                }

                @Override
                public void clickGoToMyMsg() {// 我的消息
                    addHideFragment(getMyMsgFragment());
                }

                @Override
                public void clickGotoShelf() {
                    BookShelfFragment shelf = getBookShelfFragment();
                    addHideFragment(shelf);
                }
            });
        }
        return personCenterFragment;
    }

    /**
     * The profile-edit screen can push the password screen and, on success, closes itself and
     * refreshes the root.
     */
    final UserModifyInfoFragment getUserModifyInfoFragment() {
        UserModifyInfoFragment modify = new UserModifyInfoFragment();
        modify.setIBaseNewFragmnet(new IUserModifyInfoFragment() {

            @Override
            public void onClickBack() {
                canBackFragment();
            }

            @Override
            public void clickGotoModifyPwd() {
                UserModifyPwdFragment modify = getUserModifyPwdFragment();
                addHideFragment(modify);
            }

            @Override
            public void modifyInfoSuccess() {// 个人信息修改成功
                // Closes the edit screen first, then refreshes the root. getMainFragment returns
                // the already-built PersonCenterFragment, because that screen opened this one.
                canBackFragment();// 关闭
                PersonCenterFragment center = (PersonCenterFragment)getMainFragment();
                center.refreshView();// 刷新用户信息
            }

            @Override
            public void onChangeNight() {

            }
        });
        return modify;
    }

    final CollectFragment getCollectFragment() {// 收藏
        CollectFragment collect = new CollectFragment();
        collect.setIBaseNewFragmnet(new ICollectFragment() {

            @Override
            public void onClickBack() {
                canBackFragment();
            }

            @Override
            public void clickMagzineDetail(String magId) {
                // Details opened from the collection always pass isBuy as false.
                MagzineDetailFragment detail = getMagzineDetailFragment(magId, false);
                addHideFragment(detail);
            }

            @Override
            public void onChangeNight() {

            }
        });
        return collect;
    }


    /**
     * Shelf callbacks only handle back; the night callback is empty.
     */
    public BookShelfFragment getBookShelfFragment() {
        BookShelfFragment shelf = new BookShelfFragment();
        shelf.setIBaseNewFragmnet(new IBaseNewFragmnet() {

            @Override
            public void onClickBack() {
                canBackFragment();

            }

            @Override
            public void onChangeNight() {

            }
        });
        return shelf;
    }

    private CompanyListFragment getCompanyListFragment() {
        CompanyListFragment list = new CompanyListFragment();
        list.setIBaseNewFragmnet(new IBaseNewFragmnet() {

            @Override
            public void onClickBack() {
                canBackFragment();

            }

            @Override
            public void onChangeNight() {

            }
        });
        return list;
    }

    /**
     * Does nothing when iset is null; otherwise iset must implement ISettingMainFragment, or the
     * cast throws ClassCastException. The same rule holds for the two helpers below.
     */
    final void changeBgColor(boolean isNight) {
        if (iset != null)
            ((ISettingMainFragment) iset).changeBgColor(isNight);// 切换日夜

    }

    final void handlerCancleCricle() {
        if (iset != null)
            ((ISettingMainFragment) iset).handlerCancleCricle();
    }

    final void refreshMainBottomTvMagzine() {
        if (iset != null)
            ((ISettingMainFragment) iset).refreshMainBottomTvMagzine();
    }

    /**
     * The settings screen can push the share-code screen, which handles only back.
     */
    final PersonSetFragment getPersonSetFragment() {
        PersonSetFragment set = new PersonSetFragment();
        set.setIBaseNewFragmnet(new IPersonSetFragment() {

            @Override
            public void onClickBack() {
                canBackFragment();

            }

            @Override
            public void clickGotoUserShareUs() {
                CodeFragment code = getCodeFragment();
                addHideFragment(code);
            }

            @Override
            public void onChangeNight() {

            }
        });
        return set;
    }

    final CodeFragment getCodeFragment() {
        CodeFragment code = new CodeFragment();
        code.setIBaseNewFragmnet(new IBaseNewFragmnet() {

            @Override
            public void onClickBack() {
                canBackFragment();

            }

            @Override
            public void onChangeNight() {

            }
        });
        return code;
    }

    /**
     * Like the shelf and code screens, the purchase-record screen only handles back.
     */
    final UserBuyRecordFragment getBuyRecordFragment() {
        UserBuyRecordFragment record = new UserBuyRecordFragment();
        record.setIBaseNewFragmnet(new IBaseNewFragmnet() {

            @Override
            public void onClickBack() {
                canBackFragment();

            }

            @Override
            public void onChangeNight() {

            }
        });
        return record;
    }

    /**
     * 修改用户密码
     */
    final UserModifyPwdFragment getUserModifyPwdFragment() {
        UserModifyPwdFragment modify = new UserModifyPwdFragment();
        modify.setIBaseNewFragmnet(new IBaseNewFragmnet() {

            @Override
            public void onClickBack() {
                canBackFragment();

            }

            @Override
            public void onChangeNight() {

            }
        });
        return modify;
    }


    /*
     * 处理刷新
     */
    @Override
    public void flushBottomUI() {
        // Refreshes the activity's bottom text first, then reloads the user data shown on the root
        // screen.
        refreshMainBottomTvMagzine();// 刷新底部提示语
        // getMainFragment always returns the PersonCenterFragment instance, so this cast holds
        // even when another screen is on top.
        PersonCenterFragment center = (PersonCenterFragment)getMainFragment();
        center.refreshView();
    }

    /**
     * 切换日夜间模式
     *
     * @param isNight 是否是夜间
     */
    @Override
    public void handlerChangeNight(boolean isNight) {
        super.handlerChangeNight(isNight);
        // The top child must be a BaseNewFragment, or the cast throws ClassCastException.
        BaseNewFragment fragment = (BaseNewFragment) getCurrFragment();
        fragment.handlerChangeNight(isNight);
    }

    // 当前是否为个人中心主页
    public boolean isCheckMianFg() {
        // True only while the root person center is the top child; any pushed screen on top gives
        // false.
        return (getCurrFragment() instanceof PersonCenterFragment);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getCurrFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The superclass runs first, then the top child, which must be a BaseNewFragment.
        super.onHiddenChanged(hidden);
        ((BaseNewFragment) getCurrFragment()).onHiddenChanged(hidden);
        // Runs on both hide and show; each time it re-reads the stored unread-message count so the
        // badge matches the saved preference.
        if (isCheckMianFg()) {
            int messageCount = AppPrefs.getNewMessageCount(getActivity());
            // The instanceof check in isCheckMianFg guarantees this cast succeeds.
            PersonCenterFragment center = (PersonCenterFragment) getCurrFragment();
            center.handlerMessageView(messageCount);
        }
    }

}
