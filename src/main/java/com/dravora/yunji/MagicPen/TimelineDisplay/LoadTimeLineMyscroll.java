/*
 * Pairs a MyImageView with a selection flag. It also lets callers attach any objects under integer
 * keys, kept in a HashMap of its own rather than in the view's tags.
 */
package com.dravora.yunji.MagicPen.TimelineDisplay;

import java.util.HashMap;
import java.util.Map;

/**
 * 滑动图片实体类
 *
 * 
 */
public class LoadTimeLineMyscroll {
	private Map<Integer,Object> map = new HashMap<Integer,Object>();
	private MyImageView view;
	private boolean isSelected;
	public LoadTimeLineMyscroll(MyImageView view, boolean isSelected) {
		super();
		this.view = view;
		this.isSelected = isSelected;
	}
	public MyImageView getView() {
		return view;
	}
	public void SetView(MyImageView view) {
		this.view = view;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void SetSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	/**
	 * Returns null when nothing was stored under id. A second setTag with the same id replaces the
	 * earlier object.
	 */
	public Object getTag(int id){
		return map.get(id);
	}
	public void setTag(int id, Object o){
		map.put(id, o);
	}
}
