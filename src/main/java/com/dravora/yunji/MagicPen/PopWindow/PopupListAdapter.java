/*
 * Supplies the popup's rows. Each label gets a TextView, a rounded background chosen from the
 * row's place in the list, and a click handler that reports the tapped row together with the view
 * and position the menu was opened for. PopupList creates it, sets the context view and position,
 * then passes in the listener.
 */
package com.dravora.yunji.MagicPen.PopWindow;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravora.yunji.MagicPen.MobileView;
import com.dravora.yunji.MagicPen.R;

import java.util.List;

public class PopupListAdapter extends RecyclerView.Adapter<PopupListAdapter.ViewHolder> {
    private List<String> mDatas;
    private MobileView mMobileView;
    private OnItemClickListener onItemClickListener;
    /**
     * contextView and contextPosition are stored only to be forwarded to onItemClick.
     */
    private View contextView;
    private int contextPosition;

    public interface OnItemClickListener{
        /**
         * Receives the menu's context view and position, the tapped row view and its index, and
         * the MobileView given at construction.
         */
        void onItemClick(View contextView, int contextPosition, View view, int position, MobileView mobileView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            mTextView = (TextView)itemView.findViewById(R.id.tv_popup);
        }
    }

    public PopupListAdapter(List<String> data, MobileView mobileView) {
        this.mDatas = data;
        this.mMobileView = mobileView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_list,parent,false);
        final ViewHolder vh = new ViewHolder(v);

        // The row's place is inferred from how many item views the parent holds when this holder
        // is made, which assumes rows are created in order. With 3 labels, the first row (0
        // children) gets the left-rounded background, the third (2 children) gets the
        // right-rounded one, and the middle gets none. A single label gets the one-item
        // background, and lists longer than 4 get none.
        int adapterViewChilds = parent.getChildCount();//item数
        int dataSource = mDatas.size();//数据源大小
        if ((adapterViewChilds == 2 && dataSource == 3)||(adapterViewChilds == 3 && dataSource == 4)||(adapterViewChilds == 1 && dataSource == 2)) {
            vh.mTextView.setBackgroundResource(R.drawable.selector_transparent2grayright);
        }else if ((adapterViewChilds == 0 && dataSource == 2)||(adapterViewChilds == 0&&dataSource==4)||(adapterViewChilds==0&&dataSource==3)){
            vh.mTextView.setBackgroundResource(R.drawable.selector_transparent2grayleft);
        }else if (adapterViewChilds==0&&dataSource==1){
            vh.mTextView.setBackgroundResource(R.drawable.selector_transparent2grayone);
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //在这里赋值
        holder.mTextView.setText(mDatas.get(position));
        Log.d("onBindViewHolder", "onItemClickListener:" +(onItemClickListener != null)+" arg1:"+position);
        Log.d("onBindViewHolder", "onItemClickListener null:" +(onItemClickListener ==null)+" arg1:"+position);

        // The handler is attached only if a listener is already set when the row is bound, and it
        // reports the position captured at bind time.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(contextView, contextPosition, holder.itemView, position, mMobileView);
                }
            });
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return (onItemClickListener);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public View getContextView() {
        return (contextView);
    }

    public void setContextView(View contextView) {
        this.contextView = contextView;
    }

    public int getContextPosition() {
        return (contextPosition);
    }

    public void setContextPosition(int contextPosition) {
        this.contextPosition = contextPosition;
    }
}
