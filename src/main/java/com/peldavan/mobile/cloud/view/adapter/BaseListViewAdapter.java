/*
 * Shared base for ListView adapters that keep a generic data list, a context and an inflater, and
 * leave getView to subclasses. setData, addData and listClear change the list and call
 * notifyDataSetChanged so the view redraws.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListViewAdapter<T> extends BaseAdapter {

	/** 存放ListView展示数据的集合 */
	protected List<T> data;
	protected Context context;
	protected LayoutInflater inflater;

	public BaseListViewAdapter() {
	}

	public BaseListViewAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
		// With a null context no inflater is created, so subclasses that inflate rows need a
		// non-null context.
		if (context != null) {
			inflater = LayoutInflater.from(context);
		}
	}

	@Override
	public int getCount() {
		//防止数据为空时造成空指针
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		//防止数据为空时造成空指针
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取数据集合
	 */
	public List<T> getData() {
		return data;
	}

	/**
	 * 设置数据集合，刷新ListView
	 */
	public void setData(List<T> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	/** 添加数据，集合为空时直接使用传入的集合 */
	public void addData(List<T> data) {
		// When no list is set yet, the passed list itself becomes the backing list and later
		// additions go into that object.
		if (this.data == null) {
			this.data = data;
		}else {
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空集合数据
	 */
	public void listClear() {
		if(data != null){
			// clear empties the list object itself, which may be the same list the caller passed
			// in.
			data.clear();
			notifyDataSetChanged();
		}
	}

}
