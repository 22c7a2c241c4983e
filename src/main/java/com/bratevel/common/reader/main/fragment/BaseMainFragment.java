/*
 * Manages a stack of pages in one container, above a base page that each subclass supplies.
 * onCreateView inflates the subclass layout and places the base page in the container given by
 * getLayoutId. addHideFragment adds a page over the current one and records it in itemFgs,
 * canBackFragment pops the top page and reveals the one beneath, and showMainFragment drops them
 * all. Each factory method gives its page a callback whose back and navigation actions call these
 * same stack methods, so pages push and pop one another without knowing the host.
 */
package com.bratevel.common.reader.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevel.common.bean.CompanyCardInfo;
import com.bratevel.common.company.CultureNameCardFragment;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.CompanyCardInputFragment;
import com.bratevel.common.reader.fragment.MagzineDetailFragment;
import com.bratevel.common.reader.fragment.MagzineListFragment;
import com.bratevel.common.reader.fragment.MagzineMuluFragment;
import com.bratevel.common.reader.fragment.MyMsgFragment;
import com.bratevel.common.reader.fragment.OpenCompanyCardFragment;
import com.bratevel.common.reader.fragment.UserForgetPwdFragment;
import com.bratevel.common.reader.fragment.UserLoginRegisterFragment;
import com.bratevel.common.reader.fragment.VipCardProductFragment;
import com.bratevel.common.reader.fragment.ifc.IBaseNewFragmnet;
import com.bratevel.common.reader.fragment.ifc.ICompanCardInputFragment;
import com.bratevel.common.reader.fragment.ifc.ICompanCardOpenFragment;
import com.bratevel.common.reader.fragment.ifc.IMagzineDetailFragment;
import com.bratevel.common.reader.fragment.ifc.IPageMagzineListFragment;
import com.bratevel.common.reader.fragment.ifc.IVipCardProductFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.LinkedList;

abstract public class BaseMainFragment extends BaseNewFragment {

	/**
	 * Pages pushed above the base page, oldest first. The last entry is the visible page, and an
	 * empty list means the base page is showing. Only addHideFragment adds to it.
	 */
	public LinkedList itemFgs = new LinkedList();

	/**
	 * Replaces whatever is in the container and leaves itemFgs untouched. onCreateView uses it to
	 * install the base page.
	 */
	public void addFragment(Fragment fgNew) {
		FragmentTransaction t = this.getFragmentManager().beginTransaction();
		t.replace(getLayoutId(), fgNew);
		t.commit();
	}

	// 打開UserLogin
	public UserLoginRegisterFragment unewfg;

	/**
	 * Returns a new page on each call. Its success callback reaches the login page through unewfg.
	 */
	public UserForgetPwdFragment getUserForgetPwdFragment() {
		return new ForgetPwdPage(this);
	}

	/** A named static class, since the support library refuses to add anonymous fragments. */
	public static class ForgetPwdPage extends UserForgetPwdFragment {
		/**
		 * The fragment whose stack handles back for this page. It is null when the page is built
		 * through the no-argument constructor.
		 */
		final BaseMainFragment host;

		public ForgetPwdPage() {
			this(null);
		}

		ForgetPwdPage(BaseMainFragment host) {
			this.host = host;
		}

			@Override
			public void clickBack() {
				host.canBackFragment();
			}

			/**
			 * Hands the new credentials to the most recently created login page so it can fill
			 * them in. Nothing happens if no login page has been created.
			 */
			@Override
			public void forgetPwdSuccess(String userName, String pwd) {
				if (host.unewfg != null)
					host.unewfg.setAutoLoginValue(userName, pwd);
			}

	}

	/**
	 * Also keeps the new page in unewfg, replacing any earlier one, so a forget-password page
	 * opened later can pass credentials back to it. requestCode comes back through successLogin.
	 */
	public UserLoginRegisterFragment getUserLoginRegisterFragment(
			int requestCode, final boolean isFinish) {
		unewfg = new LoginPage(this, isFinish);
		unewfg.setRequestCode(requestCode);
		return unewfg;
	}

	/** A named static class, since the support library refuses to add anonymous fragments. */
	public static class LoginPage extends UserLoginRegisterFragment {
		final BaseMainFragment host;
		/**
		 * When true, leaving the page with back also finishes the hosting activity.
		 */
		final boolean isFinish;

		public LoginPage() {
			this(null, false);
		}

		LoginPage(BaseMainFragment host, boolean isFinish) {
			this.host = host;
			this.isFinish = isFinish;
		}

			@Override
			public void clickBack() {
				host.canBackFragment();
				if (isFinish)
					getActivity().finish();
			}

