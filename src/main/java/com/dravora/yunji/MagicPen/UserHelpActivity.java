/*
 * Shows four help questions, read from string resources, as an accordion list: tapping a question
 * expands its answer and collapses any other open answer. A parallel list of Boolean flags records
 * which row is open. The map records each answer's natural height, which is measured in a global
 * layout pass after the adapter lays the row out. Rows are found again through
 * ListView.findViewWithTag, using a distinct tag value for each view in a row, so toggle can
 * resize an answer and rotate its arrow without keeping references to rows. The back arrow opens
 * SetHomeActivity.
 */
package com.dravora.yunji.MagicPen;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserHelpActivity extends Activity{
    private Context context=this;
    private ImageView userBackBtn;
    private Activity activity;
    boolean isOpen;

    private ListView listView;
    List<String> title=null;
    List<String> des=null;
    private int preOpen;//上一次打开
    /**
     * Measured full height of each answer text, keyed by row position; filled by the global
     * layout passes that lay the rows out and read by toggle().
     */
    private Map<Integer, Integer> map;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        activity=this;
        String channel = ChannelUtils.getChannel(context);
        Log.d("channel", "channel:" + channel);
        ChannelUtils.onSetAndroidAllActivityChannel(context, activity, channel);
        setContentView(R.layout.use_help_home);
        // initView must run first because initData sets the adapter on the listView that initView
        // looks up; in the other order setAdapter would be called on null.
        initView();
        initData();
    }

    private void initData(){
        // title and des are parallel: des entry i answers title i, and getCount, the height map
        // and the open flags all use the same indices.
        title=new ArrayList<String>();
        des=new ArrayList<String>();
        title.add(getResources().getString(R.string.one_problem_title));
        title.add(getResources().getString(R.string.two_problem_title));
        title.add(getResources().getString(R.string.three_problem_title));
        title.add(getResources().getString(R.string.four_problem_title));
        des.add(getResources().getString(R.string.one_answer_text));
        des.add(getResources().getString(R.string.two_answer_text));
        des.add(getResources().getString(R.string.three_answer_text));
        des.add(getResources().getString(R.string.four_answer_text));
        // Every row starts collapsed. The flags must exist before the adapter is set, because the
        // layout listener reads list.get(position) as soon as a row is laid out.
        list = new ArrayList<Boolean>();
        for (int i = 0; i < title.size(); i++) {
            list.add(false);
        }
        map = new HashMap<Integer, Integer>();
        listView.setAdapter(new Myadapter());
    }

    private void initView(){
        userBackBtn=(ImageView)findViewById(R.id.back_image_1);
        userBackBtn.setOnClickListener(onClickView);
        listView = (ListView)findViewById(R.id.help_listview);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 添加特效
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * The back arrow starts SetHomeActivity and finishes this screen. The system back key only
     * finishes it through super.onBackPressed.
     */
    View.OnClickListener onClickView= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case  R.id.back_image_1:
                    Intent userIntent=new Intent(context, SetHomeActivity.class);
                    startActivity(userIntent);
                    finish();
                    overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
                    break;
            }
        }
    };

    /**
     * isShow is the row's current open flag: true collapses the answer to height 0 and GONE, and
     * false expands it to the height stored in map. isReInit true also rotates the arrow for 100
     * ms (90 to 0 on close, 0 to 90 on open). The layout pass passes false so it can restore state
     * without animating. findViewWithTag searches only attached children, so for a row scrolled
     * out of the list this returns early and only the row's flag changes.
     */
    private void toggle(boolean isShow, final int position, boolean isReInit) {
        // Tags differ by type and fraction so each view in a row is found on its own. For row 2
        // the answer is Integer 2, the arrow Float 2.1f, the title Float 2.2f and the divider
        // Float 2.3f. An Integer never equals a Float, so an answer lookup cannot match an arrow.
        final ImageView imageView = (ImageView) listView.findViewWithTag(position + 0.1f);
        final TextView textView = (TextView) listView.findViewWithTag(position);
        if (null == imageView || null == textView)
            return;
        textView.setText(des.get(position));
        if (isShow) {	//关闭操作
            // map must already hold this position; the global layout pass fills it once the row
            // has been laid out.
            int start = map.get(position);
            int end = 0;
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.height = end;
            textView.setLayoutParams(layoutParams);
            textView.setVisibility(View.GONE);
        } else {//表示展开操作
            int end = map.get(position);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.height = end;
            textView.setLayoutParams(layoutParams);
            textView.setVisibility(View.VISIBLE);
        }
        if(isReInit){
            if (isShow) {
                ObjectAnimator ma = ObjectAnimator.ofFloat(imageView, "rotation", 90, 0);
                ma.setDuration(100);
                ma.start();

            } else {
                ObjectAnimator ma = ObjectAnimator.ofFloat(imageView, "rotation", 0, 90);
                ma.setDuration(100);
                ma.start();
            }
        }

    }

    /**
     * One open flag per title, true while that answer is expanded; the click loop keeps at most
     * one of them true.
     */
    private List<Boolean> list;

    /**
     * Builds rows from title and des by position. getItem returns null and every id is 0; rows are
     * reached by their tags instead.
     */
    class Myadapter extends BaseAdapter {
        private ViewHolder viewHolder;
        private TextView textView;
        private TextView textdes;
        private ImageView imageView;

        @Override
        public int getCount() {
            return title.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
           viewHolder = new ViewHolder();
            // A new row is inflated and its views are cached in a ViewHolder stored as the row's
            // tag; a recycled row takes the holder back from that tag.
            if (view == null) {
                view = View.inflate(UserHelpActivity.this, R.layout.help_listview, null);
                viewHolder.relativeLayout = (RelativeLayout) view.findViewById(R.id.use_help);
                viewHolder.textView=(TextView)view.findViewById(R.id.use_help_textview);
                viewHolder.textdes=(TextView)view.findViewById(R.id.use_help_des);
                viewHolder.imageView=(ImageView)view.findViewById(R.id.use_help_btn_1);
                view.setTag(viewHolder);
                viewHolder.line=view.findViewById(R.id.line_view);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.textView.setText(title.get(position));
            viewHolder.textdes.setText(des.get(position));
            // Tags are set on every call because a recycled row view can come back at a different
            // position.
            viewHolder.textdes.setTag(position);
            viewHolder.line.setTag(Float.valueOf(position + 0.3f));
            viewHolder.imageView.setTag(Float.valueOf(position + 0.1f));
            viewHolder.textView.setTag(Float.valueOf(position + 0.2f));
            // The last row hides its divider so no line is drawn under the list's final entry.
            if(position==getCount()-1){
                viewHolder.line.setVisibility(View.INVISIBLE);
            }

           // Heights are read here because the answer is still visible at its natural size;
           // measuring after the collapse would give 0. Rows not attached yet are measured when
           // they are laid out. The listener removes itself, and the row is shown as its flag says,
           // so each row starts collapsed and an open one stays open.
           viewHolder.textdes.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Measures every answer currently attached, not only this row, so all rows
                    // laid out in the same pass get heights. The toggle for this row can run
                    // several times inside the loop, and each run sets the same height.
                    for (int i = 0; i < des.size(); i++) {
                        TextView textView = (TextView) listView.findViewWithTag(i);
                        if (textView != null) map.put(i, textView.getMeasuredHeight());
                        if (map.containsKey(position)) toggle(!list.get(position), position, false);
                        viewHolder.textdes.getViewTreeObserver().removeGlobalOnLayoutListener(this);//注意内存溢出
                    }
                }
            });
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the last row's flag before it is toggled: if it is open, its divider
                    // is hidden; otherwise it is shown. A click on any other row then hides the
                    // divider again. A last row laid out below the list is skipped; getView hides its
                    // divider when it comes back.
                    if(listView.findViewWithTag(getCount()-1+0.3f)!=null){
                        if(list.get(getCount()-1)){
                            listView.findViewWithTag(getCount()-1+0.3f).setVisibility(View.INVISIBLE);

                        }else{
                            listView.findViewWithTag(getCount()-1+0.3f).setVisibility(View.VISIBLE);

                        }
                        if(position!=getCount()-1){
                            listView.findViewWithTag(getCount()-1+0.3f).setVisibility(View.INVISIBLE);
                        }
                    }

                    // Walks every flag: the clicked row flips its state, and any other open row is
                    // closed, so at most one answer is open. Example with row 1 open and row 3
                    // clicked: row 3 holds false, so toggle(false) expands it and its flag becomes
                    // true; row 1 holds true, so toggle(true) collapses it and its flag becomes
                    // false.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {//是当前点击
                            boolean isShow = list.get(i);//位置为i的当前状态
                            // toggle receives the flag before it flips, so a row that is open
                            // (true) closes and a closed row opens.
                            toggle(isShow, i, true);
                            list.set(i, !isShow);
                        }
                        if (i != position) {
                            boolean isShow = list.get(i);
                            if (isShow) {
                                toggle(true, i, true);
                                list.set(i, false);
                            }
                        }
                    }
                }
            });

            return view;
        }
    }

    /**
     * 动画
     */
    public void doAnimation(int start, int end, final TextView mContainerDes) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mContainerDes.getLayoutParams();
                layoutParams.height = currentValue;
                mContainerDes.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Holds one row's views; it is stored as the row view's tag so recycled rows skip the
     * findViewById calls.
     */
    public static class ViewHolder{
        RelativeLayout relativeLayout;
        TextView textView;
        ImageView imageView;
        TextView textdes;
        View line;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics session covers the time the screen is
        // in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
