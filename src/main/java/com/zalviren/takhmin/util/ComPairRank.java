package com.zalviren.takhmin.util;

import com.zalviren.takhmin.db.Karname;

import java.util.Comparator;

class ComPairRank implements Comparator<Karname> {

    @Override
    public int compare(Karname lhs, Karname rhs) {
        return((Float)lhs.rank).compareTo(((Float)rhs.rank));
    }
}
