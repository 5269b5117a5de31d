/*
 * Orders Karname and Float pairs ascending by their Float value, ignoring the Karname.
 */
package com.zalviren.takhmin.util;

import android.util.Pair;

import com.zalviren.takhmin.db.Karname;

import java.util.Comparator;

class ComPair implements Comparator<Pair<Karname, Float>> {
    @Override
    public int compare(Pair<Karname, Float> lhs, Pair<Karname, Float> rhs) {
        return lhs.second.compareTo(rhs.second);
    }
}