			/**
			 * The forget-password page is pushed above the login page, so backing out of it
			 * returns here.
			 */
			@Override
			public void clickGotoUserForgetPw() {
				UserForgetPwdFragment forgetPwdFg = host.getUserForgetPwdFragment();
				host.addHideFragment(forgetPwdFg);
			}

			/**
			 * Acts on the request code given to getUserLoginRegisterFragment. 12 sets RESULT_OK
			 * and finishes. 99 and 80 open the main screen and finish when AppPrefs holds a
			 * company id; otherwise they pop this page, then 99 refreshes the bottom UI and 80
			 * sends the new top page onActivityResult with the same code and result 1. 10 either
			 * opens the company main screen or does the same pop-and-notify. 150 only pops, and
			 * any other code does nothing.
			 */
			@Override
			public void successLogin(int requestCode) {
				switch (requestCode) {
				case 12:
					// 直接关闭
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
					break;
				case 99:
					// 判断跳转
					if (AppPrefs.getCompanyId(getActivity()) != null) {
						ActivityNavigator.openMainFragment(getActivity());
						getActivity().finish();
					} else {
						host.canBackFragment();
						host.flushBottomUI();
					}
					break;
				case 10:
					// 判断跳转
					if (AppPrefs.getCompanyId(getActivity()) != null) {
						ActivityNavigator.openMainCompany(act, true);
					} else {
						// Popping first makes getCurrFragment return the page that was under the
						// login page, so the result reaches that page and not the login page.
						host.canBackFragment();
						host.getCurrFragment().onActivityResult(requestCode,
								1, null);
					}
					break;
				case 80:
					if (AppPrefs.getCompanyId(getActivity()) != null) {
						ActivityNavigator.openMainFragment(getActivity());
						getActivity().finish();
					} else {
						host.canBackFragment();
						host.getCurrFragment().onActivityResult(requestCode,
								1, null);
					}
					break;
				case 150:
					host.canBackFragment();
					break;
				default:
					break;
				}
			}

	}

	// 弹出页操作

	public abstract Fragment getMainFragment();

	/**
	 * Runs only when pages are stacked. The list is cleared after gotoMainFragment because that
	 * method iterates over it to find what to remove.
	 */
	public void showMainFragment() {
		if (!itemFgs.isEmpty()) {
			gotoMainFragment();
			itemFgs.clear();
		}
	}

	/**
	 * The page is added over the container rather than replacing it, so the previous page keeps
	 * its state and is only hidden. getCurrFragment is read before the push, so the hidden page is
	 * the old top, or the base page when nothing is stacked.
	 */
	public void addHideFragment(Fragment changeFg) {
		FragmentTransaction t = this.getFragmentManager().beginTransaction();
		t.setCustomAnimations(R.anim.right_in_anim, R.anim.fade_no);
		t.add(getLayoutId(), changeFg);
		Fragment nowFg = getCurrFragment();
		if (nowFg != null) {
			t.hide(nowFg);
		}
		itemFgs.add(changeFg);
		t.commit();
	}

	// 全部清空到第一个Fragment
	private void gotoMainFragment() {
		// Removes every stacked page and shows the base page again, which addHideFragment may have
		// hidden. Clearing itemFgs is left to the caller.
		FragmentTransaction t = this.getFragmentManager().beginTransaction();
		t.setCustomAnimations(R.anim.fade_no, R.anim.right_out_anim);
		for (Object obj : itemFgs) {
			t.remove((Fragment) obj);
		}
		t.show(getMainFragment());
		t.commit();
	}

	public Fragment getCurrFragment() {
		return itemFgs.isEmpty() ? getMainFragment() : (Fragment) itemFgs
				.getLast();
	}

	/**
	 * Pops the top entry and returns the entry now on top. It returns null when the pop empties
	 * the list or the list was already empty.
	 */
	private Fragment getShowFragment() {
		if (!itemFgs.isEmpty()) {
			itemFgs.removeLast();
			return itemFgs.isEmpty() ? null : (Fragment) itemFgs.getLast();
		}
		return null;
	}

	/**
	 * Returns false when nothing is stacked. Otherwise the top page is read before getShowFragment
	 * pops it. Example: with itemFgs [A, B], the first call removes B and shows A, the second
	 * removes A and shows the base page, and the third returns false.
	 */
	public boolean canBackFragment() {
		if (itemFgs.isEmpty()) {
			return false;
		} else {
			Fragment currFg = getCurrFragment();
			Fragment showFg = getShowFragment();
			removeFragment(currFg, (showFg == null ? getMainFragment() : showFg));
			return true;
		}
	}

