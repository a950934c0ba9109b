/*
 * Feeds HQZC_Bean records into rows of the hqzcfl_item layout, with the area name in brackets
 * before each title and a publish-date line below it. Tapping a row opens HQZC_XQ with that
 * record. setmes swaps the list that getCount and getView read.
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

public class HQZC_BMAdapter extends BaseAdapter {     
    private Context context;                        //运行上下文  
    private LayoutInflater listContainer;           //视图容器   
    private List<HQZC_Bean> listItems;    //节点集合    
    /**
     * Stores the caller's list by reference, with no copy made; passing null makes getCount fail
     * with a NullPointerException.
     */
    public HQZC_BMAdapter(Context context, List<HQZC_Bean> stops) {    
        this.context =  context;                
        listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文  
        this.listItems=stops;  
        Log.d("yin", "listItems:"+listItems);
    }    
    @Override  
    public int getCount() {    
        // Equals the list size; zero items means zero rows.
        return listItems.size();    
    }    
        
    @Override  
    public Object getItem(int position) {    
        return null;    
    }    
    /**
     * Swaps the list reference only; nothing here redraws rows that are already visible.
     */
    public void setmes(List<HQZC_Bean> stops) {  
    	this.listItems= stops;  
        
    } 
    @Override  
    public long getItemId(int position) {    
        return 0;    
    }  
    /**
     * Per-row cache of the title and date TextViews, kept in the view tag.
     */
    public final class ListItemView{                //自定义控件集合     
        public TextView t1;    
        public TextView t2;   
    }    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {    
        // 自定义视图    
    	final ListItemView  listItemView;  
        // Inflates and tags a fresh row only when the widget has none to recycle; a recycled row
        // brings its holder back through getTag.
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
        // Area and title are joined with brackets. An area name A and a title T display as "【 A 】
        // T"; a null area shows as the text "null".
        listItemView.t1.setText("【 "+listItems.get(position).getAreaname()+" 】 "+listItems.get(position).getTittle());
        listItemView.t2.setText("发布日期："+listItems.get(position).getShowtime());
        // A new listener is attached on every bind so that the captured position always matches
        // what the row currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {  
            @Override
            public void onClick(View v) { 
               HQZC_Bean zzzl_bean=new HQZC_Bean();
               zzzl_bean=listItems.get(position);
               Intent intent=new Intent();
               intent.setClass(context, HQZC_XQ.class);
               Bundle dz=new Bundle();
               // Sends the tapped bean to HQZC_XQ as a Serializable extra keyed DZGG.
               dz.putSerializable("DZGG", zzzl_bean);
               intent.putExtras(dz);
               context.startActivity(intent);
            }  
        }); 
        //返回一个封装了ListItem的视图    
        return convertView;                        
    }        
}
