/*
 * Turns four parallel string lists into detailBean items and inflates one news_detail_item page
 * per item, filling title, date, description and an image fetched through ImageLoader. The owner
 * keeps selected in step with the page on screen so that getDetailArr can return that item.
 */
package com.selvitec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvitec.R;
import com.selvitec.model.detailBean;
import com.selvitec.utils.ImageLoader;

import java.util.ArrayList;

/**
 * One page a news item for newsDetailActivity's gallery; selected is the position of the page
 * shown.
 */
public class news_detailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<detailBean> detail_arr = new ArrayList<detailBean>();
	private ImageLoader imgLoaderObj;
	/**
	 * Position of the page on screen; the owning activity updates it, and getDetailArr reads it.
	 */
	public int selected = 0;

	public news_detailAdapter(Context context, ArrayList<String> title_arr,
			ArrayList<String> description_arr, ArrayList<String> pubdate_arr,
			ArrayList<String> media_arr) {
		mInflater = LayoutInflater.from(context);
		// title_arr sets the count, so the other three lists need at least as many entries; index
		// i of each list belongs to the same item.
		for (int i = 0; i < title_arr.size(); i++) {
			detail_arr.add(new detailBean(title_arr.get(i), description_arr.get(i),
					pubdate_arr.get(i), media_arr.get(i)));
		}
		imgLoaderObj = new ImageLoader(context);
	}

	public int getCount() {
		return detail_arr.size();
	}

	public Object getItem(int position) {
		return detail_arr.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The item of the page shown.
	 */
	public detailBean getDetailArr() {
		// Only valid while selected lies between 0 and getCount() - 1.
		return detail_arr.get(selected);
	}

	static class ViewHolder {
		public TextView title, date, description;
		public ImageView img;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled page, so one is inflated and its views are cached
		// in a ViewHolder tag; a recycled page reuses that tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.news_detail_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.detail_title);
			holder.date = (TextView) convertView.findViewById(R.id.detail_date);
			holder.description = (TextView) convertView.findViewById(R.id.detail_description);
			holder.img = (ImageView) convertView.findViewById(R.id.detail_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		detailBean bean = detail_arr.get(position);
		holder.title.setText(bean.getTitle());
		holder.date.setText(bean.getPubDate());
		holder.description.setText(bean.getDescription());
		imgLoaderObj.DisplayImage(bean.getMedia(), holder.img);

		return convertView;
	}
}
