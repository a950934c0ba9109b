/*
 * Empty subclass of the JPush common service; all of its behavior is inherited.
 */
package com.example.YNQYFW.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService{

}
