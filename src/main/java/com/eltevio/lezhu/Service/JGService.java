/*
 * Subclass of the JPush JCommonService that adds no behaviour of its own.
 */
package com.eltevio.lezhu.Service;

import cn.jpush.android.service.JCommonService;

public class JGService extends JCommonService {

}
