/*
 * Holds one timeline entry: a selection flag, a position, a title and an id, all set by the
 * constructor. Only the flag and the position can be changed afterwards.
 */
package com.dravora.yunji.MagicPen.TimelineDisplay;

/**
 * 中心图片实体类
 *
 * 
 */
public class LoadTimeLineImage {
	private boolean isSelected;
	/**
	 * This is public, so callers can also write it directly instead of going through SetPosition.
	 */
	public int position;
	public int id;
	String title;
	public LoadTimeLineImage(boolean isSelected, int position, String title, int id) {
		super();
		this.isSelected = isSelected;
		this.position = position;
		this.title = title;
		this.id = id;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void SetSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void SetPosition(int position) {
		this.position = position;
	}
	public int getPosition() {
		return position;
	}
	public String getTitle() {
		return title;
	}
	public int getId(){
		return id;
	}
}