	/**
	 * A null showFg means the page is only removed.
	 */
	public void removeFragment(Fragment currFg, Fragment showFg) {
		FragmentTransaction t = this.getFragmentManager().beginTransaction();
		t.setCustomAnimations(R.anim.fade_no, R.anim.right_out_anim);
		t.remove(currFg);
		if (showFg != null) {
			t.show(showFg);
		}
		t.commit();
	}

	/**
	 * Every factory below makes a new page and attaches a callback through setIBaseNewFragmnet,
	 * and in each callback back pops the stack. Here, the card action pushes the company card
	 * input page.
	 */
	public VipCardProductFragment getVipProductFragment() {
		VipCardProductFragment vipProductFg = new VipCardProductFragment();
		IVipCardProductFragment inewfg = new IVipCardProductFragment() {

			@Override
			public void onChangeNight() {
			}

			@Override
			public void onClickBack() {
				canBackFragment();
			}

			@Override
			public void gotoCompanyCardInput() {
				addHideFragment(getCompanyCardInputFragment());
			}

		};
		vipProductFg.setIBaseNewFragmnet(inewfg);
		return vipProductFg;
	}

	public CompanyCardInputFragment getCompanyCardInputFragment() {
		CompanyCardInputFragment companyFg = new CompanyCardInputFragment();
		ICompanCardInputFragment inewfg = new ICompanCardInputFragment() {

			@Override
			public void onChangeNight() {

			}

			@Override
			public void onClickBack() {
				canBackFragment();
			}

			// Pops the input page before pushing the activation page, so backing out of activation
			// skips the input form.
			@Override
			public void gotoCompanyCardOpen(CompanyCardInfo bean) {
				canBackFragment();
				OpenCompanyCardFragment openCardFg = getOpenCompanyCardFragment(bean);
				addHideFragment(openCardFg);
			}
		};
		companyFg.setIBaseNewFragmnet(inewfg);
		return companyFg;
	}

	// 公司机构激活 openCompanyCard
	public OpenCompanyCardFragment getOpenCompanyCardFragment(
			CompanyCardInfo bean) {
		OpenCompanyCardFragment openFg = new OpenCompanyCardFragment();
		ICompanCardOpenFragment inewfg = new ICompanCardOpenFragment() {

			@Override
			public void onChangeNight() {

			}

			@Override
			public void onClickBack() {
				canBackFragment();

			}

			// With a company id saved, it clears the reading room data, reopens the main screen
			// and finishes the activity. Otherwise it pops the activation page, sends the page
			// beneath onActivityResult with request code 1 and RESULT_OK, and shows a toast.
			@Override
			public void openCardSuccess() {
				// 判断跳转
				if (AppPrefs.getCompanyId(act) != null) {
					DataRepository.getInstance(getActivity()).clearReadingRoom();
					ActivityNavigator.openMainFragment(act);
					act.finish();
				} else {
					canBackFragment();
					getCurrFragment().onActivityResult(
							1,
							Activity.RESULT_OK, null);
					CommonUtils.showToastMessage(act, "操作成功");
				}
			}
		};
		openFg.setIBaseNewFragmnet(inewfg);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		openFg.setArguments(bundle);
		return openFg;
	}

	public CultureNameCardFragment getCultureNameCardFragment() {
		CultureNameCardFragment fg = new CultureNameCardFragment();
		IBaseNewFragmnet inewfg = new IBaseNewFragmnet() {

			@Override
			public void onChangeNight() {

			}

			@Override
			public void onClickBack() {
				canBackFragment();
			}
		};
		fg.setIBaseNewFragmnet(inewfg);
		return fg;
	}

	// 我的消息 MyMsgFragment
	public MyMsgFragment getMyMsgFragment() {
		MyMsgFragment fg = new MyMsgFragment();
		IBaseNewFragmnet inewfg = new IBaseNewFragmnet() {

			@Override
			public void onChangeNight() {

			}

			@Override
			public void onClickBack() {
				canBackFragment();
			}
		};
		fg.setIBaseNewFragmnet(inewfg);
		return fg;
	}

	/**
	 * Shorthand with isFinish false, so back never finishes the activity.
	 */
	public MagzineDetailFragment getMagzineDetailFragment(String magId,
			boolean isNeikanOrBaokan) {
		return getMagzineDetailFragment(magId, false, isNeikanOrBaokan);
	}

