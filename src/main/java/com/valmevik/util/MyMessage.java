/*
 * Wraps a BroadcastReceiver for the Constants.BROADCAST action. onStart registers it and onStop
 * unregisters it, so the two must be called in pairs. Each TranObject received under MSGKEY goes
 * to MessageListener, except LOGIN_OUT, which triggers close. close sends LOGIN_OUT on the same
 * action and finishes the activity.
 */
package com.valmevik.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.acachetran.bean.TranObject;
import com.acachetran.bean.TranObjectType;

/*****
 * 这个没过多的用意 只不过是将广播接受器 消息调用拿出来封装起来的而已
 * 需要的时候 在相应 activity 制定的生命周期中调用 start stop 即可
 * MessageListener 是回调函数 是实际取出来的数据调用
 *
 */
public class MyMessage {

    private Activity context;
    private MessageListener msg_listener;

    public MyMessage(Activity context, MessageListener msg_listener) {
        this.context = context;
        this.msg_listener = msg_listener;
    }

    public void onStart() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.BROADCAST);
        context.registerReceiver(msgReceiver, intentFilter);
    }

    // 发送广播 关闭与服务器的链接
    public void close() {

        Intent broadCast = new Intent();
        broadCast.setAction(Constants.BROADCAST);
        broadCast.putExtra(Constants.MSGKEY, new TranObject(
                TranObjectType.LOGIN_OUT));
        // Every MyMessage receiver that is still registered gets this LOGIN_OUT and calls close in
        // turn.
        context.sendBroadcast(broadCast);
        context.finish();
    }

    public void onStop() {
        // Unregistering a receiver that was never registered makes Android throw
        // IllegalArgumentException.
        context.unregisterReceiver(msgReceiver);
    }

    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        // 接受消息的 广播
        public void onReceive(Context context, Intent intent) {
            TranObject msg = (TranObject) intent
                    .getSerializableExtra(Constants.MSGKEY);
            // Broadcasts without a TranObject under MSGKEY are ignored.
            if (msg != null) {
                if (msg.getType() == TranObjectType.LOGIN_OUT) {
                    close();
                } else {
                    msg_listener.onMessage(msg);
                }
            }
        }

    };
}
