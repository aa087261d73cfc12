/*
 * Declares one callback, InvalidateView, through which an implementer redraws itself.
 */
package com.dravora.yunji.MagicPen;

public interface IMobileView {

	//刷新自己
	public void InvalidateView();
}
