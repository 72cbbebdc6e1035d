/*
 * Shows the message tab as a scrolling list filled with 21 identical sample entries built in
 * memory. onCreateView looks up the list view before initView sets its layout manager and adapter,
 * so that order must hold.
 */
package com.dalvomex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvomex.R;
import com.dalvomex.adapter.MessageAdapter;
import com.dalvomex.bean.Message;
import com.dalvomex.customview.CustomUltimateRecyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */
public class MessageFragment extends Fragment{

    private View mView;
    private CustomUltimateRecyclerview mRecyclerview;
    private MessageAdapter mAdapter;
    private List<Message> mData;
    private LinearLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_message, container, false);
        findViewById();
        initView();
        return mView;
    }
    //初始化view
    protected void findViewById() {
        mRecyclerview = (CustomUltimateRecyclerview) mView.findViewById(R.id.recyclerView_message);
        // Tells the list that its size may change with its content, so it is measured again when
        // items change.
        mRecyclerview.setHasFixedSize(false);
    }
    //初始化设置
    protected void initView() {
        mData = new ArrayList<Message>();
        // The bound of 21 gives entries for i from 0 to 20, and every entry is the same sample
        // message.
        for (int i = 0; i < 21; i++) {
            mData.add(new Message(R.drawable.head, "萌萌", "你说什么","1小时前"));
        }

        mAdapter = new MessageAdapter(mData);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // The layout manager is set before the adapter, so the list can lay out items as soon as
        // it has data.
        mRecyclerview.setLayoutManager(mLayoutManager);
        mRecyclerview.setAdapter(mAdapter);
    }
}
