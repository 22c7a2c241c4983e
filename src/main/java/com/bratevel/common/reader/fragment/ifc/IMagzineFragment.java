package com.bratevel.common.reader.fragment.ifc;

import com.bratevel.common.bean.CompanyCardInfo;

/**
 * Navigation callbacks for the magazine screen. Ids and categories are passed as strings.
 */
public interface IMagzineFragment extends IBaseNewFragmnet {
	
	/**
	 * 进入公司详情
	 */
	void clickCompany();

	void clickCategory(); //进入分类目录

	/**
	 * 进入杂志详情
	 * @param con_id
	 */
	void clickMagazineDetail(String con_id,boolean isDemand);
	/**
	 * 进入加载更多
	 * @param catId 
	 * @param catName 
	 */
	void gotoMagzineList(String catId, String catName,String categoryType,String contype);

	/**
	 * 进入定制成功页
	 * @param m 
	 */
	void gotoCompanyCardOpen(CompanyCardInfo m);

	boolean isCurrFragment();


}
