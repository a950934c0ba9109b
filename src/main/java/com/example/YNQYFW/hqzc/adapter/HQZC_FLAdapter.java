/*
 * Shows HQZC_Bean records in rows of the hqzcfl_item layout as a plain title plus a publish-date
 * line, and starts HQZC_XQ with the record the user taps. The adapter reads its current list on
 * every getCount and getView call, and setmes replaces that list.
 */
package com.example.YNQYFW.hqzc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.hqzc.HQZC_XQ;
import com.example.YNQYFW.hqzc.model.HQZC_Bean;

import java.util.List;

public class HQZC_FLAdapter extends BaseAdapter {     
    private Context context;                        //运行上下文  
    private LayoutInflater listContainer;           //视图容器   
    private List<HQZC_Bean> listItems;    //节点集合    
    /**
     * The list is kept as passed, not copied, so the caller and the adapter share one instance.
     */
    public HQZC_FLAdapter(Context context, List<HQZC_Bean> stops) {    
        this.context =  context;                
        listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文  
        this.listItems=stops;  
        Log.d("yin", "listItems:"+listItems);
    }    
    @Override  
    public int getCount() {    
        // Rows equal list entries; an empty list shows nothing, and a null list throws.
        return listItems.size();    
    }    
        
    @Override  
    public Object getItem(int position) {    
        return null;    
    }    
    /**
     * Changes only which list is read next; visible rows are unaffected until views are requested
     * again.
     */
    public void setmes(List<HQZC_Bean> stops) {  
    	this.listItems= stops;  
        
    } 
    @Override  
    public long getItemId(int position) {    
        return 0;    
    }  
    /**
     * Caches the two TextViews of a row so that rebinding a recycled row needs no view lookups.
     */
    public final class ListItemView{                //自定义控件集合     
        public TextView t1;    
        public TextView t2;   
    }    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {    
        // 自定义视图    
    	final ListItemView  listItemView;  
        // Builds a row and its holder only when convertView is null; a reused row supplies its
        // holder from the tag.
        if (convertView == null) {    
            listItemView = new ListItemView();      
            //获取hqzcfl_item布局文件的视图    
            convertView = listContainer.inflate(R.layout.hqzcfl_item, null);    
            //获取控件对象    
            
            listItemView.t1 = (TextView)convertView.findViewById(R.id.t1);   
            listItemView.t2 = (TextView)convertView.findViewById(R.id.t2);   
            //设置控件集到convertView   
            convertView.setTag(listItemView);    
        }else {    
            listItemView = (ListItemView)convertView.getTag();    
        }    
        // Both texts are rewritten on every call, so a reused row never keeps an earlier
        // position's title or date.
        listItemView.t1.setText(listItems.get(position).getTittle());
        listItemView.t2.setText("发布日期："+listItems.get(position).getShowtime());
        // The listener is rebound per call to capture this position; a stale listener on a
        // recycled row would open another record.
        convertView.setOnClickListener(new View.OnClickListener() {  
            @Override
            public void onClick(View v) { 
               HQZC_Bean zzzl_bean=new HQZC_Bean();
               zzzl_bean=listItems.get(position);
               Intent intent=new Intent();
               intent.setClass(context, HQZC_XQ.class);
               Bundle dz=new Bundle();
               // The selected bean travels to HQZC_XQ under key DZGG as a Serializable extra.
               dz.putSerializable("DZGG", zzzl_bean);
               intent.putExtras(dz);
               context.startActivity(intent);
            }  
        }); 
        //返回一个封装了ListItem的视图    
        return convertView;                        
    }        
}
