/*
 * Orders door entries by ascending distance when both share an owner_unique; entries with
 * different owners compare as equal.
 */
package com.eltevio.lezhu.util;

import com.eltevio.lezhu.entity.PermitsEntity;

import java.util.Comparator;

public class DoorComparator implements Comparator<PermitsEntity.DataBean.PermitBean.ChildsBean> {

    @Override
    public int compare(PermitsEntity.DataBean.PermitBean.ChildsBean p1, PermitsEntity.DataBean.PermitBean.ChildsBean p2) {
        // Example: same owner, distances 5 and 3 return 1, putting 3 first.
        if(p1.getOwner_unique().equals(p2.getOwner_unique())){ //如果为一个小区,则进行门的升序排序
            if (p1.getDistance() > p2.getDistance()) {
                return 1;
            }
            if (p1.getDistance()== p2.getDistance()) {
                return 0;
            }
            return -1;
        }
        return 0;
    }
}
