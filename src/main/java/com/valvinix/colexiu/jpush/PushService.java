package com.valvinix.colexiu.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送service
 */
public class PushService extends JCommonService {
}
