/*
 * Persists up to six three-component float colors in the private preferences file BWCOLOR and
 * reads them back. saveColors turns each color into a space-separated string through patchThree
 * and stores it under keys save0 to save5 in list order. takeColors reads the same keys in the
 * same order and parses each string with split. The two methods share only that key and string
 * format, so a change to one needs the same change in the other.
 */
package com.dravora.yunji.MagicPen.CommonUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SaveUtils {
	
	/**
	 * Only lists of one to six colors are written; a null, empty or longer list writes nothing,
	 * but commit still runs. Each color array needs at least three elements, and only the first
	 * three are stored.
	 */
	public void saveColors(Context context,List<float[]> colorList){
		SharedPreferences sp = context.getSharedPreferences("BWCOLOR", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		editor = sp.edit();
		// Keys are only put, never removed. After two colors are saved over an earlier save of
		// four, save2 and save3 keep their old values and takeColors returns four colors.
		if(colorList != null){
			if(colorList.size() == 1){
				//三个分量拼成以空格分隔的字符串
				String s0 = patchThree(colorList.get(0)[0])+patchThree(colorList.get(0)[1])+patchThree(colorList.get(0)[2]);
				editor.putString("save0",s0);
				Log.d("saveColors", "saveColors:"+s0);
			}else if(colorList.size() == 2){
				//三个分量拼成以空格分隔的字符串
				String s0 = patchThree(colorList.get(0)[0])+patchThree(colorList.get(0)[1])+patchThree(colorList.get(0)[2]);
				String s1 = patchThree(colorList.get(1)[0])+patchThree(colorList.get(1)[1])+patchThree(colorList.get(1)[2]);
				editor.putString("save0",s0);
				editor.putString("save1",s1);
			}else if(colorList.size() == 3){
				//三个分量拼成以空格分隔的字符串
				String s0 = patchThree(colorList.get(0)[0])+patchThree(colorList.get(0)[1])+patchThree(colorList.get(0)[2]);
				String s1 = patchThree(colorList.get(1)[0])+patchThree(colorList.get(1)[1])+patchThree(colorList.get(1)[2]);
				String s2 = patchThree(colorList.get(2)[0])+patchThree(colorList.get(2)[1])+patchThree(colorList.get(2)[2]);
				editor.putString("save0",s0);
				editor.putString("save1",s1);
				editor.putString("save2",s2);
			}else if(colorList.size() == 4){
				//三个分量拼成以空格分隔的字符串
				String s0 = patchThree(colorList.get(0)[0])+patchThree(colorList.get(0)[1])+patchThree(colorList.get(0)[2]);
				String s1 = patchThree(colorList.get(1)[0])+patchThree(colorList.get(1)[1])+patchThree(colorList.get(1)[2]);
				String s2 = patchThree(colorList.get(2)[0])+patchThree(colorList.get(2)[1])+patchThree(colorList.get(2)[2]);
				String s3 = patchThree(colorList.get(3)[0])+patchThree(colorList.get(3)[1])+patchThree(colorList.get(3)[2]);
				editor.putString("save0",s0);
				editor.putString("save1",s1);
				editor.putString("save2",s2);
				editor.putString("save3",s3);
			}else if(colorList.size() == 5){
				//三个分量拼成以空格分隔的字符串
				String s0 = patchThree(colorList.get(0)[0])+patchThree(colorList.get(0)[1])+patchThree(colorList.get(0)[2]);
				String s1 = patchThree(colorList.get(1)[0])+patchThree(colorList.get(1)[1])+patchThree(colorList.get(1)[2]);
				String s2 = patchThree(colorList.get(2)[0])+patchThree(colorList.get(2)[1])+patchThree(colorList.get(2)[2]);
				String s3 = patchThree(colorList.get(3)[0])+patchThree(colorList.get(3)[1])+patchThree(colorList.get(3)[2]);
				String s4 = patchThree(colorList.get(4)[0])+patchThree(colorList.get(4)[1])+patchThree(colorList.get(4)[2]);
				editor.putString("save0",s0);
				editor.putString("save1",s1);
				editor.putString("save2",s2);
				editor.putString("save3",s3);
				editor.putString("save4",s4);
			}else if(colorList.size() == 6){
				//三个分量拼成以空格分隔的字符串
				String s0 = patchThree(colorList.get(0)[0])+patchThree(colorList.get(0)[1])+patchThree(colorList.get(0)[2]);
				String s1 = patchThree(colorList.get(1)[0])+patchThree(colorList.get(1)[1])+patchThree(colorList.get(1)[2]);
				String s2 = patchThree(colorList.get(2)[0])+patchThree(colorList.get(2)[1])+patchThree(colorList.get(2)[2]);
				String s3 = patchThree(colorList.get(3)[0])+patchThree(colorList.get(3)[1])+patchThree(colorList.get(3)[2]);
				String s4 = patchThree(colorList.get(4)[0])+patchThree(colorList.get(4)[1])+patchThree(colorList.get(4)[2]);
				String s5 = patchThree(colorList.get(5)[0])+patchThree(colorList.get(5)[1])+patchThree(colorList.get(5)[2]);
				editor.putString("save0",s0);
				editor.putString("save1",s1);
				editor.putString("save2",s2);
				editor.putString("save3",s3);
				editor.putString("save4",s4);
				editor.putString("save5",s5);
			}
		}
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}
	
	//通过save0,save1...键值读取已存储的多个颜色
	public List<float[]> takeColors(Context context){
		SharedPreferences sp = context.getSharedPreferences("BWCOLOR", Context.MODE_PRIVATE);
		List<float[]> colorList = new ArrayList<float[]>();
		// A missing key reads as the empty string and is skipped, so later keys still load and the
		// list just shrinks; the order always follows save0 to save5.
		String s0 = sp.getString("save0", "");
		if(!s0.equals("")){
			// The leading space makes split return an empty first token, so the three values sit
			// at indexes 1 to 3. A stored string with fewer tokens throws
			// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException;
			// neither is caught.
			String st0[] = split(s0, " ");
			// Float.valueOf and parseFloat give the same number here once unboxed.
			float mIColor = Float.valueOf(st0[1].trim());
			float mFResult0 = Float.parseFloat(st0[2].trim());
			float mFResult1 = Float.parseFloat(st0[3].trim());
			float mPick[]= {mIColor, mFResult0, mFResult1};
			colorList.add(mPick);
		}
		String s1 = sp.getString("save1", "");
		if(!s1.equals("")){
			String st1[] = split(s1, " ");
			float mIColor = Float.valueOf(st1[1].trim());
			float mFResult0 = Float.parseFloat(st1[2].trim());
			float mFResult1 = Float.parseFloat(st1[3].trim());
			float mPick[]= {mIColor, mFResult0, mFResult1};
			colorList.add(mPick);
		}
		String s2 = sp.getString("save2", "");
		if(!s2.equals("")){
			String st2[] = split(s2, " ");
			float mIColor = Float.valueOf(st2[1].trim());
			float mFResult0 = Float.parseFloat(st2[2].trim());
			float mFResult1 = Float.parseFloat(st2[3].trim());
			float mPick[]= {mIColor, mFResult0, mFResult1};
			colorList.add(mPick);
		}
		String s3 = sp.getString("save3", "");
		if(!s3.equals("")){
			String st3[] = split(s3, " ");
			float mIColor = Float.valueOf(st3[1].trim());
			float mFResult0 = Float.parseFloat(st3[2].trim());
			float mFResult1 = Float.parseFloat(st3[3].trim());
			float mPick[]= {mIColor, mFResult0, mFResult1};
			colorList.add(mPick);
		}
		String s4 = sp.getString("save4", "");
		if(!s4.equals("")){
			String st4[] = split(s4, " ");
			float mIColor = Float.valueOf(st4[1].trim());
			float mFResult0 = Float.parseFloat(st4[2].trim());
			float mFResult1 = Float.parseFloat(st4[3].trim());
			float mPick[]= {mIColor, mFResult0, mFResult1};
			colorList.add(mPick);
		}
		String s5 = sp.getString("save5", "");
		if(!s5.equals("")){
			String st5[] = split(s5, " ");
			float mIColor = Float.valueOf(st5[1].trim());
			float mFResult0 = Float.parseFloat(st5[2].trim());
			float mFResult1 = Float.parseFloat(st5[3].trim());
			float mPick[]= {mIColor, mFResult0, mFResult1};
			colorList.add(mPick);
		}
		return colorList;

	}
	
	/**
	 * Returns Float.toString of the value with one leading space, so 1.5f gives " 1.5". That space
	 * is the separator saveColors relies on between components.
	 */
	public String patchThree(float i){
		String string = " "+i;
		if (string.length() == 1) {
			string = "00"+string;
		} else if (string.length() == 2) {
			string = "0"+string;
		}
		return string;
	}
	
	/**
	 * 字符串按照指定字符分割开
	 * @param str
	 * @param splitsign
	 * @return
	 */
	public static String[] split(String str, String splitsign) {
		int index;
		// Returns null when either argument is null. Unlike String.split, the separator is matched
		// literally rather than as a regex, and empty tokens are kept, including leading and
		// trailing ones.
		if (str == null || splitsign == null)
			return null;
		ArrayList al = new ArrayList();
		// splitsign must be non-empty: an empty one matches at index 0 each pass without
		// shortening str, so the loop would not end. Example: " 0.5 0.25 1.0" split on " " gives
		// "", "0.5", "0.25" and "1.0", with the text after the last separator added after the
		// loop.
		while ((index = str.indexOf(splitsign)) != -1) {
			al.add(str.substring(0, index));
			str = str.substring(index + splitsign.length());
		}
		al.add(str);
		return (String[]) al.toArray(new String[0]);
	}

}
