/*
 * Shows the company list as rows, each with a name and a select mark. currentSelect holds the
 * marked position. setData sets it once from the stored company id, and CompanySwitchDialog
 * changes it later. Every bind gives the row a new CompanyItemClickListener bound to that row's
 * data and position.
 */
package com.bratevel.common.reader.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratevel.common.bean.BookData;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

import java.util.List;

class CompanyListAdapter extends BaseAdapter {
    /**
     * -1 means no row is marked. setData searches only while it is -1, so once a match is found
     * the index stays even when later lists come in.
     */
    int currentSelect = -1;
    private LayoutInflater mInflater;
    final CompanyListFragment fragment;
    public CompanyListAdapter(CompanyListFragment fragment) {
        this.fragment=fragment;
        mInflater=LayoutInflater.from(fragment.act);
    }
    private List subBeanList;
    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is drawn before setData.
        return subBeanList == null ? 0 : subBeanList.size();
    }

    @Override
    public BookData getItem(int position) {
        return (BookData) subBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyListViewHolder holder;
        if (convertView == null) {
            convertView =mInflater.inflate(R.layout.item_company_list_radio, null);
            holder=new CompanyListViewHolder();
            holder.nameTv = (MyNormalTextView) convertView.findViewById(R.id.item_company_list_tv_name);
            holder.selectIv = (MyMaskImageView) convertView.findViewById(R.id.item_company_list_iv_select);
            convertView.setTag(holder);
        }else {
            holder=(CompanyListViewHolder)convertView.getTag();
        }
        // The mark is set or cleared on every bind, because a recycled view may still carry the
        // mark from another position.
        if (position == currentSelect) {
            holder.selectIv.setMaskedImageResource(R.drawable.ic_select, true);
        } else {
            holder.selectIv.setMaskedImageResource(R.drawable.ic_select, false);
        }
        BookData cpyNb = getItem(position);
        holder.nameTv.setText(cpyNb.name);
        // The listener is replaced on each bind, so a recycled view never keeps the data or
        // position of its earlier row.
        convertView.setOnClickListener(new CompanyItemClickListener(this,cpyNb,position));
        return convertView;
    }



    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setData(List subBeanList) {
        this.subBeanList = subBeanList;
        // For example, with the stored id equal to the second item's id, currentSelect becomes 1.
        // With no match it stays -1, and the next setData searches again.
        if(currentSelect == -1 && subBeanList != null){
            String companyId=AppPrefs.getCompanyId(fragment.act);
            for (int i=0;i<subBeanList.size();i++){
                BookData cpyNb= (BookData) subBeanList.get(i);
                if (cpyNb.id.equals(companyId)){
                    currentSelect=i;break;
                }
            }
        }
        notifyDataSetChanged();
    }
}
