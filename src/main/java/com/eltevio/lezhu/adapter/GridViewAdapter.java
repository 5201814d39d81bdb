/*
 * Fills a menu grid of icon-and-label cells from server menu entries. When that list is empty, it
 * falls back to four built-in entries. Server icons load through GlideImageLoader, and a server
 * entry without an icon borrows the built-in icon at the same index when one exists.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.entity.MenuEntity;
import com.eltevio.lezhu.util.GlideImageLoader;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    /**
     * The built-in titles and images are parallel arrays: index i of one belongs with index i of
     * the other, so both must keep the same length.
     */
    private String[] title = {"物业服务", "邀请授权", "门禁卡绑定", "门禁管理"};
    private Integer[] images = {R.mipmap.property, R.mipmap.surround_discount, R.mipmap.key, R.mipmap.management};
    private LayoutInflater mInflater;
    private Context mContext;
    private List<MenuEntity.DataBean> menuList;

    public GridViewAdapter(Context mContext, List<MenuEntity.DataBean> menuList) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.menuList = menuList;
    }

    @Override
    public int getCount() {
        // An empty menuList gives images.length cells, i.e. four default cells.
        if(menuList.size() != 0){
            return menuList.size();
        }else{
            return images.length;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gridview, viewGroup, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_gv);
            mViewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_gv);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        if(menuList.size() != 0){
            // For server entries, the icon URL takes priority. A null icon uses images[position]
            // only while position is below 4, so with six entries, position 5 with a null icon
            // sets no image.
            if(menuList.get(position).getIcon() != null){
                GlideImageLoader.load(mContext, menuList.get(position).getIcon(), mViewHolder.mImageView);
            }else if(position < images.length){
                mViewHolder.mImageView.setBackgroundResource(images[position]);
            }
            mViewHolder.mTextView.setText(menuList.get(position).getName());
        }else{
            mViewHolder.mImageView.setBackgroundResource(images[position]);
            mViewHolder.mTextView.setText(title[position]);
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView mImageView;
        TextView mTextView;
    }

}
