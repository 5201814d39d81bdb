/*
 * Base for started services: onBind returns null, so clients cannot bind to them.
 */
package com.eltevio.lezhu.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public abstract class BaseService extends Service {
    /**
     *
     * @Title : onBind
     * @Description:不能绑定的Service
     * @param intent
     * @return 绑定Activity时使用
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
