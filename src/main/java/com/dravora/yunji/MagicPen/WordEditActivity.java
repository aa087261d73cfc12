/*
 * Text editing screen that shows the "editText" extra from the launching intent and returns the
 * edited text by result code: 2 with "text" from the save view, or 3 with "name" from the back
 * button. Either way the screen finishes with a slide animation.
 */
package com.dravora.yunji.MagicPen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class WordEditActivity extends Activity{
	public static final String EditMessage = "WORD_EDIT";
	public static boolean editFlag = false;
	private ImageButton backMainBtn;
	/**
	 * Static, so it holds the text of the most recently created instance.
	 */
	private static String editStr;
	private EditText wordEdit;
	private TextView word_save;
	private Activity activity;
	private Context context=this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		
		 String channelName =  ChannelUtils.getChannel(context);
		 Log.d("channel", "channel:"+channelName);
		 ChannelUtils.onSetAndroidAllActivityChannel(context, activity, channelName);

		setContentView(R.layout.word_edit_main);
		// getExtras must not be null, so the launching intent needs extras; a missing "editText"
		// key yields "".
		Intent editIntent = getIntent();
		//返回获得的EditText框的值:editStr
		editStr = editIntent.getExtras().getString("editText", "");
		Log.d("editStr-----", "editStr:"+editStr);
	    backMainBtn =(ImageButton)findViewById(R.id.word_back_btn);
	    backMainBtn.setOnClickListener(onWordBackClick);
	    wordEdit = (EditText)findViewById(R.id.word_edit_view);
	    if(editStr!=null){wordEdit.setText(editStr);}
	    word_save = (TextView)findViewById(R.id.word_edit_save);
	    word_save.setOnClickListener(onWordBackClick);
	}	
	View.OnClickListener onWordBackClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// On save, the boolean "editStr" tells whether the text passed in was non-empty, not
			// whether the edited text is; launching with "" and typing "hi" returns false and
			// "hi".
			if(v.getId() == R.id.word_edit_save){
				Intent data=new Intent();
			    	String s  = wordEdit.getText().toString();
			    	Log.d("wordEditActivity-----", " wordEditActivity:"+editStr.length());
			    	if(editStr.length()>0){
			    		data.putExtra("editStr", true);
			    	
			    	}else
			    	{
			    		data.putExtra("editStr", false);
			    	}
			    	data.putExtra("text", s);
					setResult(2, data);
					WordEditActivity.this.finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		    }
		    // Back also returns the current text, under "name" with code 3, so the caller can tell
		    // it apart from save.
		    if(v.getId() == R.id.word_back_btn){
		    		Intent data=new Intent();
		    		String s  = wordEdit.getText().toString();
		    		data.putExtra("name", s);
		    		setResult(3, data);
					WordEditActivity.this.finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		    }
		}
	};		
}
