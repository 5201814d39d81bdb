/*
 * Orders permit entries by ascending getDistance(), so sorting puts the nearest first; equal
 * distances compare as 0.
 */
package com.eltevio.lezhu.util;

import com.eltevio.lezhu.entity.PermitsEntity;

import java.util.Comparator;

public class CommunityComparator implements Comparator<PermitsEntity.DataBean.PermitBean> {
    @Override
    public int compare(PermitsEntity.DataBean.PermitBean o1, PermitsEntity.DataBean.PermitBean o2) {
        if (o1.getDistance() > o2.getDistance()){
            return 1;
        } else if (o1.getDistance() == o2.getDistance()){
            return 0;
        } else {
            return -1;
        }
    }
}
