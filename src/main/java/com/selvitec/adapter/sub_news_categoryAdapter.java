/*
 * Fills a list view with one row per news title, each showing the title and an image loaded from
 * the media path at the same position. The two lists are parallel, and title_arr's size sets the
 * row count, so media_arr needs at least that many entries. Rows are recycled through a ViewHolder
 * kept as the view's tag, and every image goes through one shared ImageLoader.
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
import com.selvitec.utils.ImageLoader;

import java.util.ArrayList;

public class sub_news_categoryAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater;
	private ArrayList<String> title_arr;
	private ArrayList<String> media_arr;
	private ImageLoader imgLoaderObj;

	public sub_news_categoryAdapter(Context context,
			ArrayList<String> title_arr, ArrayList<String> media_arr) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.title_arr = title_arr;
		this.media_arr = media_arr;
		imgLoaderObj = new ImageLoader(mContext);
	}

	public int getCount() {
		return title_arr.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		public TextView title;
		public ImageView img;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;
			// A new row is inflated and its two child views are looked up once; a reused row reads
			// them back from its tag instead.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.news_sub_category_list_item,
						null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.news_categories_title);
				holder.img = (ImageView) convertView
						.findViewById(R.id.sub_category_list_img);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText("" + title_arr.get(position));
			
			imgLoaderObj.DisplayImage(media_arr.get(position), holder.img);

		} catch (Exception e) {
			// Any failure, such as an index past the end of media_arr, is only printed and the row
			// is returned as far as it was filled; if inflation itself failed, convertView is
			// still null.
			e.printStackTrace();
		}

		return convertView;
	}
}