	/**
	 * Callbacks push the pages reachable from a detail page: contents, another detail page, card
	 * input, card activation, login and a list. magId and the neikan flag go into the arguments.
	 */
	public MagzineDetailFragment getMagzineDetailFragment(String magId,
			final boolean isFinish, boolean isNeikanOrBaokan) {
		MagzineDetailFragment fg = new MagzineDetailFragment();
		IMagzineDetailFragment inewfg = new IMagzineDetailFragment() {

			@Override
			public void onChangeNight() {

			}

			@Override
			public void onClickBack() {
				canBackFragment();
				if (isFinish)
					getActivity().finish();
			}

			@Override
			public void clickMoreArticalByMagId(String magId, String magName,
					boolean haveReadRight, String action) {
				MagzineMuluFragment magMuluFg = getMagzineMuluFragment(magId,
						magName, haveReadRight, action);
				addHideFragment(magMuluFg);
			}

			@Override
			public void clickMagzineDetailByMagId(String magId) {
				// Resolves to the two-argument overload, so the nested detail page gets isFinish
				// false and the neikan flag false.
				MagzineDetailFragment detFg = getMagzineDetailFragment(magId, false);
				addHideFragment(detFg);
			}

			@Override
			public void gotoCompanyCardInput() {
				CompanyCardInputFragment companyFg = getCompanyCardInputFragment();
				addHideFragment(companyFg);
			}

			@Override
			public void gotoCompanyCardOpen(CompanyCardInfo bean) {
				// 显示激活
				OpenCompanyCardFragment openFg = getOpenCompanyCardFragment(bean);
				addHideFragment(openFg);
			}

			// Request code 80 makes successLogin either reopen the main screen or pop back and
			// notify this detail page.
			@Override
			public void gotoLogin() {
				// 打開登錄
				UserLoginRegisterFragment loginFg = getUserLoginRegisterFragment(
						80, false);
				addHideFragment(loginFg);
			}

			@Override
			public void gotoMagzineListByMagId(String action, String title,
					String headerUrl, String searchKey) {
				MagzineListFragment magListFg = getMagzineListFragment(action,
						title, headerUrl, searchKey);
				addHideFragment(magListFg);
			}
		};
		fg.setIBaseNewFragmnet(inewfg);
		Bundle bundle = new Bundle();
		bundle.putString("magId", magId);
		bundle.putBoolean("neikan", isNeikanOrBaokan);
		fg.setArguments(bundle);
		return fg;
	}

	/**
	 * The contents page's only action is back. Its four values are passed as arguments.
	 */
	public MagzineMuluFragment getMagzineMuluFragment(String magId,
			String magName, boolean haveReadRight, String brandId) {
		MagzineMuluFragment fg = new MagzineMuluFragment();
		IBaseNewFragmnet inewfg = new IBaseNewFragmnet() {

			@Override
			public void onChangeNight() {

			}

			@Override
			public void onClickBack() {
				canBackFragment();
			}
		};
		fg.setIBaseNewFragmnet(inewfg);
		Bundle bundle = new Bundle();
		bundle.putString("brandId", brandId);
		bundle.putString("magId", magId);
		bundle.putString("magName", magName);
		bundle.putBoolean("haveReadRight", haveReadRight);
		fg.setArguments(bundle);
		return fg;
	}

	/**
	 * Stores its four strings, in parameter order, under the title, searchKey, brandId and action
	 * keys. Picking a magazine pushes a detail page with the neikan flag false.
	 */
	public MagzineListFragment getMagzineListFragment(String mess,
			String imgUrl, String brandId, String action) {
		MagzineListFragment magListFg = new MagzineListFragment();

		IPageMagzineListFragment inewfg = new IPageMagzineListFragment() {

			@Override
			public void onChangeNight() {

			}

			@Override
			public void onClickBack() {
				canBackFragment();
			}

			@Override
			public void clickMagzineDetailByMagId(String magId) {
				MagzineDetailFragment detFg = getMagzineDetailFragment(magId, false);
				addHideFragment(detFg);
			}
		};
		magListFg.setIBaseNewFragmnet(inewfg);
		Bundle bundle = new Bundle();
		bundle.putString("title", mess);
		bundle.putString("searchKey", imgUrl);
		bundle.putString("brandId", brandId);
		bundle.putString("action", action);
		magListFg.setArguments(bundle);
		return magListFg;
	}

	public abstract int getLayoutId();

	public abstract View getView(LayoutInflater inflater);

	public abstract void initView(View view);

	/**
	 * getMainFragment must return the same instance on every call, because gotoMainFragment and
	 * canBackFragment show that instance again later.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.gc();
		View view = getView(inflater);
		initView(view);
		addFragment(getMainFragment());
		return view;
	}

	/**
	 * Called after a login with request code 99 when no company id is saved.
	 */
	public abstract void flushBottomUI();

	// 虚函数
	@Override
	public void clickBack() {
	}

	@Override
	public void changeNight() {
	}
}
