/*
 * Orders Karname objects ascending by their float rank, using Float.compare, so NaN ranks sort
 * last.
 */
package com.zalviren.takhmin.util;

import com.zalviren.takhmin.db.Karname;

import java.util.Comparator;

class ComPairRank implements Comparator<Karname> {

    @Override
    public int compare(Karname lhs, Karname rhs) {
        return Float.compare(lhs.rank, rhs.rank);
    }
}
