/*
 * Binds a list of HQZC_Bean records to rows of the hqzc_item layout, showing each title above a
 * publish-date line, and opens the HQZC_XQ screen with the tapped record. The list is held by
 * reference; setmes swaps it, and getCount and getView read whichever list is current at the time.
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

public class HQZCAdapter extends BaseAdapter {     
    private Context context;                        //运行上下文  
    private LayoutInflater listContainer;           //视图容器   
    private List<HQZC_Bean> listItems;    //节点集合    
    /**
     * Keeps the given list itself rather than a copy, so changes made to it later show up once the
     * widget asks for views again; a null list makes getCount throw.
     */
    public HQZCAdapter(Context context, List<HQZC_Bean> stops) {    
        this.context =  context;                
        listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文  
        this.listItems=stops;  
        Log.d("yin", "listItems:"+listItems);
    }    
    @Override  
    public int getCount() {    
        // Row count is the list size, so an empty list produces no rows.
        return listItems.size();    
    }    
        
    @Override  
    public Object getItem(int position) {    
        return null;    
    }    
    /**
     * Only replaces the list reference; rows already on screen keep their old text until the
     * widget requests views again.
     */
    public void setmes(List<HQZC_Bean> stops) {  
    	this.listItems= stops;  
        
    } 
    @Override  
    public long getItemId(int position) {    
        return 0;    
    }  
    /**
     * Holds a row's two TextViews and is stored in the row view's tag, so recycled rows skip
     * findViewById.
     */
    public final class ListItemView{                //自定义控件集合     
        public TextView t1;    
        public TextView t2;   
    }    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {    
        // 自定义视图    
    	final ListItemView  listItemView;  
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // attached; otherwise the holder saved in the tag is reused.
        if (convertView == null) {    
            listItemView = new ListItemView();      
            //获取hqzc_item布局文件的视图    
            convertView = listContainer.inflate(R.layout.hqzc_item, null);    
            //获取控件对象    
            
            listItemView.t1 = (TextView)convertView.findViewById(R.id.t1);   
            listItemView.t2 = (TextView)convertView.findViewById(R.id.t2);   
            //设置控件集到convertView   
            convertView.setTag(listItemView);    
        }else {    
            listItemView = (ListItemView)convertView.getTag();    
        }    
        // Text is set on every call, new or recycled. For example, a row first built for position
        // 0 and reused for position 12 shows position 12's title.
        listItemView.t1.setText(listItems.get(position).getTittle());
        listItemView.t2.setText("发布日期："+listItems.get(position).getShowtime());
        // The listener is replaced on each call so that it captures the current position; a
        // recycled row keeping its first listener would open the wrong record.
        convertView.setOnClickListener(new View.OnClickListener() {  
            @Override
            public void onClick(View v) { 
               HQZC_Bean zzzl_bean=new HQZC_Bean();
               zzzl_bean=listItems.get(position);
               Intent intent=new Intent();
               intent.setClass(context, HQZC_XQ.class);
               Bundle dz=new Bundle();
               // The whole bean is passed to HQZC_XQ under key DZGG as a Serializable extra.
               dz.putSerializable("DZGG", zzzl_bean);
               intent.putExtras(dz);
               context.startActivity(intent);
            }  
        }); 
        //返回一个封装了ListItem的视图    
        return convertView;                        
    }        
}
