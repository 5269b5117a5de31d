/*
 * Holds the rank text and the record list for one estimate.
 */
package com.zalviren.takhmin;

import com.zalviren.takhmin.db.Karname;

import java.util.List;

public class TakhminInfo {
	public String rank;	
	public List<Karname> kars;
}
